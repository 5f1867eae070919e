/*
 * Tests the five-day forecast screens: ExtendedForecast for the home city and FavouriteExtended
 * for a favourite. Each takes its city from the CITYID extra and fills five date rows and five
 * temperature rows. ExtendedForecast also saves its rows in SHARED_PREF under keys first to fifth,
 * each followed by Date or Temp, and saves the time under updatetime. The tests check that a new
 * opening reads that cache without a request, and that an offline refresh restores only its own
 * city's rows. They also check that a return from Settings and a refresh fetch again. Share must
 * draft an SMS of the rows. service.requests is compared with the number of fetches each test
 * expects.
 */
package invader.nomi.jamil.weatherhub;

import static invader.nomi.jamil.weatherhub.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForecastTest extends WeatherTestBase {
    /**
     * DAYS and TEMPS pair up by index: entry i of each is row i of the screen.
     */
    private static final int[] DAYS = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5};
    private static final int[] TEMPS = {R.id.day1temp, R.id.day2temp, R.id.day3temp, R.id.day4temp, R.id.day5temp};

    /**
     * Rebuilds the expected share text from the screen. Each row reads as its date, then " Weather
     * ", then its temperature, and rows are joined by newlines with none trailing.
     */
    private String shown(Activity activity) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            rows.append(i == 0 ? "" : "\n").append(text(activity, DAYS[i])).append(" Weather ").append(text(activity, TEMPS[i]));
        }
        return rows.toString();
    }

    /** From the main screen's label, five rows a day apart for the home city, cached and shared. */
    @Test
    public void extendedForecastFetchesCachesAndSharesFiveDays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishTasks();
        // The label starts the forecast for a result and passes the home city, Lahore by default,
        // as CITYID.
        main.findViewById(R.id.extendedLabel).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("Lahore", intent.getStringExtra("CITYID"));
        ExtendedForecast forecast = Robolectric.buildActivity(ExtendedForecast.class, intent).setup().get();
        finishTasks();

        DateTimeFormatter dtTxt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // The first row is parsed in the same yyyy-MM-dd HH:mm:ss form the rows show, so each
        // later row can be checked as exactly i days after it.
        LocalDateTime first = LocalDateTime.parse(text(forecast, R.id.day1), dtTxt);
        SharedPreferences cache = context.getSharedPreferences("SHARED_PREF", 0);
        String[] keys = {"first", "second", "third", "fourth", "fifth"};
        for (int i = 0; i < 5; i++) {
            assertEquals(first.plusDays(i).format(dtTxt), text(forecast, DAYS[i]));
            // The optional space in the pattern accepts either "°C," or "°C ," before the weather
            // text.
            assertTrue(text(forecast, TEMPS[i]).matches("[\\d.]+ °C ?, Haze, haze"));
            assertEquals(text(forecast, DAYS[i]), cache.getString(keys[i] + "Date", ""));
        }
        // The update time shown is the one saved in the cache.
        assertEquals(text(forecast, R.id.extendedUpdateTime), cache.getString("updatetime", ""));

        forecast.findViewById(R.id.extendedshare).performClick();
        Intent sms = shadowOf(forecast).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // The message is the screen's rows, with any " °C , " closed up to " °C, ".
        assertEquals(shown(forecast).replace(" °C , ", " °C, "), sms.getStringExtra("sms_body"));
        // With no app left to take the draft, the next click must show the toast.
        noAppForUnknownIntents();
        forecast.findViewById(R.id.extendedshare).performClick();
        assertEquals("No Messaging App Found", ShadowToast.getTextOfLatestToast());
    }

    /** Opened again it shows the cache with no request; refresh offline puts back the rows of its own city only. */
    @Test
    public void extendedForecastFallsBackToItsCache() {
        Intent intent = new Intent(context, ExtendedForecast.class).putExtra("CITYID", "Lahore");
        // This first opening fetches and fills the cache; the second opening below must find it
        // there.
        Robolectric.buildActivity(ExtendedForecast.class, intent).setup();
        finishTasks();
        ExtendedForecast forecast = Robolectric.buildActivity(ExtendedForecast.class, intent).setup().get();
        finishTasks();
        // One request over two openings shows that the second opening read the cache.
        assertEquals(1, service.requests);
        String cached = context.getSharedPreferences("SHARED_PREF", 0).getString("fifthTemp", "");
        assertEquals(cached, text(forecast, R.id.day5temp));

        // The row is cleared after going offline so that the refresh's restore from the cache can
        // be seen.
        goOffline();
        ((TextView) forecast.findViewById(R.id.day5temp)).setText("");
        forecast.findViewById(R.id.extendedrefresh).performClick();
        assertEquals("Check your Internet Connection and turned it on", ShadowToast.getTextOfLatestToast());
        assertEquals(cached, text(forecast, R.id.day5temp));
        // The offline refresh made no request.
        assertEquals(1, service.requests);

        ExtendedForecast london = Robolectric.buildActivity(ExtendedForecast.class, forecastOf("London")).setup().get();
        london.findViewById(R.id.extendedrefresh).performClick();
        // The cache holds Lahore's rows, so London's offline refresh leaves its rows empty rather
        // than showing another city's forecast.
        assertEquals("", text(london, R.id.day5temp));
    }

    /** From a favourite city's label, its own task fetches that city, dates cut to the day. */
    @Test
    public void favouriteExtendedShowsAndSharesTheCitysFiveDays() {
        FavouriteCity city = openFavouriteCity("Tokyo");
        city.findViewById(R.id.extendedLabel).performClick();
        Intent intent = shadowOf(city).getNextStartedActivityForResult().intent;
        assertEquals("Tokyo", intent.getStringExtra("CITYID"));
        FavouriteExtended forecast = Robolectric.buildActivity(FavouriteExtended.class, intent).setup().get();
        finishTasks();

        for (int i = 0; i < 5; i++) {
            // FavouriteExtended cuts its dates to yyyy-MM-dd, unlike the full date and time of
            // ExtendedForecast.
            assertTrue(text(forecast, DAYS[i]).matches("\\d{4}-\\d\\d-\\d\\d"));
            assertTrue(text(forecast, TEMPS[i]).matches("[\\d.]+ °C ?, Clouds, few clouds"));
        }
        forecast.findViewById(R.id.extendedshare).performClick();
        // Here the share text matches the screen rows exactly, with no spacing change.
        assertEquals(shown(forecast), shadowOf(forecast).getNextStartedActivity().getStringExtra("sms_body"));
        noAppForUnknownIntents();
        forecast.findViewById(R.id.extendedshare).performClick();
        assertEquals("No Messaging App Found", ShadowToast.getTextOfLatestToast());

        // After returning from Settings with a new home city, the rows still end with Tokyo's few
        // clouds. FavouriteExtended therefore fetches its own city again, not the home city.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("homeCity", "London").commit();
        forecast.findViewById(R.id.extendedsettings).performClick();
        shadowOf(forecast).receiveResult(shadowOf(forecast).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        finishTasks();
        assertTrue(text(forecast, R.id.day5temp).endsWith("Clouds, few clouds"));
    }

    /** Each opening, return from Settings and refresh asks for the city in hand, and a failed fetch says so. */
    @Test
    public void extendedForecastFollowsItsCity() {
        // The service cannot answer Atlantis, so the fetch fails and the forecast's failure toast
        // is shown.
        Robolectric.buildActivity(ExtendedForecast.class, forecastOf("Atlantis")).setup();
        finishTasks();
        assertEquals("Could Not Load the Forecast", ShadowToast.getTextOfLatestToast());
        Robolectric.buildActivity(ExtendedForecast.class, forecastOf("Lahore")).setup();
        finishTasks();
        ExtendedForecast forecast = Robolectric.buildActivity(ExtendedForecast.class, forecastOf("London")).setup().get();
        finishTasks();
        assertTrue(text(forecast, R.id.day1temp).endsWith("Rain, light rain"));

        // After the home city changes, the first row no longer shows London's rain. So the fetches
        // made on the return and on refresh use the new home city, not the CITYID the screen
        // opened with.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("homeCity", "New York").commit();
        forecast.findViewById(R.id.extendedsettings).performClick();
        shadowOf(forecast).receiveResult(shadowOf(forecast).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        finishTasks();
        forecast.findViewById(R.id.extendedrefresh).performClick();
        finishTasks();
        assertTrue(text(forecast, R.id.day1temp).endsWith("Clouds, scattered clouds"));
        // Five requests: Atlantis, Lahore, London, the return from Settings, and the refresh.
        assertEquals(5, service.requests);
    }

    /**
     * Builds the same kind of intent the main screen's label sends, with the city in CITYID.
     */
    private Intent forecastOf(String city) {
        return new Intent(context, ExtendedForecast.class).putExtra("CITYID", city);
    }
}
