package invader.nomi.jamil.weatherhub;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the city list, a JSON array of objects with a "name", from the named asset off the UI
 * thread and hands the names to the callback on the UI thread; a missing or broken file delivers
 * nothing.
 */
public class ParsingLocalFile extends AsyncTask<String, Void, ArrayList<String>>
{
    public ParsingTaskCompleted callBack;
    private Context context;
    public ParsingLocalFile (Context context) {
        // The context must implement ParsingTaskCompleted; Cities passes itself.
        this.context = context;
        callBack = (ParsingTaskCompleted)context;
    }

    @Override
    protected ArrayList<String> doInBackground(String... params) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(params[0]), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
            JSONArray citiesJsonArray = new JSONArray(stringBuilder.toString());
            ArrayList<String> names = new ArrayList<>();
            for (int i = 0; i < citiesJsonArray.length(); i++) {
                names.add(citiesJsonArray.getJSONObject(i).getString("name"));
            }
            return names;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<String> names) {
        if (names != null) {
            callBack.getCitiesDetails(names);
        }
    }
}
