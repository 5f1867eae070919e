/*
 * Checks the FavouriteCity screen opened for a given city. It must show that city's reading and
 * share it as an SMS draft, or show a toast when no app takes the draft. Its background is picked
 * from the weather text and from where the reading's time falls against sunrise and sunset.
 * Readings are pushed straight into getWeather, with sunrise and sunset built as epoch seconds for
 * today in the device zone, so the checks do not hang on the real clock.
 */
package invader.nomi.jamil.weatherhub;

import static invader.nomi.jamil.weatherhub.MainActivityTest.background;
import static invader.nomi.jamil.weatherhub.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavouriteCityTest extends WeatherTestBase {

    /** The chosen city's reading and background, shared from the views. */
    @Test
    public void favouriteCityShowsAndSharesTheCityItWasGiven() {
        FavouriteCity activity = openFavouriteCity("London");
        assertEquals("9.4 °C", text(activity, R.id.textView_response));
        assertEquals("London, GB", text(activity, R.id.city_country));
        assertEquals("Rain , light rain", text(activity, R.id.textView_Weather));
        assertEquals("Clouds: 90%", text(activity, R.id.cloudsFavourite));
        // The time of day picks the am or pm variant of the drizzle background, so either is
        // accepted.
        assertTrue(background(activity) == R.drawable.drizzleam || background(activity) == R.drawable.drizzlepm);

        activity.findViewById(R.id.share).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertTrue(sms.getStringExtra("sms_body").startsWith(
                "Temperature is : 9.4 °C and weather condition is : Rain , light rain in London, GB"));
        // From here no app resolves the share intent, so the screen must fall back to a toast.
        noAppForUnknownIntents();
        activity.findViewById(R.id.share).performClick();
        assertEquals("No Messaging App Found", ShadowToast.getTextOfLatestToast());
        // A second opening for another city shows that city, not the one shown before.
        assertEquals("New York, US", text(openFavouriteCity("New York"), R.id.city_country));
    }

    /** The same sunrise and sunset rules as the main screen, on FavouriteCity's own copy of them. */
    @Test
    public void favouriteBackgroundFollowsTheSunAndTheWeather() {
        FavouriteCity activity = openFavouriteCity("Paris");
        String sunrise = String.valueOf(LocalDate.now().atTime(6, 12).atZone(ZoneId.systemDefault()).toEpochSecond());
        String sunset = String.valueOf(LocalDate.now().atTime(17, 31).atZone(ZoneId.systemDefault()).toEpochSecond());
        // 05:20 PM is before the 05:31 PM sunset, so the thunderstorm background takes its am
        // (daytime) variant.
        activity.getWeather("20", "Thunderstorm , thunderstorm with rain", "Paris, FR", "05:20:00 PM", "76", "3.6", sunrise, sunset, "75");
        assertEquals(R.drawable.thunderstormwithrainam, background(activity));
        // 06:05 AM is before the 06:12 AM sunrise and counts as night, so the pm variant is used
        // even though the time is AM.
        activity.getWeather("20", "Fog , fog", "Paris, FR", "06:05:00 AM", "76", "3.6", sunrise, sunset, "75");
        assertEquals(R.drawable.fogpm, background(activity));
        // 11:05 AM lies between sunrise and sunset, giving the am variant.
        activity.getWeather("20", "Fog , fog", "Paris, FR", "11:05:00 AM", "76", "3.6", sunrise, sunset, "75");
        assertEquals(R.drawable.fogam, background(activity));
    }
}
