/*
 * Fetches a five-day forecast from the OpenWeatherMap forecast endpoint on a background thread and
 * hands five parsed time slots to an ExtendedTaskCompleted listener. The constructor takes a
 * Context that must also be that listener. doInBackground builds the request from a query and a
 * units value and returns the raw body text. onPostExecute then runs on the main thread, parses
 * that text and calls the five listener methods in order, first to fifth. A failed request leaves
 * a body that does not parse, so the user gets a toast instead of callbacks; like any AsyncTask,
 * each instance can be executed once.
 */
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtendedTask  extends AsyncTask<String, Void, String>
{
    /**
     * The same object as the Context given to the constructor, so it can be cast back to Context
     * for the toast in onPostExecute.
     */
    public ExtendedTaskCompleted callBack;
    public ExtendedTask (Context context) {
        // Throws ClassCastException at construction unless the Context implements
        // ExtendedTaskCompleted, so only such an activity can start this task.
        callBack = (ExtendedTaskCompleted)context;
    }

    /**
     * Expects exactly two params. Lines of the body are joined without their line breaks, which
     * JSON tolerates because raw newlines can only sit between tokens.
     */
    @Override
    protected String doInBackground(String... params) {
        StringBuilder stringBuilder = new StringBuilder();
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        try {
            // params[0] is the city query, URL-encoded so that spaces or '&' stay in it, and
            // params[1] the units value ("metric" or "imperial").
            URL myURL = new URL("http://api.openweathermap.org/data/2.5/forecast?q="+URLEncoder.encode(params[0], "UTF-8")+"&units="+params[1]+"&" +
                    "APPID=YOUR_OPENWEATHERMAP_API_KEY");
            connection = (HttpURLConnection) myURL.openConnection();
            // For HTTP error statuses such as 404, getInputStream throws an IOException, so the
            // error body is never read.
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
            // The reader or the connection may still be null here if the failure came before it
            // was assigned.
            MyTask.release(reader, connection);
        }
        // On any failure this returns whatever was read so far, often "", which makes the
        // JSONObject constructor in onPostExecute throw JSONException, and the user is told.
        return stringBuilder.toString();
    }

    /**
     * Runs on the main thread, so the listener methods may update views directly.
     */
    @Override
    protected void onPostExecute(String myWeather) {
        try {
            JSONObject foreCastJsonObject = new JSONObject(myWeather);
            // Entries in list are three hours apart, so indexes 0, 8, 16, 24 and 32 are each 24
            // hours after the one before. A list with fewer than 33 entries makes getJSONObject
            // throw JSONException before any callback runs.
            JSONArray foreCastJsonArray = foreCastJsonObject.getJSONArray("list");
            JSONObject firstdayJsonObject = foreCastJsonArray.getJSONObject(0);
            // Passed on whole, date and time together, unlike the inner task in FavouriteExtended,
            // which keeps only the date.
            String dayOne = firstdayJsonObject.getString("dt_txt");

            JSONObject firstDayJsonObject2 = firstdayJsonObject.getJSONObject("main");
            // getString turns the numeric temp into text, e.g. 21.5 becomes "21.5", with no
            // rounding or unit.
            String dayOneTemp = firstDayJsonObject2.getString("temp");

            JSONArray dayOneJsonArray = firstdayJsonObject.getJSONArray("weather");
            // Only the first element of the weather array is read.
            JSONObject dayOneJsonObject = dayOneJsonArray.getJSONObject(0);
            String dayOneWeather = dayOneJsonObject.getString("main");
            String dayOneDetail = dayOneJsonObject.getString("description");

            // Second Day object
            JSONObject secondDayJsonObject = foreCastJsonArray.getJSONObject(8);
            String dayTwo = secondDayJsonObject.getString("dt_txt");

            JSONObject secondDayJsonObject2 = secondDayJsonObject.getJSONObject("main");
            String dayTwoTemp = secondDayJsonObject2.getString("temp");

            JSONArray dayTwoJsonArray = secondDayJsonObject.getJSONArray("weather");
            JSONObject dayTwoJsonObject = dayTwoJsonArray.getJSONObject(0);
            String dayTwoWeather = dayTwoJsonObject.getString("main");
            String dayTwoDetail = dayTwoJsonObject.getString("description");

            //Third Day
            JSONObject thirdDayJsonObject = foreCastJsonArray.getJSONObject(16);
            String dayThree = thirdDayJsonObject.getString("dt_txt");

            JSONObject thirdDayJsonObject2 = thirdDayJsonObject.getJSONObject("main");
            String dayThreeTemp = thirdDayJsonObject2.getString("temp");

            JSONArray dayThreeJsonArray = thirdDayJsonObject.getJSONArray("weather");
            JSONObject dayThreeJsonObject = dayThreeJsonArray.getJSONObject(0);
            String dayThreeWeather = dayThreeJsonObject.getString("main");
            String dayThreeDetail = dayThreeJsonObject.getString("description");


            // Fourth Day

            JSONObject fourthDayJsonObject = foreCastJsonArray.getJSONObject(24);
            String dayFour = fourthDayJsonObject.getString("dt_txt");

            JSONObject fourthDayJsonObject2 = fourthDayJsonObject.getJSONObject("main");
            String dayFourTemp = fourthDayJsonObject2.getString("temp");

            JSONArray dayFourJsonArray = fourthDayJsonObject.getJSONArray("weather");
            JSONObject dayFourJsonObject = dayFourJsonArray.getJSONObject(0);
            String dayFourWeather = dayFourJsonObject.getString("main");
            String dayFourDetail = dayFourJsonObject.getString("description");

            //FIFTH DAY

            JSONObject fifthDayJsonObject = foreCastJsonArray.getJSONObject(32);
            String dayFive = fifthDayJsonObject.getString("dt_txt");

            JSONObject fifthDayJsonObject2 = fifthDayJsonObject.getJSONObject("main");
            String dayFiveTemp = fifthDayJsonObject2.getString("temp");

            JSONArray dayFiveJsonArray = fifthDayJsonObject.getJSONArray("weather");
            JSONObject dayFiveJsonObject = dayFiveJsonArray.getJSONObject(0);
            String dayFiveWeather = dayFiveJsonObject.getString("main");
            String dayFiveDetail = dayFiveJsonObject.getString("description");

            // The listener is called only after all five slots have parsed, so a parse failure
            // never leaves a mix of old and new days. The third argument reads e.g. "Clouds, few
            // clouds".
            callBack.getFirstForecastDetail(dayOne,dayOneTemp,dayOneWeather+", "+dayOneDetail);
            callBack.getSecondForecastDetail(dayTwo,dayTwoTemp,dayTwoWeather+", "+dayTwoDetail);
            callBack.getThirdForecastDetail(dayThree,dayThreeTemp,dayThreeWeather+", "+dayThreeDetail);
            callBack.getFourthForecastDetail(dayFour,dayFourTemp,dayFourWeather+", "+dayFourDetail);
            callBack.getFifthForecastDetail(dayFive,dayFiveTemp,dayFiveWeather+", "+dayFiveDetail);
        }
        catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText((Context) callBack, "Could Not Load the Forecast", Toast.LENGTH_LONG).show();
        }
        catch (NullPointerException e){
            // A NullPointerException is only logged, with no toast, and any callbacks that already
            // ran keep their effect.
            e.printStackTrace();
        }
    }
}
