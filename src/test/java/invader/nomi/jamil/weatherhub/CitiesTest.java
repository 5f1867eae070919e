/*
 * Drives the Cities screen through Robolectric. On its first opening, Cities reads the bundled
 * city list, caches the twelve names in the CITIES_SHARED_PREF preferences and feeds them to the
 * search bar's suggestions; a later opening reads that cache instead. The add flow is followed
 * from the toolbar's addCity item to the FavouriteCity screen it starts for a result.
 * DataBaseHelper is then checked on its own for how it stores and finds names. Checks on parsed
 * data come after a finishTasks call.
 */
package invader.nomi.jamil.weatherhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class CitiesTest extends WeatherTestBase {

    @Test
    public void addingAFavouriteStoresItAndOpensItsWeather() {
        Cities cities = Robolectric.buildActivity(Cities.class).setup().get();
        // The parsed names reach the cache and the adapter only once the pending task has run, so
        // the checks below depend on this call.
        finishTasks();
        assertEquals("Loading all Cities, it will take some seconds ", ShadowToast.getTextOfLatestToast());
        // The cache is a string set, so it holds each name once.
        Set<String> cached = context.getSharedPreferences("CITIES_SHARED_PREF", 0).getStringSet("cities", null);
        assertEquals(12, cached.size());
        assertTrue(cached.contains("Lahore"));
        ListAdapter suggestions = cities.searchBar.getAdapter();
        assertEquals(12, suggestions.getCount());

        AutoCompleteTextView searchBar = cities.findViewById(R.id.searchBar);
        View addButton = cities.findViewById(R.id.addFavouriteCity);
        // The search bar and the add button stay hidden until the toolbar's addCity item is
        // chosen.
        assertEquals(View.GONE, searchBar.getVisibility());
        ((Toolbar) cities.findViewById(R.id.citiesToolbar)).getMenu().performIdentifierAction(R.id.addCity, 0);
        assertEquals(View.VISIBLE, searchBar.getVisibility());
        assertEquals(View.VISIBLE, addButton.getVisibility());

        // An empty search bar is refused three ways: a toast, no activity started, and no database
        // row.
        addButton.performClick();
        assertEquals("Type or Enter Valid City Name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cities).getNextStartedActivityForResult());
        assertEquals(0, new DataBaseHelper(context).getCityNames().getCount());

        searchBar.setText("Lahore");
        addButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(cities).getNextStartedActivityForResult();
        assertEquals(FavouriteCity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("Lahore", started.intent.getStringExtra("city"));
        // checkCity turns false once a name is stored, so this proves the click wrote Lahore
        // before opening its weather.
        assertFalse(new DataBaseHelper(context).checkCity("Lahore"));
        // Cities also sets RESULT_OK for whatever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());

        // A second opening takes the names from the cache, with no parse.
        int toasts = ShadowToast.shownToastCount();
        Cities again = Robolectric.buildActivity(Cities.class).setup().get();
        // No finishTasks is needed here, because the names come straight from the cache during
        // setup.
        assertEquals(12, again.searchBar.getAdapter().getCount());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** A missing list delivers nothing and leaves the suggestions as they were. */
    @Test
    public void missingCityListDeliversNothing() {
        Cities cities = Robolectric.buildActivity(Cities.class).setup().get();
        // The twelve names come from the opening's own parse, which finishTasks also completes;
        // this second task, on a missing asset, hands back null and adds nothing.
        new ParsingLocalFile(cities).execute("missing.json");
        finishTasks();
        assertEquals(12, cities.names.size());
    }

    /** The same name stored twice makes two rows; checkCity is true only for a name not stored. */
    @Test
    public void dataBaseKeepsEveryAddedName() {
        DataBaseHelper dataBase = new DataBaseHelper(context);
        assertTrue(dataBase.checkCity("Paris"));
        assertTrue(dataBase.addCitiesData("Paris"));
        assertTrue(dataBase.addCitiesData("Paris"));
        assertFalse(dataBase.checkCity("Paris"));
        // Lookup is case-sensitive: lowercase "paris" counts as not stored.
        assertTrue(dataBase.checkCity("paris"));
        Cursor rows = dataBase.getCityNames();
        // Both adds succeed and both rows come back, so a caller that wants unique favourites must
        // call checkCity first.
        assertEquals(2, rows.getCount());
        rows.close();
    }
}
