package invader.nomi.jamil.weatherhub;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import openweathermap.WeatherService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs each test with the weather stand-in from stubs/ up on the port that the build's
 * http.proxyPort names, and with AsyncTask background work done at once, so that finishTasks
 * only has to run the results on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WeatherTestBase {
    protected WeatherService service;
    protected Context context;

    @Before
    public void startService() throws Exception {
        service = new WeatherService(Integer.getInteger("http.proxyPort"));
        context = RuntimeEnvironment.getApplication();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopService() {
        service.stop();
    }

    protected void finishTasks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens FavouriteCity for a city, as Cities and the favourites list do, and lets it fetch. */
    protected FavouriteCity openFavouriteCity(String city) {
        FavouriteCity activity = Robolectric.buildActivity(FavouriteCity.class,
                new Intent(context, FavouriteCity.class).putExtra("city", city)).setup().get();
        finishTasks();
        return activity;
    }

    /** From here on, as on a device with no app for it, starting an intent that resolves nowhere throws. */
    protected void noAppForUnknownIntents() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    protected void goOffline() {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }
}
