/*
 * Tests the Settings screen from both sides. MainActivity starts it for a result and, on
 * RESULT_OK, fetches both the current weather and the five-day forecast again with the new home
 * city and unit. Settings' Favourite Cities entry lists the names stored through DataBaseHelper,
 * and each row opens FavouriteCity for its name.
 */
package invader.nomi.jamil.weatherhub;

import static invader.nomi.jamil.weatherhub.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class SettingsTest extends WeatherTestBase {

    /** A new home city and unit F, and the return fetches current weather and forecast with them. */
    @Test
    public void changedSettingsAreFetchedOnReturn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishTasks();
        assertEquals("31.5 °C", text(main, R.id.textView_response));

        main.findViewById(R.id.settings).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // MainActivity starts Settings with request code 1.
        assertEquals(1, started.requestCode);
        // Setting the values through the preference objects writes them to the default
        // preferences, which is where MySettings reads them.
        Settings settings = Robolectric.buildActivity(Settings.class, started.intent).setup().get();
        ((EditTextPreference) settings.findPreference("homeCity")).setText("London");
        ((ListPreference) settings.findPreference("tempUnit")).setValue("F");
        settings.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // Handing Settings' result back to MainActivity is what starts the new fetches.
        shadowOf(main).receiveResult(started.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        finishTasks();

        // 48.92 °F is London's reading in the unit chosen by the new setting.
        assertEquals("48.92 °F", text(main, R.id.textView_response));
        assertEquals("London, GB", text(main, R.id.city_country));
        SharedPreferences forecast = context.getSharedPreferences("SHARED_PREF", 0);
        for (String day : new String[]{"first", "second", "third", "fourth", "fifth"}) {
            // The forecast cache follows the change too: dates with hour stamps, and °F
            // temperatures with London's rain. A minus sign is allowed for cold days.
            assertTrue(forecast.getString(day + "Date", "").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:00:00"));
            assertTrue(forecast.getString(day + "Temp", "").matches("-?[\\d.]+ °F, Rain, light rain"));
        }
    }

    /** Settings' "Favourite Cities" entry lists the stored cities, and a tap opens one. */
    @Test
    public void favouriteCitiesEntryListsAndOpensTheStoredCities() {
        DataBaseHelper dataBase = new DataBaseHelper(context);
        dataBase.addCitiesData("Lahore");
        dataBase.addCitiesData("London");
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Item 2 of the preference list is the Favourite Cities entry.
        shadowOf(settings.getListView()).performItemClick(2);
        Intent listIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(FavouriteCitiesList.class.getName(), listIntent.getComponent().getClassName());

        FavouriteCitiesList list = Robolectric.buildActivity(FavouriteCitiesList.class, listIntent).setup().get();
        LinearLayout names = list.findViewById(R.id.citynamesLayout);
        // One row per stored name, in the order the names were added.
        assertEquals(2, names.getChildCount());
        assertEquals("Lahore", ((TextView) names.getChildAt(0)).getText().toString());
        // Tapping a row opens FavouriteCity with that row's name in the city extra.
        names.getChildAt(1).performClick();
        Intent city = shadowOf(list).getNextStartedActivity();
        assertEquals(FavouriteCity.class.getName(), city.getComponent().getClassName());
        assertEquals("London", city.getStringExtra("city"));
    }
}
