/*
 * Tests MainActivity, the home city's current-weather screen. On a first start it fetches a
 * reading, shows it and caches it in MY_SHARED_PREF; on later starts it shows that cache without a
 * request. The background is chosen from the weather text and from whether the reading's time lies
 * between sunrise and sunset. A cached reading stores these as 12-hour text, while a fresh reading
 * gets them as epoch seconds. Refresh, share, offline starts and a failed fetch are all checked
 * against the same cache. The text and background helpers are shared with the other screen tests.
 */
package invader.nomi.jamil.weatherhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends WeatherTestBase {

    /**
     * Returns what a TextView of the activity currently shows.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the drawable resource id that the main layout's background was created from, so
     * tests can compare it with R.drawable values.
     */
    static int background(Activity activity) {
        return shadowOf(activity.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId();
    }

    /** Starts MainActivity over a reading cached in Karachi, sunrise 06:12 AM, sunset 05:31 PM. */
    private MainActivity startWithCache(String time, String weather) {
        // Sunrise and sunset end with a space, matching the form the screen caches after a fetch
        // (compare the sunrise pattern and the sunsetDetail check in the first-start test).
        context.getSharedPreferences("MY_SHARED_PREF", 0).edit().putString("temp", "29.0 °C")
                .putString("countryCity", "Karachi, PK").putString("weatherDetails", weather).putString("time", time)
                .putString("humidityDetail", "70").putString("windDetail", "5.7").putString("cloudsDetail", "40")
                .putString("sunriseDetail", "06:12 AM ").putString("sunsetDetail", "05:31 PM ").commit();
        // Because this cache is present, setup takes the cached path: no request and no dialog.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The first start, and the README's start command: prints the screen it shows. */
    @Test
    public void firstStartFetchesShowsAndCachesTheHomeCity() throws Exception {
        // Checks that the manifest's launcher activity is MainActivity, then starts it from that
        // launch intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        finishTasks();

        assertTrue(activity.findViewById(R.id.toolbar_id) instanceof Toolbar);
        assertEquals("Today", text(activity, R.id.todayLabel));
        assertEquals("5 Day Forecast", text(activity, R.id.extendedLabel));
        for (int id : new int[]{R.id.settings, R.id.refresh, R.id.globe, R.id.share}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        // These values are the service's reading for Lahore, the default home city.
        assertEquals("31.5 °C", text(activity, R.id.textView_response));
        assertEquals("Lahore, PK", text(activity, R.id.city_country));
        assertEquals("Haze , haze", text(activity, R.id.textView_Weather));
        assertTrue(text(activity, R.id.updateTime).matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));
        assertEquals("Humidity: 48%", text(activity, R.id.humidity));
        assertEquals("Wind: 3.1m/s", text(activity, R.id.wind));
        assertEquals("Clouds: 20%", text(activity, R.id.clouds));
        // A fresh sunrise is shown as 12-hour time with a trailing space.
        assertTrue(text(activity, R.id.sunrise).matches("\\d\\d:\\d\\d [AP]M "));
        assertTrue(background(activity) == R.drawable.hazeam || background(activity) == R.drawable.hazepm);
        SharedPreferences cache = activity.getSharedPreferences("MY_SHARED_PREF", 0);
        assertEquals("31.5 °C", cache.getString("temp", ""));
        assertEquals(text(activity, R.id.sunset), cache.getString("sunsetDetail", ""));
        for (int id : new int[]{R.id.textView_response, R.id.city_country, R.id.textView_Weather, R.id.updateTime,
                R.id.humidity, R.id.wind, R.id.clouds, R.id.sunrise, R.id.sunset}) {
            System.out.println(text(activity, id));
        }

        // The first start opens a dialog, and its positive button starts Settings for a result.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        finishTasks();
        assertEquals(Settings.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void laterStartShowsTheCacheWithNoRequest() {
        MainActivity activity = startWithCache("07:45:12 PM", "Clouds , few clouds");
        finishTasks();
        // No request: the cache alone fills the screen at start.
        assertEquals(0, service.requests);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("29.0 °C", text(activity, R.id.textView_response));
        assertEquals("Karachi, PK", text(activity, R.id.city_country));
        // The cached humidity is shown as "Humidity 70%", without the colon a fresh reading gets
        // ("Humidity: 48%").
        assertEquals("Humidity 70%", text(activity, R.id.humidity));
        assertEquals("05:31 PM ", text(activity, R.id.sunset));
        // 07:45 PM is after the 05:31 PM sunset, so the pm variant of few clouds is used.
        assertEquals(R.drawable.fewcloudspm, background(activity));
    }

    /** The cached reading's time against sunrise and sunset, and the weather text, pick the background. */
    @Test
    public void cachedBackgroundFollowsTheSunAndTheWeather() {
        // 09:10 AM lies between 06:12 AM and 05:31 PM, giving am. 06:05 AM is before sunrise and
        // 05:40 PM is after sunset, giving pm. 06:20 AM, just after sunrise, gives am.
        assertEquals(R.drawable.thunderstormwithrainam,
                background(startWithCache("09:10:00 AM", "Thunderstorm , thunderstorm with rain")));
        assertEquals(R.drawable.drizzlepm, background(startWithCache("06:05:00 AM", "Drizzle , light intensity drizzle")));
        assertEquals(R.drawable.clearskyam, background(startWithCache("06:20:00 AM", "Clear , clear sky")));
        assertEquals(R.drawable.mistpm, background(startWithCache("05:40:00 PM", "Mist , mist")));
        // 12:30 PM counts as daytime (am) and 12:30 AM as night (pm). Squalls get the smoke
        // background.
        assertEquals(R.drawable.rainam, background(startWithCache("12:30:00 PM", "Rain , heavy intensity rain")));
        assertEquals(R.drawable.smokepm, background(startWithCache("12:30:00 AM", "Squall , squalls")));
    }

    /** A fresh reading's sunrise and sunset come as epoch seconds and are compared on the 12-hour clock. */
    @Test
    public void freshBackgroundFollowsTheSunAndTheWeather() {
        MainActivity activity = startWithCache("07:45:12 PM", "Clouds , few clouds");
        // Today at 06:12 and 17:31 in the device zone, as epoch seconds, so the fresh case uses
        // the same sun times as the cached one.
        String sunrise = String.valueOf(LocalDate.now().atTime(6, 12).atZone(ZoneId.systemDefault()).toEpochSecond());
        String sunset = String.valueOf(LocalDate.now().atTime(17, 31).atZone(ZoneId.systemDefault()).toEpochSecond());
        activity.getWeather("20", "Haze , haze", "Lahore, PK", "05:35:00 PM", "48", "3.1", sunrise, sunset, "20");
        assertEquals(R.drawable.hazepm, background(activity));
        // The epoch sunrise is shown converted to "06:12 AM ".
        assertEquals("06:12 AM ", text(activity, R.id.sunrise));
        activity.getWeather("20", "Clouds , overcast clouds", "Lahore, PK", "06:15:00 AM", "48", "3.1", sunrise, sunset, "20");
        assertEquals(R.drawable.overcastam, background(activity));
        // 03:15 AM is before sunrise, so it takes the pm (night) variant.
        activity.getWeather("20", "Clouds , overcast clouds", "Lahore, PK", "03:15:00 AM", "48", "3.1", sunrise, sunset, "20");
        assertEquals(R.drawable.overcastpm, background(activity));
    }

    @Test
    public void refreshFetchesWithTheCurrentSettings() {
        MainActivity activity = startWithCache("07:45:12 PM", "Clouds , few clouds");
        // Refresh fetches even though a cache exists, and replaces both the screen and the cache
        // with Lahore's reading.
        activity.findViewById(R.id.refresh).performClick();
        finishTasks();
        assertEquals(1, service.requests);
        assertEquals("Lahore, PK", text(activity, R.id.city_country));
        assertEquals("Lahore, PK", context.getSharedPreferences("MY_SHARED_PREF", 0).getString("countryCity", ""));
    }

    /** Start and refresh offline: without a cache only the toast; with one, refresh brings it back. */
    @Test
    public void offlineTheCacheIsAllThereIs() {
        // Offline with no cache, a start shows only the toast: no dialog, and the reading views
        // stay empty.
        goOffline();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Check your Internet Connection and turned it on", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", text(first, R.id.textView_response));
        // Sharing with nothing cached is refused with a toast and starts nothing.
        first.findViewById(R.id.share).performClick();
        assertEquals("No Data to be Shared", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(first).getNextStartedActivity());

        MainActivity activity = startWithCache("07:45:12 PM", "Clouds , few clouds");
        ((TextView) activity.findViewById(R.id.city_country)).setText("");
        // The city was cleared just before this refresh, so the check after it shows that an
        // offline refresh refills the screen from the cache.
        activity.findViewById(R.id.refresh).performClick();
        // The refresh toast differs in letter case from the start toast, so each is matched
        // exactly.
        assertEquals("Check your internet connection and turned it on", ShadowToast.getTextOfLatestToast());
        assertEquals("Karachi, PK", text(activity, R.id.city_country));
        assertEquals(0, service.requests);
    }

    @Test
    public void shareDraftsAMessageFromTheCache() {
        MainActivity activity = startWithCache("07:45:12 PM", "Clouds , few clouds");
        activity.findViewById(R.id.share).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        // The body is built from the cached values: temperature, weather text, city, humidity with
        // " %", wind with " m/s", and clouds with "%".
        assertEquals("Temperature is : 29.0 °C and weather condition is Clouds , few clouds in Karachi, PK Right now "
                + "Humidity Level is : 70 %. Wind speed is 5.7 m/s. Percentage of clouds covered sky is 40%",
                sms.getStringExtra("sms_body"));
        noAppForUnknownIntents();
        activity.findViewById(R.id.share).performClick();
        assertEquals("No Messaging App Found", ShadowToast.getTextOfLatestToast());
    }

    /** A city the service does not know leaves the screen and the cache as they were, and says so. */
    @Test
    public void failedFetchChangesNothing() {
        // The service cannot answer Atlantis, so MyTask's JSON parse fails; it shows its toast and
        // never calls getWeather.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("homeCity", "Atlantis").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishTasks();
        assertEquals(1, service.requests);
        assertEquals("Could Not Load the Weather", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.city_country));
        // An empty result here means the failed fetch cached nothing.
        assertEquals("", activity.checkPreviousWeather());
    }
}
