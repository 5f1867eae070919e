package invader.nomi.jamil.weatherhub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends WeatherTestBase {

    private String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Job 1, and the README's start command: prints the screen it shows. */
    @Test
    public void firstStartFetchesShowsAndCachesTheHomeCity() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());
        assertEquals(MainActivity.class, launcher);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        finishTasks();

        assertTrue(activity.findViewById(R.id.toolbar_id) instanceof Toolbar);
        assertEquals("Today", text(activity, R.id.todayLabel));
        assertEquals("5 Day Forecast", text(activity, R.id.extendedLabel));
        for (int id : new int[]{R.id.settings, R.id.refresh, R.id.globe, R.id.share}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Change", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        assertEquals("31.5 °C", text(activity, R.id.textView_response));
        assertEquals("Lahore, PK", text(activity, R.id.city_country));
        assertEquals("Haze , haze", text(activity, R.id.textView_Weather));
        assertTrue(text(activity, R.id.updateTime).matches("\\d\\d:\\d\\d:\\d\\d [AP]M"));
        assertEquals("Humidity: 48%", text(activity, R.id.humidity));
        assertEquals("Wind: 3.1m/s", text(activity, R.id.wind));
        assertEquals("Clouds: 20%", text(activity, R.id.clouds));
        assertTrue(text(activity, R.id.sunrise).matches("\\d\\d:\\d\\d AM "));
        int background = shadowOf(activity.findViewById(R.id.mainLayout).getBackground()).getCreatedFromResId();
        assertTrue(background == R.drawable.hazeam || background == R.drawable.hazepm);
        SharedPreferences cache = activity.getSharedPreferences("MY_SHARED_PREF", 0);
        assertEquals("31.5 °C", cache.getString("temp", ""));
        assertEquals(text(activity, R.id.sunset), cache.getString("sunsetDetail", ""));

        for (int id : new int[]{R.id.textView_response, R.id.city_country, R.id.textView_Weather, R.id.updateTime,
                R.id.humidity, R.id.wind, R.id.clouds, R.id.sunrise, R.id.sunset}) {
            System.out.println(text(activity, id));
        }
    }
}
