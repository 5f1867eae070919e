package invader.nomi.jamil.weatherhub;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Lets the user set the home city and the unit, which MySettings reads, and opens the favourite
 * cities list. Its result is always RESULT_OK, so the caller fetches again with the new values.
 */
public class Settings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        setResult(RESULT_OK);
    }
}
