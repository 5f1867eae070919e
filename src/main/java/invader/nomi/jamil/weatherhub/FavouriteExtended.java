/*
 * Shows five forecast slots for one favourite passed in under CITYID, and reloads them on demand.
 * Each load reads the temperature setting from MySettings, stores the request unit and its display
 * symbol in shared fields, and starts the inner ExtendedTask. When the task finishes, the
 * activity's own five callback methods write the date, temperature and weather text into the
 * views, reading unitNotation at that moment. Loads happen on create, on the refresh button and on
 * a RESULT_OK return from Settings, each only after isNetworkStatusAvialable reports a connection.
 * The share button sends the shown texts to an SMS app, and the globe button opens Cities.
 */
package invader.nomi.jamil.weatherhub;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavouriteExtended extends AppCompatActivity implements ExtendedTaskCompleted {
    RelativeLayout relativelayout;
    TextView updateTime;
    TextView firstDayView, firstDayTemp;
    TextView secondDayView, secondDayTemp;
    TextView thirdDayView, thirdDayTemp;
    TextView fourthDayView, fourthDayTemp;
    TextView fifthDayView, fifthDayTemp;
    ImageButton refreshButton,citiesButton,settingsButton, shareButton;
    /**
     * Clock time of the last completed load; written only by getFirstForecastDetail.
     */
    private String time = "";
    private String cityId = "";
    /**
     * unit is the value sent as params[1], "metric" or "imperial", and unitNotation is the symbol
     * appended to each temperature. Both are set again before every load and stay "" until the
     * first one, so an offline start never fills them.
     */
    private String unit = "";
    private String unitNotation = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_extended);

        Toolbar toolbar = (Toolbar) findViewById(R.id.favouriteExtendedtoolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        relativelayout = (RelativeLayout) findViewById(R.id.favouriteExtendedLayout);
        relativelayout.setBackgroundResource(R.drawable.backgroundimage);
        updateTime = (TextView)findViewById(R.id.extendedUpdateTime);
        firstDayView = (TextView)findViewById(R.id.day1);
        firstDayTemp = (TextView)findViewById(R.id.day1temp);
        secondDayView = (TextView)findViewById(R.id.day2);
        secondDayTemp = (TextView)findViewById(R.id.day2temp);
        thirdDayView = (TextView)findViewById(R.id.day3);
        thirdDayTemp = (TextView)findViewById(R.id.day3temp);
        fourthDayView = (TextView)findViewById(R.id.day4);
        fourthDayTemp = (TextView)findViewById(R.id.day4temp);
        fifthDayView = (TextView)findViewById(R.id.day5);
        fifthDayTemp = (TextView)findViewById(R.id.day5temp);
        refreshButton = (ImageButton)findViewById(R.id.extendedrefresh);
        citiesButton = (ImageButton)findViewById(R.id.extendedglobe);
        settingsButton = (ImageButton)findViewById(R.id.extendedsettings);
        shareButton = (ImageButton) findViewById(R.id.extendedshare);
        // getExtras() must be non-null, so the starting intent has to carry a CITYID string. Its
        // value goes straight into the q= query of the request.
        cityId  = getIntent().getExtras().getString("CITYID");

        // Offline at start, no task runs and the day views keep their layout texts.
        if(isNetworkStatusAvialable(getApplicationContext())){
            Toast.makeText(getApplicationContext(), "This Will take some seconds",Toast.LENGTH_SHORT).show();
            // MySettings.context is assigned just before getTempUnit is called, in the same order
            // at all three load points. Any value other than "C" selects imperial and °F.
            MySettings.context = getApplicationContext();
            if(MySettings.getTempUnit().equals("C")){
                unit = "metric";
                unitNotation = "°C";
            }
            else {
                unit = "imperial";
                unitNotation = "°F";
            }
            // Inside this class, ExtendedTask names the inner class declared below, which shadows
            // the package-level class of the same name. Passing this works because the activity
            // implements ExtendedTaskCompleted.
            ExtendedTask extendedTask = new ExtendedTask(this);
            extendedTask.execute(cityId,unit);
        }
        else {
            Toast.makeText(getApplicationContext()," Check your Internet Connection and turned it on",Toast.LENGTH_SHORT).show();
        }
        // The four button listeners are set whether or not the first load started, so refresh can
        // retry once a connection returns.
        refreshPage();
        goToSettings();
        getAllCities();
        shareForecast();
    }

    /**
     * Sends the same request as the package-level task, but its onPostExecute trims each timestamp
     * to its date and toasts through the application context, which it can reach as a non-static
     * inner class.
     */
    public class ExtendedTask extends AsyncTask<String, Void, String>
    {
        public ExtendedTaskCompleted callBack;
        public ExtendedTask (Context context) {
            callBack = (ExtendedTaskCompleted)context;
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder stringBuilder = new StringBuilder();
            HttpURLConnection connection = null;
            BufferedReader reader = null;
            try {
                URL myURL = new URL("http://api.openweathermap.org/data/2.5/forecast?q="+URLEncoder.encode(params[0], "UTF-8")+"&units="+params[1]+"&" +
                        "APPID=YOUR_OPENWEATHERMAP_API_KEY");
                connection = (HttpURLConnection) myURL.openConnection();
                // For HTTP error statuses such as 404, getInputStream throws an IOException, so
                // the body is never read and the builder stays as it was, usually empty.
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
                MyTask.release(reader, connection);
            }
            // An empty or partial result makes new JSONObject throw JSONException in
            // onPostExecute. That shows the "Could Not Load the Forecast" toast and leaves the
            // views unchanged.
            return stringBuilder.toString();
        }

        @Override
        protected void onPostExecute(String myWeather) {
            try {
                JSONObject foreCastJsonObject = new JSONObject(myWeather);
                // Entries in list are three hours apart, so indexes 0, 8, 16, 24 and 32 step
                // forward 24 hours each. Fewer than 33 entries makes getJSONObject throw
                // JSONException before any callback runs.
                JSONArray foreCastJsonArray = foreCastJsonObject.getJSONArray("list");
                JSONObject firstdayJsonObject = foreCastJsonArray.getJSONObject(0);
                String dayOne = firstdayJsonObject.getString("dt_txt");
                // dt_txt has the form yyyy-MM-dd HH:mm:ss, so substring(0,10) keeps only the
                // yyyy-MM-dd part.
                String dayOneDate = dayOne.substring(0,10);
                JSONObject firstDayJsonObject2 = firstdayJsonObject.getJSONObject("main");
                // getString returns the numeric temp as text, e.g. "21.5", with no rounding or
                // unit attached.
                String dayOneTemp = firstDayJsonObject2.getString("temp");
                JSONArray dayOneJsonArray = firstdayJsonObject.getJSONArray("weather");
                // Only the first weather element is used; its main and description are later
                // joined as "main, description".
                JSONObject dayOneJsonObject = dayOneJsonArray.getJSONObject(0);
                String dayOneWeather = dayOneJsonObject.getString("main");
                String dayOneDetail = dayOneJsonObject.getString("description");

                // Second Day object
                JSONObject secondDayJsonObject = foreCastJsonArray.getJSONObject(8);
                String dayTwo = secondDayJsonObject.getString("dt_txt");
                String dayTwoDate = dayTwo.substring(0,10);
                JSONObject secondDayJsonObject2 = secondDayJsonObject.getJSONObject("main");
                String dayTwoTemp = secondDayJsonObject2.getString("temp");
                JSONArray dayTwoJsonArray = secondDayJsonObject.getJSONArray("weather");
                JSONObject dayTwoJsonObject = dayTwoJsonArray.getJSONObject(0);
                String dayTwoWeather = dayTwoJsonObject.getString("main");
                String dayTwoDetail = dayTwoJsonObject.getString("description");

                //Third Day
                JSONObject thirdDayJsonObject = foreCastJsonArray.getJSONObject(16);
                String dayThree = thirdDayJsonObject.getString("dt_txt");
                String dayThreeDate = dayThree.substring(0,10);
                JSONObject thirdDayJsonObject2 = thirdDayJsonObject.getJSONObject("main");
                String dayThreeTemp = thirdDayJsonObject2.getString("temp");
                JSONArray dayThreeJsonArray = thirdDayJsonObject.getJSONArray("weather");
                JSONObject dayThreeJsonObject = dayThreeJsonArray.getJSONObject(0);
                String dayThreeWeather = dayThreeJsonObject.getString("main");
                String dayThreeDetail = dayThreeJsonObject.getString("description");


                // Fourth Day
                JSONObject fourthDayJsonObject = foreCastJsonArray.getJSONObject(24);
                String dayFour = fourthDayJsonObject.getString("dt_txt");
                String dayFourDate = dayFour.substring(0,10);
                JSONObject fourthDayJsonObject2 = fourthDayJsonObject.getJSONObject("main");
                String dayFourTemp = fourthDayJsonObject2.getString("temp");
                JSONArray dayFourJsonArray = fourthDayJsonObject.getJSONArray("weather");
                JSONObject dayFourJsonObject = dayFourJsonArray.getJSONObject(0);
                String dayFourWeather = dayFourJsonObject.getString("main");
                String dayFourDetail = dayFourJsonObject.getString("description");

                //FIFTH DAY
                JSONObject fifthDayJsonObject = foreCastJsonArray.getJSONObject(32);
                String dayFive = fifthDayJsonObject.getString("dt_txt");
                String dayFiveDate = dayFive.substring(0,10);
                JSONObject fifthDayJsonObject2 = fifthDayJsonObject.getJSONObject("main");
                String dayFiveTemp = fifthDayJsonObject2.getString("temp");
                JSONArray dayFiveJsonArray = fifthDayJsonObject.getJSONArray("weather");
                JSONObject dayFiveJsonObject = dayFiveJsonArray.getJSONObject(0);
                String dayFiveWeather = dayFiveJsonObject.getString("main");
                String dayFiveDetail = dayFiveJsonObject.getString("description");

                // Runs only after all five slots have parsed, so the views are never left with a
                // mix of old and new days. The first call also stamps the update time.
                callBack.getFirstForecastDetail(dayOneDate,dayOneTemp,dayOneWeather+", "+dayOneDetail);
                callBack.getSecondForecastDetail(dayTwoDate,dayTwoTemp,dayTwoWeather+", "+dayTwoDetail);
                callBack.getThirdForecastDetail(dayThreeDate,dayThreeTemp,dayThreeWeather+", "+dayThreeDetail);
                callBack.getFourthForecastDetail(dayFourDate,dayFourTemp,dayFourWeather+", "+dayFourDetail);
                callBack.getFifthForecastDetail(dayFiveDate,dayFiveTemp,dayFiveWeather+", "+dayFiveDetail);
            }
            catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Could Not Load the Forecast", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Also records the completion time in 24-hour HH:mm:ss form, e.g. 14:05:09, from the device
     * clock. The temperature line reads e.g. "21.5 °C, Clouds, few clouds", using unitNotation as
     * it stands when this callback runs.
     */
    @Override
    public void getFirstForecastDetail(String dayOne, String dayOneTemp, String dayOneWeather) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
        time = df.format(c.getTime());
        updateTime.setText(time);
        firstDayView.setText(dayOne);
        firstDayTemp.setText(dayOneTemp+" "+unitNotation+", "+dayOneWeather);
    }

    @Override
    public void getSecondForecastDetail(String dayTwo, String dayTwoTemp, String dayTwoWeather) {
        secondDayView.setText(dayTwo);
        secondDayTemp.setText(dayTwoTemp+" "+unitNotation+" , "+dayTwoWeather);
    }

    @Override
    public void getThirdForecastDetail(String dayThree, String dayThreeTemp, String dayThreeWeather) {
        thirdDayView.setText(dayThree);
        thirdDayTemp.setText(dayThreeTemp+" "+unitNotation+", "+dayThreeWeather);
    }

    @Override
    public void getFourthForecastDetail(String dayFour, String dayFourTemp, String dayFourWeather) {
        fourthDayView.setText(dayFour);
        fourthDayTemp.setText(dayFourTemp+" "+unitNotation+", "+dayFourWeather);
    }

    @Override
    public void getFifthForecastDetail(String dayFive, String dayFiveTemp, String dayFiveWeather) {
        fifthDayView.setText(dayFive);
        fifthDayTemp.setText(dayFiveTemp+" "+unitNotation+", "+dayFiveWeather);
    }

    /**
     * The SMS body is built at click time from the ten forecast views, one "<date> Weather
     * <temperature line>" row per slot joined by newlines. Before any load, it carries the
     * layout's initial texts.
     */
    public void shareForecast(){
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mySmsIntent=new Intent(Intent.ACTION_VIEW);
                // Uses the SMS app's MIME type; when no app handles it, the user is told.
                mySmsIntent.setType("vnd.android-dir/mms-sms");
                mySmsIntent.putExtra("sms_body",firstDayView.getText().toString()+" Weather "+firstDayTemp.getText().toString()+"\n"+
                        secondDayView.getText().toString()+" Weather "+secondDayTemp.getText().toString()+"\n"+
                        thirdDayView.getText().toString()+" Weather "+thirdDayTemp.getText().toString()+"\n"+
                        fourthDayView.getText().toString()+" Weather "+fourthDayTemp.getText().toString()+"\n"+
                        fifthDayView.getText().toString()+" Weather "+fifthDayTemp.getText().toString());
                try {
                    startActivity(mySmsIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No Messaging App Found", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Each press re-reads the temperature setting, so a unit changed elsewhere takes effect here,
     * and each press starts a new task; earlier tasks are not cancelled.
     */
    public void refreshPage(){
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(),"Updating", Toast.LENGTH_SHORT).show();
                // Offline presses leave unit, unitNotation and the shown days untouched.
                if(isNetworkStatusAvialable(getApplicationContext())) {
                    MySettings.context = getApplicationContext();
                    if(MySettings.getTempUnit().equals("C")){
                        unit = "metric";
                        unitNotation = "°C";
                    }
                    else {
                        unit = "imperial";
                        unitNotation = "°F";
                    }
                    ExtendedTask extendedTask = new ExtendedTask(FavouriteExtended.this);
                    extendedTask.execute(cityId,unit);
                }
                else {
                    Toast.makeText(getApplicationContext(),"Check your Internet Connection and turned it on",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens Cities with startActivity, so nothing comes back to onActivityResult.
     */
    public void getAllCities(){
        citiesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FavouriteExtended.this, Cities.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Request code 1 is the value onActivityResult matches before it reloads with the new unit.
     */
    public void goToSettings(){
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FavouriteExtended.this, Settings.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Returns true only when a ConnectivityManager exists, there is an active network and that
     * network reports connected. Every other case, including a null manager, returns false. It is
     * static, so it needs only a Context.
     */
    public static boolean isNetworkStatusAvialable (Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null) {
            NetworkInfo netInfos = connectivityManager.getActiveNetworkInfo();
            if(netInfos != null)
                if(netInfos.isConnected())
                    return true;
        }
        return false;
    }
    /**
     * Both branches below report RESULT_OK with the same extra to this activity's caller, whether
     * or not a reload started. Any other request code or result does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // check if the request code is same as what is passed  here it is 1
        if(requestCode==1 && resultCode==RESULT_OK)
        {
            if(isNetworkStatusAvialable(getApplicationContext())){
                Toast.makeText(this,"This Will Take Some Seconds", Toast.LENGTH_LONG).show();
                MySettings.context = getApplicationContext();
                // Reloads the favourite this screen was opened with, in the unit now set.
                if(MySettings.getTempUnit().equals("C")){
                    unit = "metric";
                    unitNotation = "°C";
                }
                else {
                    unit = "imperial";
                    unitNotation = "°F";
                }
                ExtendedTask extendedTask = new ExtendedTask(FavouriteExtended.this);
                extendedTask.execute(cityId,unit);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result","MyResult");
                setResult(RESULT_OK,returnIntent);
            }
            else {
                // Offline, the shown days and unitNotation stay as they were, so the old values
                // keep their old unit symbol.
                Toast.makeText(this,"No Internet connection found, Refresh for current temperature update", Toast.LENGTH_LONG).show();
                Intent returnIntent = new Intent();
                returnIntent.putExtra("result","MyResult");
                setResult(RESULT_OK,returnIntent);
            }
        }
    }
}
