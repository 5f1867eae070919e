package invader.nomi.jamil.weatherhub;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads the home city and the temperature unit that Settings stores in the default preferences.
 * Callers set context before each read.
 */
public class MySettings {
    public static Context context;

    public static String getHomeCity() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("homeCity", "Lahore");
    }

    /** "C" or "F"; the screens treat everything but "C" as Fahrenheit. */
    public static String getTempUnit() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("tempUnit", "C");
    }
}
