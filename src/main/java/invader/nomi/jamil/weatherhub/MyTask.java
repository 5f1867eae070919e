package invader.nomi.jamil.weatherhub;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the current weather of one city off the UI thread and hands it to the callback on the
 * UI thread in onPostExecute; a failed request or bad JSON leaves the screen as it was, and the
 * user is told.
 */
public class MyTask extends AsyncTask<String, Void, String>
{
    public TaskCompleted callBack;
    public MyTask (TaskCompleted taskCompleted) {
        callBack = taskCompleted;
    }

    @Override
    protected String doInBackground(String... params) {
        StringBuilder stringBuilder = new StringBuilder();
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            // params[0] is the city query, URL-encoded so that spaces or '&' stay in it, and
            // params[1] the units value ("metric" or "imperial").
            URL myURL = new URL("http://api.openweathermap.org/data/2.5/weather?q="+URLEncoder.encode(params[0], "UTF-8")+"&units="+params[1]+"&" +
                    "APPID=YOUR_OPENWEATHERMAP_API_KEY");
            connection = (HttpURLConnection) myURL.openConnection();
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            release(reader, connection);
        }
        return stringBuilder.toString();
    }

    /**
     * Closes the reader and disconnects the connection, either of which may be null; each fetch
     * calls it on every path, a failed read included.
     */
    static void release(BufferedReader reader, HttpURLConnection connection) {
        try {
            if (reader != null) reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (connection != null) connection.disconnect();
    }

    @Override
    protected void onPostExecute(String myWeather) {
        try {
            JSONObject weatherJsonObject = new JSONObject(myWeather);
            JSONObject mainJsonObject = weatherJsonObject.getJSONObject("main");
            JSONObject detailJsonObject = weatherJsonObject.getJSONArray("weather").getJSONObject(0);
            JSONObject sysJsonObject = weatherJsonObject.getJSONObject("sys");
            // The screens read the hour, minutes and AM/PM of this time at fixed positions.
            String current = new SimpleDateFormat("hh:mm:ss a").format(new Date());

            callBack.getWeather(mainJsonObject.getString("temp"),
                    detailJsonObject.getString("main")+" , "+detailJsonObject.getString("description"),
                    weatherJsonObject.getString("name")+", "+sysJsonObject.getString("country"),
                    current,
                    mainJsonObject.getString("humidity"),
                    weatherJsonObject.getJSONObject("wind").getString("speed"),
                    sysJsonObject.getString("sunrise"),
                    sysJsonObject.getString("sunset"),
                    weatherJsonObject.getJSONObject("clouds").getString("all"));
        }
        catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText((Context) callBack, "Could Not Load the Weather", Toast.LENGTH_LONG).show();
        }
    }
}
