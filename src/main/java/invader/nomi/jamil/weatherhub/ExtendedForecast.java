/*
 * Shows a five-day forecast for one city and keeps the last one in the SHARED_PREF preferences, so
 * it can be shown offline or on the next launch. onCreate reads the CITYID extra and then either
 * shows the cached days or starts an ExtendedTask. The task runs only when nothing is cached for
 * that city and a network is up. It reports each day through the five get...ForecastDetail
 * callbacks, and each callback updates its row and caches the same text. Buttons refresh the
 * forecast, open Cities or Settings, or send the cache by SMS. unit and unitNotation must be set
 * before a task starts, because the callbacks format with unitNotation.
 */
package invader.nomi.jamil.weatherhub;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ExtendedForecast extends AppCompatActivity implements ExtendedTaskCompleted {
    /**
     * Each day has a date view and a view holding "temperature unit, weather". updateTime shows
     * the clock time at which day one was last fetched.
     */
    TextView fifthDayTemp, fifthDayView, fourthDayTemp, fourthDayView,thirdDayTemp,thirdDayView,secondDayTemp,secondDayView,firstDayTemp,firstDayView,updateTime;
    //refresh button will refresh forecast page temperature
    //cities button opens the Cities screen
    ImageButton refreshButton, citiesButton, settingsButton, shareButton;

    /**
     * Preferences file used as the forecast cache, with keys firstDate to fifthDate, firstTemp to
     * fifthTemp, updatetime, and forecastCity, the city they belong to.
     */
    private static final String MY_SHARED_PREFS_NAME = "SHARED_PREF";
    /**
     * unit is what ExtendedTask receives (metric or imperial), and unitNotation is the suffix
     * added to temperatures (°C or °F). cityId holds the id from the launching intent, or the home
     * city once Settings or Cities return.
     */
    private String time = "",cityId = "", unit = "", unitNotation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extended_forecast);
        Toolbar toolbar = (Toolbar) findViewById(R.id.extendedtoolbar_id);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); //this will finish the current activity so user goes back
            }
        });
        updateTime = (TextView)findViewById(R.id.extendedUpdateTime);
        firstDayView = (TextView) findViewById(R.id.day1);
        firstDayTemp = (TextView)findViewById(R.id.day1temp);
        secondDayView = (TextView)findViewById(R.id.day2);
        secondDayTemp = (TextView)findViewById(R.id.day2temp);
        thirdDayView = (TextView)findViewById(R.id.day3);
        thirdDayTemp = (TextView)findViewById(R.id.day3temp);
        fourthDayView = (TextView)findViewById(R.id.day4);
        fourthDayTemp = (TextView)findViewById(R.id.day4temp);
        fifthDayView = (TextView)findViewById(R.id.day5);
        fifthDayTemp = (TextView)findViewById(R.id.day5temp);
        refreshButton = (ImageButton) findViewById(R.id.extendedrefresh);
        citiesButton = (ImageButton)findViewById(R.id.extendedglobe);
        settingsButton = (ImageButton)findViewById(R.id.extendedsettings);
        shareButton = (ImageButton)findViewById(R.id.extendedshare);

        // cityId is what both this first fetch and every later press of the refresh button
        // request.
        Bundle cityBundle = getIntent().getExtras();
        cityId = cityBundle.getString("CITYID");
        // An empty firstDate, or a cache of another city, means a fetch is started. When this
        // city's cache exists, it is shown as it is and no request is made here; only the refresh
        // button fetches anew.
        if(checkPrevious().equals("") || !cityId.equals(getSharedPreferences(MY_SHARED_PREFS_NAME,MODE_PRIVATE).getString("forecastCity",""))){
            if (isNetworkStatusAvialable(getApplicationContext())) {
                Toast.makeText(getApplicationContext(), "This Will Take Some Seconds", Toast.LENGTH_SHORT).show();
                // MySettings.context is assigned before getTempUnit is called, here and in every
                // other place this class reads MySettings.
                MySettings.context = getApplicationContext();
                // Any unit other than C, not just F, selects imperial and °F.
                if (MySettings.getTempUnit().equals("C")) {
                    unit = "metric";
                    unitNotation = "°C";
                } else {
                    unit = "imperial";
                    unitNotation = "°F";
                }
                ExtendedTask extendedTask = new ExtendedTask(ExtendedForecast.this);
                extendedTask.execute(cityId, unit);
            } else {
                // With no network and no cache of this city, the rows keep whatever the layout
                // gives them and no task is started.
                Toast.makeText(getApplicationContext(), " Check your Internet Connection and turned it on", Toast.LENGTH_LONG).show();
            }
        }else{
            // Fills every row from the cache; keys that were never written read as empty strings.
            SharedPreferences sharedPreferences = getSharedPreferences(MY_SHARED_PREFS_NAME,MODE_PRIVATE);
            String time = sharedPreferences.getString("updatetime","");
            updateTime.setText(time);
            String dayOne = sharedPreferences.getString("firstDate","");
            firstDayView.setText(dayOne);
            String dayOneTemp = sharedPreferences.getString("firstTemp","");
            firstDayTemp.setText(dayOneTemp);
            String dayTwo = sharedPreferences.getString("secondDate","");
            secondDayView.setText(dayTwo);
            String dayTwoTemp = sharedPreferences.getString("secondTemp","");
            secondDayTemp.setText(dayTwoTemp);
            String dayThree = sharedPreferences.getString("thirdDate","");
            thirdDayView.setText(dayThree);
            String dayThreeTemp = sharedPreferences.getString("thirdTemp","");
            thirdDayTemp.setText(dayThreeTemp);
            String dayFour = sharedPreferences.getString("fourthDate","");
            fourthDayView.setText(dayFour);
            String dayFourTemp = sharedPreferences.getString("fourthTemp","");
            fourthDayTemp.setText(dayFourTemp);
            String dayFive = sharedPreferences.getString("fifthDate","");
            fifthDayView.setText(dayFive);
            String dayFiveTemp = sharedPreferences.getString("fifthTemp","");
            fifthDayTemp.setText(dayFiveTemp);
        }
        // These only attach click listeners, so they run whichever branch above was taken.
        refreshPage();
        goToSettings();
        getAllCities();
        shareForecast();
    }
    /**
     * First callback from ExtendedTask. It also stamps the update time with the device clock in
     * 12-hour form, so 15:05:09 becomes "03:05:09 PM", and updatetime changes only when day one
     * arrives. With dayOneTemp "21", °C and "Clear", both the row and the cache read "21 °C,
     * Clear".
     */
    @Override
    public void getFirstForecastDetail(String dayOne, String dayOneTemp,String dayOneWeather) {
        Date d = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss a");
        time = simpleDateFormat.format(d);
        updateTime.setText(time);
        firstDayView.setText(dayOne);
        firstDayTemp.setText(dayOneTemp + " " + unitNotation+ ", "+dayOneWeather);
        SharedPreferences sharedPreferences = getSharedPreferences(MY_SHARED_PREFS_NAME,MODE_PRIVATE);
        SharedPreferences.Editor firstedit = sharedPreferences.edit();
        firstedit.putString("firstDate",dayOne);
        firstedit.putString("firstTemp",dayOneTemp + " " + unitNotation +", "+dayOneWeather);
        firstedit.putString("updatetime",time);
        firstedit.putString("forecastCity",cityId);
        // commit writes synchronously, so day one, the update time and the city are stored by the
        // time this method returns.
        firstedit.commit();
    }

    /**
     * Day two follows the same pattern. The text shown puts a space before the comma ("21 °C ,
     * Clear") but the cached text does not, so the row changes slightly once it is reloaded from
     * the cache.
     */
    @Override
    public void getSecondForecastDetail(String dayTwo, String dayTwoTemp,String dayTwoWeather) {
        secondDayView.setText(dayTwo);
        secondDayTemp.setText(dayTwoTemp + " "+unitNotation+" , "+dayTwoWeather);
        SharedPreferences sharedPreferences = getSharedPreferences(MY_SHARED_PREFS_NAME,MODE_PRIVATE);
        SharedPreferences.Editor secondEdit = sharedPreferences.edit();
        secondEdit.putString("secondDate",dayTwo);
        secondEdit.putString("secondTemp",dayTwoTemp + " "+unitNotation+", "+dayTwoWeather);
        secondEdit.commit();
    }

    /**
     * Day three, shown and cached like day one but without touching the update time.
     */
    @Override
    public void getThirdForecastDetail(String dayThree, String dayThreeTemp,String dayThreeWeather) {
        thirdDayView.setText(dayThree);
        thirdDayTemp.setText(dayThreeTemp+" "+unitNotation+", "+dayThreeWeather);
        SharedPreferences sharedPreferences = getSharedPreferences(MY_SHARED_PREFS_NAME,MODE_PRIVATE);
        SharedPreferences.Editor thirdEdit = sharedPreferences.edit();
        thirdEdit.putString("thirdDate",dayThree);
        thirdEdit.putString("thirdTemp",dayThreeTemp+" "+unitNotation+", "+dayThreeWeather);
        thirdEdit.commit();
    }

    /**
     * Day four, same format, cached under fourthDate and fourthTemp.
     */
    @Override
    public void getFourthForecastDetail(String dayFour, String dayFourTemp,String dayFourWeather) {
        fourthDayView.setText(dayFour);
        fourthDayTemp.setText(dayFourTemp+" "+unitNotation+", "+ dayFourWeather);
        SharedPreferences sharedPreferences = getSharedPreferences(MY_SHARED_PREFS_NAME,MODE_PRIVATE);
        SharedPreferences.Editor fourthEdit = sharedPreferences.edit();
        fourthEdit.putString("fourthDate",dayFour);
        fourthEdit.putString("fourthTemp",dayFourTemp+" "+unitNotation+", "+dayFourWeather);
        fourthEdit.commit();
    }

    /**
     * Day five, the last row, cached under fifthDate and fifthTemp.
     */
    @Override
    public void getFifthForecastDetail(String dayFive, String dayFiveTemp,String dayFiveWeather) {
        fifthDayView.setText(dayFive);
        fifthDayTemp.setText(dayFiveTemp + " " +unitNotation+", "+dayFiveWeather);
        SharedPreferences sharedPreferences = getSharedPreferences(MY_SHARED_PREFS_NAME,MODE_PRIVATE);
        SharedPreferences.Editor fifthEdit = sharedPreferences.edit();
        fifthEdit.putString("fifthDate",dayFive);
        fifthEdit.putString("fifthTemp",dayFiveTemp+" "+unitNotation+", "+dayFiveWeather);
        fifthEdit.commit();
    }

    /**
     * Uses firstDate alone as the sign that a forecast is cached. The other days are not checked,
     * so a cache holding only day one still counts.
     */
    public String checkPrevious(){
        SharedPreferences sharedPreferences = getSharedPreferences(MY_SHARED_PREFS_NAME,MODE_PRIVATE);
        String day = sharedPreferences.getString("firstDate","");
        return day;
    }
    /**
     * Builds the SMS text from the cache, not from the views, so it sends the last stored
     * forecast. Each day becomes a line of the date, the word Weather, then the temperature text,
     * and the five lines are joined by newlines. With an empty cache each line holds only "
     * Weather ".
     */
    public void shareForecast(){
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sharedPreferences = getSharedPreferences(MY_SHARED_PREFS_NAME,MODE_PRIVATE);
                String dayOne = sharedPreferences.getString("firstDate","");
                String dayOneTemp = sharedPreferences.getString("firstTemp","");
                String dayTwo = sharedPreferences.getString("secondDate","");
                String dayTwoTemp = sharedPreferences.getString("secondTemp","");
                String dayThree = sharedPreferences.getString("thirdDate","");
                String dayThreeTemp = sharedPreferences.getString("thirdTemp","");
                String dayFour = sharedPreferences.getString("fourthDate","");
                String dayFourTemp = sharedPreferences.getString("fourthTemp","");
                String dayFive = sharedPreferences.getString("fifthDate","");
                String dayFiveTemp = sharedPreferences.getString("fifthTemp","");
                // ACTION_VIEW with the mms-sms type opens a message draft with sms_body filled in.
                Intent mySmsIntent = new Intent(Intent.ACTION_VIEW);
                mySmsIntent.setType("vnd.android-dir/mms-sms");
                mySmsIntent.putExtra("sms_body",dayOne +" Weather "+ dayOneTemp + "\n"+dayTwo+" Weather "+dayTwoTemp+ "\n"+dayThree+" Weather "+dayThreeTemp +"\n" +dayFour+" Weather "  + dayFourTemp + "\n" +dayFive+" Weather "+ dayFiveTemp);
                try {
                    startActivity(mySmsIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No Messaging App Found", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Each press re-reads the unit from the settings, so a unit changed elsewhere takes effect on
     * the next fetch. Offline, it warns and restores every row from the cache of this city,
     * replacing anything shown that was never stored.
     */
    public void refreshPage() {
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getApplicationContext(), "Updating", Toast.LENGTH_SHORT).show();
                // The "Updating" toast appears before the network check, so it shows even when
                // offline.
                if (isNetworkStatusAvialable(getApplicationContext())) {
                MySettings.context = getApplicationContext();
                if(MySettings.getTempUnit().equals("C")){
                    unit = "metric";
                    unitNotation = "°C";
                }else{
                    unit = "imperial";
                    unitNotation = "°F";
                }
                ExtendedTask extendedTask = new ExtendedTask(ExtendedForecast.this);
                extendedTask.execute(cityId,unit);
                }else{
                    Toast.makeText(getApplicationContext(),"Check your Internet Connection and turned it on", Toast.LENGTH_SHORT).show();
                    SharedPreferences sharedPreferences = getSharedPreferences(MY_SHARED_PREFS_NAME,MODE_PRIVATE);
                    // Only a cache of this screen's city is put back.
                    if(!cityId.equals(sharedPreferences.getString("forecastCity",""))) return;
                    // This local time shadows the field of the same name, which stays unchanged.
                    String time = sharedPreferences.getString("updatetime","");
                    updateTime.setText(time);
                    String dayOne = sharedPreferences.getString("firstDate","");
                    firstDayView.setText(dayOne);
                    String dayOneTemp = sharedPreferences.getString("firstTemp","");
                    firstDayTemp.setText(dayOneTemp);
                    String dayTwo = sharedPreferences.getString("secondDate","");
                    secondDayView.setText(dayTwo);
                    String dayTwoTemp = sharedPreferences.getString("secondTemp","");
                    secondDayTemp.setText(dayTwoTemp);
                    String dayThree = sharedPreferences.getString("thirdDate","");
                    thirdDayView.setText(dayThree);
                    String dayThreeTemp = sharedPreferences.getString("thirdTemp","");
                    thirdDayTemp.setText(dayThreeTemp);
                    String dayFour = sharedPreferences.getString("fourthDate","");
                    fourthDayView.setText(dayFour);
                    String dayFourTemp = sharedPreferences.getString("fourthTemp","");
                    fourthDayTemp.setText(dayFourTemp);
                    String dayFive = sharedPreferences.getString("fifthDate","");
                    fifthDayView.setText(dayFive);
                    String dayFiveTemp = sharedPreferences.getString("fifthTemp","");
                    fifthDayTemp.setText(dayFiveTemp);
                }

            }
        });
    }

    /**
     * Opens Cities with request code 1; when Cities returns RESULT_OK, onActivityResult reloads
     * the forecast.
     */
    public void getAllCities() {
       citiesButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               Intent intent = new Intent(ExtendedForecast.this, Cities.class);
               startActivityForResult(intent, 1);
           }
       });
    }
    /**
     * Settings also uses request code 1, so its return is handled exactly as the return from
     * Cities is.
     */
    public void goToSettings(){
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ExtendedForecast.this,Settings.class);
                startActivityForResult(intent,1);
            }
        });
    }

    /**
     * Static, so it can be called with any Context. Returns false when there is no
     * ConnectivityManager or no active network, and true only when the active network reports it
     * is connected.
     */
    public static boolean isNetworkStatusAvialable (Context context){
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null)
            {
                result = netInfo.isConnected();
            }
        }
        return result;
    }

    /**
     * Runs for code 1 with RESULT_OK, from either Cities or Settings. It fetches for
     * MySettings.getHomeCity() and makes it cityId, so a later refresh asks for the same city. The
     * unit is re-read first so the new rows carry the current notation. RESULT_OK is also passed
     * on to this screen's own caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //here check which request code it is
        if(requestCode ==1 && resultCode == RESULT_OK){
            Toast.makeText(getApplicationContext(), " Result from Activity ",Toast.LENGTH_SHORT).show();
            MySettings.context = getApplicationContext();
            cityId = MySettings.getHomeCity();
            if(MySettings.getTempUnit().equals("C")){
                unit = "metric";
                unitNotation = "°C";
            }else{
                unit = "imperial";
                unitNotation = "°F";
            }
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result","MyResult");
            setResult(RESULT_OK,returnIntent);
            //reload the forecast for the home city
            if(isNetworkStatusAvialable(getApplicationContext())){
            ExtendedTask extendedTask = new ExtendedTask(ExtendedForecast.this);
            extendedTask.execute(cityId,unit);
            }else{
                Toast.makeText(this, "No Internet connection found, Refresh for current temperature update", Toast.LENGTH_LONG).show();
            }
        }
    }
}
