/*
 * Shows the current weather for one city named by the launching intent, and repaints the screen
 * background to match the condition and the time relative to sunrise or sunset. onCreate binds the
 * views, attaches five click listeners, reads the city, and starts a MyTask fetch using the unit
 * chosen from MySettings. The same choose-unit-then-fetch sequence also runs from the refresh
 * button and from onActivityResult. The activity passes itself to MyTask as a TaskCompleted, and
 * getWeather, that interface's method, writes the fetched strings into the views and picks the
 * background. homeCity, temperatureUnit and unitNotation are the state these paths share: the
 * first is set once in onCreate, and the other two are reset before every fetch.
 */
package invader.nomi.jamil.weatherhub;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FavouriteCity extends AppCompatActivity implements TaskCompleted{

    /**
     * City key read from the "city" extra in onCreate. It goes unchanged to MyTask as the first
     * execute argument and to FavouriteExtended under "CITYID". The listeners are attached earlier
     * in onCreate, but they read this field only when clicked, so they see the value assigned
     * later in onCreate.
     */
    public String homeCity = "";
    /**
     * Unit name passed as MyTask's second argument. It is "metric" only when
     * MySettings.getTempUnit() returns exactly "C", and "imperial" for any other result.
     */
    public String temperatureUnit = "";
    /**
     * Symbol appended to the temperature in getWeather. It is set together with temperatureUnit
     * just before each fetch starts, so a reading is labelled with the unit chosen when the most
     * recent fetch began.
     */
    public String unitNotation = "";

    /**
     * Toolbar buttons, each given its listener by one setup method called from onCreate: refresh
     * by refreshPage, cities by getCities, settings by goToSettings, share by shareWeather.
     */
    ImageButton settings, refresh, cities, share ;
    TextView time;
    TextView today;
    /**
     * A label rather than a button, but getForecast makes it clickable to open FavouriteExtended.
     */
    TextView extended;
    TextView temperature;
    TextView countryCity;
    TextView weatherDetails;
    TextView humidityDetails;
    TextView windDetails;
    TextView  cloudDetails;
    TextView sunriseDetails;
    TextView sunsetDetails;
    /**
     * Root layout whose background getWeather replaces with one of the condition images.
     */
    RelativeLayout mainLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below. Without it every lookup
        // returns null, and attaching a listener to a null view throws.
        setContentView(R.layout.activity_favourite_city);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_id);
        // The title is cleared before the toolbar becomes the support action bar, so no activity
        // label appears in it.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));

        // The navigation icon only calls finish(). No result is set, so the caller sees whatever
        // result it gets by default.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each view is looked up once here and reused by getWeather on every fetch result. The ids
        // must exist in activity_favourite_city, or the setText calls there fail.
        time = (TextView)findViewById(R.id.updateTime);
        today = (TextView)findViewById(R.id.todayLabel);
        extended = (TextView)findViewById(R.id.extendedLabel);
        temperature = (TextView)findViewById(R.id.textView_response);
        countryCity = (TextView)findViewById(R.id.city_country);
        weatherDetails = (TextView)findViewById(R.id.textView_Weather);
        humidityDetails = (TextView)findViewById(R.id.humidity);
        windDetails = (TextView)findViewById(R.id.wind);
        cloudDetails = (TextView)findViewById(R.id.cloudsFavourite);
        sunriseDetails = (TextView)findViewById(R.id.sunrise);
        sunsetDetails = (TextView)findViewById(R.id.sunset);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        settings = (ImageButton)findViewById(R.id.settings);
        refresh = (ImageButton)findViewById(R.id.refresh);
        cities = (ImageButton)findViewById(R.id.globe);
        share = (ImageButton)findViewById(R.id.share);


        // Each of these five calls only attaches a click listener and fetches nothing, so their
        // order among themselves does not matter.
        refreshPage();

        getCities();

        getForecast();

        goToSettings();

        shareWeather();


        // getExtras() is used directly, so the launching intent must carry extras that include a
        // "city" string.
        homeCity = getIntent().getExtras().getString("city");

        // A fetch is attempted only when isNetworkStatusAvialable reports a connected active
        // network. Otherwise only a toast is shown and the views keep their layout text.
        if(isNetworkStatusAvialable(getApplicationContext())) {
            Toast.makeText(FavouriteCity.this, "This Will Take Some Seconds", Toast.LENGTH_SHORT).show();

            // MySettings.context is assigned before getTempUnit is called, in the same order used
            // in refreshPage and onActivityResult.
            MySettings.context = getApplicationContext();
            // Only an exact "C" selects metric and °C; every other value falls to imperial and °F.
            if(MySettings.getTempUnit().equals("C"))
            {
                temperatureUnit = "metric";
                unitNotation = "°C";
            }
            else
            {
                temperatureUnit = "imperial";
                unitNotation = "°F";
            }

            // The activity, which implements TaskCompleted, is handed to MyTask. execute gets the
            // city first and the unit name second, the same argument order used in refreshPage and
            // onActivityResult.
            MyTask myTask = new MyTask(this);
            myTask.execute(homeCity, temperatureUnit);
        }
        else {
            Toast.makeText(FavouriteCity.this, "Check your Internet Connection and turned it on", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Receives nine strings, writes them into the views, then chooses a background. sunrise and
     * sunset must be whole numbers of epoch seconds. current must have at least eleven characters:
     * a two-digit hour at positions 0-1, minutes at 3-4, and AM or PM at 9-10. Input that breaks
     * either rule makes the parse or substring calls throw.
     */
    @Override
    public void getWeather(String main, String weatherCondition, String countryCityName, String current, String humidity, String wind, String sunrise, String sunset, String clouds)
    {
        // A main value of "21" after a metric fetch shows as "21 °C".
        temperature.setText(main + " " + unitNotation);
        countryCity.setText(countryCityName);
        weatherDetails.setText(weatherCondition);
        time.setText(current);


        // The labels and units are added here. For example, humidity "60" shows as "Humidity:
        // 60%", wind "3.1" as "Wind: 3.1m/s", and clouds "20" as "Clouds: 20%".
        humidityDetails.setText("Humidity: "+ humidity + "%");
        windDetails.setText("Wind: "+ wind +"m/s");
        cloudDetails.setText("Clouds: "+clouds+"%");


        // Multiplying the epoch seconds by 1000L gives the milliseconds Date expects. For example,
        // 3600 becomes 3,600,000 ms, which formats as 01:00 AM on a device set to UTC.
        // SimpleDateFormat uses the device's default time zone and locale here.
        long epochTime1 = Long.parseLong(sunrise);
        Date date1 = new Date(epochTime1*1000L);
        // The hh pattern gives a two-digit hour from 01 to 12 and the a pattern gives the marker.
        // The substring(0,2) and substring(3,5) reads further down depend on this layout.
        SimpleDateFormat format1 = new SimpleDateFormat("hh:mm a");
        String sunriseTime = format1.format(date1);
        sunriseDetails.setText(sunriseTime);


        // Same conversion for sunset. sunsetTime feeds the PM branch below, just as sunriseTime
        // feeds the AM branch.
        long epochTime2 = Long.parseLong(sunset);
        Date date2 = new Date(epochTime2*1000L);
        SimpleDateFormat format2 = new SimpleDateFormat("hh:mm a");
        String sunsetTime = format2.format(date2);
        sunsetDetails.setText(sunsetTime);


        // Positions follow a layout such as 07:45:12 PM, which gives lastTwo "PM", currentHour 7
        // and currentMinutes 45. If lastTwo is neither AM nor PM, neither branch below runs and
        // the background stays as it was.
        String lastTwo = current.substring(9,11);

        // Hours are compared as plain numbers with no 12-hour conversion, so 12 counts as larger
        // than any other hour in the tests below.
        int currentHour = Integer.parseInt(current.substring(0,2));
        int currentMinutes = Integer.parseInt(current.substring(3,5));


        // Morning times are compared only with sunrise. Times in sunrise's hour at or after its
        // minute, and later hours other than 12, get the am images. Earlier times and the 12
        // o'clock hour get the pm images. With a 05:45 AM sunrise, 06:10 AM gives am, 05:30 AM
        // gives pm, and 12:30 AM gives pm because hour 12 is excluded.
        if(lastTwo.equals("AM"))
        {

            // riseHour and riseMinutes come from the formatted sunriseTime; its own AM/PM marker
            // is not read.
            int riseHour = Integer.parseInt(sunriseTime.substring(0,2));
            int riseMinutes = Integer.parseInt(sunriseTime.substring(3,5));


            // Every chain below has the same shape. Exact matches on "Main , description" text
            // come first, then broader contains tests, then a contains("rain") catch-all, and
            // finally a smoke image for anything else; for example, "Snow , light snow" ends at
            // smokeam. Matching is case-sensitive, so the text must use this exact capitalisation
            // and the space-comma-space separator.
            if(currentHour == riseHour && currentMinutes >= riseMinutes)
            {
                if(weatherCondition.equals("Clear , clear sky"))
                {
                    mainLayout.setBackgroundResource(R.drawable.clearskyam);
                }
                else if(weatherCondition.equals("Smoke , smoke"))
                {
                    mainLayout.setBackgroundResource(R.drawable.smokeam);
                }
                else if(weatherCondition.equals("Haze , haze"))
                {
                    mainLayout.setBackgroundResource(R.drawable.hazeam);
                }
                else if(weatherCondition.equals("Mist , mist"))
                {
                    mainLayout.setBackgroundResource(R.drawable.mistam);
                }
                else if(weatherCondition.equals("Fog , fog"))
                {
                    mainLayout.setBackgroundResource(R.drawable.fogam);
                }
                else if(weatherCondition.equals("Clouds , broken clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.brokencloudsam);
                }
                else if(weatherCondition.equals("Clouds , few clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.fewcloudsam);
                }
                else if(weatherCondition.equals("Clouds , scattered clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.scatteredam);
                }
                else if(weatherCondition.equals("Clouds , overcast clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.overcastam);
                }
                else if(weatherCondition.contains("with rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainam);
                }
                else if(weatherCondition.equals("Drizzle , drizzle"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                }
                else if(weatherCondition.contains("Drizzle"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                }
                else if(weatherCondition.equals("Rain , heavy intensity rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                }
                else if(weatherCondition.equals("Rain , light rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                }
                else if(weatherCondition.equals("Rain , moderate rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                }
                else if(weatherCondition.contains("Rain , shower rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                }
                else if(weatherCondition.equals("Thunderstorm , thunderstorm"))
                {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormam);
                }
                else if(weatherCondition.contains("rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                }
                else
                {
                    mainLayout.setBackgroundResource(R.drawable.smokeam);
                }
            }
            else if(currentHour == riseHour && currentMinutes < riseMinutes)
            {
                // Still within sunrise's hour but before its minute, so the pm set is used; for
                // example, 05:30 against a 05:45 sunrise.
                if(weatherCondition.equals("Clear , clear sky"))
                {
                    mainLayout.setBackgroundResource(R.drawable.clearskypm);
                }
                else if(weatherCondition.equals("Smoke , smoke"))
                {
                    mainLayout.setBackgroundResource(R.drawable.smokepm);
                }
                else if(weatherCondition.equals("Haze , haze"))
                {
                    mainLayout.setBackgroundResource(R.drawable.hazepm);
                }
                else if(weatherCondition.equals("Mist , mist"))
                {
                    mainLayout.setBackgroundResource(R.drawable.mistpm);
                }
                else if(weatherCondition.equals("Fog , fog"))
                {
                    mainLayout.setBackgroundResource(R.drawable.fogpm);
                }
                else if(weatherCondition.equals("Clouds , broken clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.brokencloudspm);
                }
                else if(weatherCondition.equals("Clouds , few clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.fewcloudspm);
                }
                else if(weatherCondition.equals("Clouds , scattered clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.scatteredpm);
                }
                else if(weatherCondition.equals("Clouds , overcast clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.overcastpm);
                }
                else if(weatherCondition.contains("with rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainpm);
                }
                else if(weatherCondition.equals("Drizzle , drizzle"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                }
                else if(weatherCondition.equals("Rain , light rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                }
                else if(weatherCondition.contains("Drizzle"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                }
                else if(weatherCondition.equals("Rain , heavy intensity rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                }
                else if(weatherCondition.equals("Rain , moderate rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                }
                else if(weatherCondition.contains("Rain , shower rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                }
                else if(weatherCondition.equals("Thunderstorm , thunderstorm"))
                {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormpm);
                }
                else if(weatherCondition.contains("rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                }
                else
                {
                    mainLayout.setBackgroundResource(R.drawable.smokepm);
                }
            }
            else if(currentHour >= riseHour && currentHour != 12)
            {
                // Equal hours are handled by the two branches above, so only later hours other
                // than 12 get here; for example, 06:10 AM against a 05:45 sunrise.
                if(currentHour > riseHour)
                {
                    if(weatherCondition.equals("Clear , clear sky"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.clearskyam);
                    }
                    else if(weatherCondition.equals("Smoke , smoke"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.smokeam);
                    }
                    else if(weatherCondition.equals("Haze , haze"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.hazeam);
                    }
                    else if(weatherCondition.equals("Mist , mist"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.mistam);
                    }
                    else if(weatherCondition.equals("Fog , fog"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.fogam);
                    }
                    else if(weatherCondition.equals("Clouds , broken clouds"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.brokencloudsam);
                    }
                    else if(weatherCondition.equals("Clouds , few clouds"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.fewcloudsam);
                    }
                    else if(weatherCondition.equals("Clouds , scattered clouds"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.scatteredam);
                    }
                    else if(weatherCondition.equals("Clouds , overcast clouds"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.overcastam);
                    }
                    else if(weatherCondition.contains("with rain"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainam);
                    }
                    else if(weatherCondition.equals("Drizzle , drizzle"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.drizzleam);
                    }
                    else if(weatherCondition.equals("Rain , light rain"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.drizzleam);
                    }
                    else if(weatherCondition.contains("Drizzle"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.drizzleam);
                    }
                    else if(weatherCondition.equals("Rain , heavy intensity rain"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    }
                    else if(weatherCondition.equals("Rain , moderate rain"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    }
                    else if(weatherCondition.contains("Rain , shower rain"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    }
                    else if(weatherCondition.equals("Thunderstorm , thunderstorm"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormam);
                    }
                    else if(weatherCondition.contains("with rain"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainam);
                    }
                    else if(weatherCondition.contains("rain"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    }
                    else
                    {
                        mainLayout.setBackgroundResource(R.drawable.smokeam);
                    }
                }
            }
            else
            {
                // Reached for hours before sunrise's hour and for the 12 AM hour, and uses the pm
                // set; for example, 03:00 AM or 12:30 AM against a 05:45 sunrise.
                if(weatherCondition.equals("Clear , clear sky"))
                {
                    mainLayout.setBackgroundResource(R.drawable.clearskypm);
                }
                else if(weatherCondition.equals("Smoke , smoke"))
                {
                    mainLayout.setBackgroundResource(R.drawable.smokepm);
                }
                else if(weatherCondition.equals("Haze , haze"))
                {
                    mainLayout.setBackgroundResource(R.drawable.hazepm);
                }
                else if(weatherCondition.equals("Mist , mist"))
                {
                    mainLayout.setBackgroundResource(R.drawable.mistpm);
                }
                else if(weatherCondition.equals("Fog , fog"))
                {
                    mainLayout.setBackgroundResource(R.drawable.fogpm);
                }
                else if(weatherCondition.equals("Clouds , broken clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.brokencloudspm);
                }
                else if(weatherCondition.equals("Clouds , few clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.fewcloudspm);
                }
                else if(weatherCondition.equals("Clouds , scattered clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.scatteredpm);
                }
                else if(weatherCondition.equals("Clouds , overcast clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.overcastpm);
                }
                else if(weatherCondition.contains("with rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainpm);
                }
                else if(weatherCondition.equals("Drizzle , drizzle"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                }
                else if(weatherCondition.equals("Rain , light rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                }
                else if(weatherCondition.contains("Drizzle"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                }
                else if(weatherCondition.equals("Rain , heavy intensity rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                }
                else if(weatherCondition.equals("Rain , moderate rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                }
                else if(weatherCondition.contains("Rain , shower rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                }
                else if(weatherCondition.equals("Thunderstorm , thunderstorm"))
                {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormpm);
                }
                else if(weatherCondition.contains("rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                }
                else
                {
                    mainLayout.setBackgroundResource(R.drawable.smokepm);
                }
            }
        }
        else if(lastTwo.equals("PM"))
        {
            // Afternoon and evening times are compared only with sunset, and the image sets swap.
            // Times in sunset's hour at or after its minute, and later hours other than 12, get
            // the pm images; everything else gets the am images. With a 06:30 PM sunset, 07:00 PM
            // and 06:40 PM give pm, 06:10 PM gives am, and 12:15 PM gives am because hour 12 is
            // excluded.
            int setHour = Integer.parseInt(sunsetTime.substring(0,2));
            int setMinutes = Integer.parseInt(sunsetTime.substring(3,5));


            // These PM chains test Drizzle before "with rain" and have no exact
            // heavy-intensity-rain match. That text reaches the contains("rain") catch-all and
            // still gets the rain image.
            if(currentHour == setHour && currentMinutes >= setMinutes)
            {
                if(weatherCondition.equals("Clear , clear sky"))
                {
                    mainLayout.setBackgroundResource(R.drawable.clearskypm);
                }
                else if(weatherCondition.equals("Smoke , smoke"))
                {
                    mainLayout.setBackgroundResource(R.drawable.smokepm);
                }
                else if(weatherCondition.equals("Haze , haze"))
                {
                    mainLayout.setBackgroundResource(R.drawable.hazepm);
                }
                else if(weatherCondition.equals("Mist , mist"))
                {
                    mainLayout.setBackgroundResource(R.drawable.mistpm);
                }
                else if(weatherCondition.equals("Fog , fog"))
                {
                    mainLayout.setBackgroundResource(R.drawable.fogpm);
                }
                else if(weatherCondition.equals("Clouds , broken clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.brokencloudspm);
                }
                else if(weatherCondition.equals("Clouds , few clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.fewcloudspm);
                }
                else if(weatherCondition.equals("Clouds , scattered clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.scatteredpm);
                }
                else if(weatherCondition.equals("Clouds , overcast clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.overcastpm);
                }
                else if(weatherCondition.equals("Drizzle , drizzle"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                }
                else if(weatherCondition.contains("Drizzle"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                }
                else if(weatherCondition.equals("Rain , light rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                }
                else if(weatherCondition.equals("Rain , moderate rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                }
                else if(weatherCondition.contains("Rain , shower rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                }
                else if(weatherCondition.equals("Thunderstorm , thunderstorm"))
                {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormpm);
                }
                else if(weatherCondition.contains("with rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainpm);
                }
                else if(weatherCondition.contains("rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                }
                else
                {
                    mainLayout.setBackgroundResource(R.drawable.smokepm);
                }
            }
            else if(currentHour == setHour && currentMinutes < setMinutes)
            {
                // Within sunset's hour but before its minute, so the am set is kept; for example,
                // 06:10 PM against a 06:30 sunset.
                if(weatherCondition.equals("Clear , clear sky"))
                {
                    mainLayout.setBackgroundResource(R.drawable.clearskyam);
                }
                else if(weatherCondition.equals("Smoke , smoke"))
                {
                    mainLayout.setBackgroundResource(R.drawable.smokeam);
                }
                else if(weatherCondition.equals("Haze , haze"))
                {
                    mainLayout.setBackgroundResource(R.drawable.hazeam);
                }
                else if(weatherCondition.equals("Mist , mist"))
                {
                    mainLayout.setBackgroundResource(R.drawable.mistam);
                }
                else if(weatherCondition.equals("Fog , fog"))
                {
                    mainLayout.setBackgroundResource(R.drawable.fogam);
                }
                else if(weatherCondition.equals("Clouds , broken clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.brokencloudsam);
                }
                else if(weatherCondition.equals("Clouds , few clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.fewcloudsam);
                }
                else if(weatherCondition.equals("Clouds , scattered clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.scatteredam);
                }
                else if(weatherCondition.equals("Clouds , overcast clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.overcastam);
                }
                else if(weatherCondition.equals("Drizzle , drizzle"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                }
                else if(weatherCondition.contains("Drizzle"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                }
                else if(weatherCondition.equals("Rain , light rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                }
                else if(weatherCondition.equals("Rain , moderate rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                }
                else if(weatherCondition.contains("Rain , shower rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                }
                else if(weatherCondition.equals("Thunderstorm , thunderstorm"))
                {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormam);
                }
                else if(weatherCondition.contains("with rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainam);
                }
                else if(weatherCondition.contains("rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                }
                else
                {
                    mainLayout.setBackgroundResource(R.drawable.smokeam);
                }
            }
            else if(currentHour >= setHour && currentHour != 12)
            {
                // Only hours after sunset's hour, other than 12, get here; for example, 08:00 PM
                // against a 06:30 sunset.
                if(currentHour > setHour)
                {
                    if(weatherCondition.equals("Clear , clear sky"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.clearskypm);
                    }
                    else if(weatherCondition.equals("Smoke , smoke"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.smokepm);
                    }
                    else if(weatherCondition.equals("Haze , haze"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.hazepm);
                    }
                    else if(weatherCondition.equals("Mist , mist"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.mistpm);
                    }
                    else if(weatherCondition.equals("Fog , fog"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.fogpm);
                    }
                    else if(weatherCondition.equals("Clouds , broken clouds"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.brokencloudspm);
                    }
                    else if(weatherCondition.equals("Clouds , few clouds"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.fewcloudspm);
                    }
                    else if(weatherCondition.equals("Clouds , scattered clouds"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.scatteredpm);
                    }
                    else if(weatherCondition.equals("Clouds , overcast clouds"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.overcastpm);
                    }
                    else if(weatherCondition.equals("Drizzle , drizzle"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                    }
                    else if(weatherCondition.contains("Drizzle"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                    }
                    else if(weatherCondition.equals("Rain , light rain"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                    }
                    else if(weatherCondition.equals("Rain , moderate rain"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    }
                    else if(weatherCondition.contains("Rain , shower rain"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    }
                    else if(weatherCondition.equals("Thunderstorm , thunderstorm"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormpm);
                    }
                    else if(weatherCondition.contains("with rain"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainpm);
                    }
                    else if(weatherCondition.contains("rain"))
                    {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    }
                    else
                    {
                        mainLayout.setBackgroundResource(R.drawable.smokepm);
                    }
                }
            }
            else
            {
                // Hours before sunset's hour and the 12 PM hour land here and use the am set; for
                // example, 03:00 PM or 12:15 PM against a 06:30 sunset.
                if(weatherCondition.equals("Clear , clear sky"))
                {
                    mainLayout.setBackgroundResource(R.drawable.clearskyam);
                }
                else if(weatherCondition.equals("Smoke , smoke"))
                {
                    mainLayout.setBackgroundResource(R.drawable.smokeam);
                }
                else if(weatherCondition.equals("Haze , haze"))
                {
                    mainLayout.setBackgroundResource(R.drawable.hazeam);
                }
                else if(weatherCondition.equals("Mist , mist"))
                {
                    mainLayout.setBackgroundResource(R.drawable.mistam);
                }
                else if(weatherCondition.equals("Fog , fog"))
                {
                    mainLayout.setBackgroundResource(R.drawable.fogam);
                }
                else if(weatherCondition.equals("Clouds , broken clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.brokencloudsam);
                }
                else if(weatherCondition.equals("Clouds , few clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.fewcloudsam);
                }
                else if(weatherCondition.equals("Clouds , scattered clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.scatteredam);
                }
                else if(weatherCondition.equals("Clouds , overcast clouds"))
                {
                    mainLayout.setBackgroundResource(R.drawable.overcastam);
                }
                else if(weatherCondition.equals("Drizzle , drizzle"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                }
                else if(weatherCondition.contains("Drizzle"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                }
                else if(weatherCondition.equals("Rain , light rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                }
                else if(weatherCondition.equals("Rain , moderate rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                }
                else if(weatherCondition.contains("Rain , shower rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                }
                else if(weatherCondition.equals("Thunderstorm , thunderstorm"))
                {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormam);
                }
                else if(weatherCondition.contains("with rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainam);
                }
                else if(weatherCondition.contains("rain"))
                {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                }
                else
                {
                    mainLayout.setBackgroundResource(R.drawable.smokeam);
                }
            }
        }


    }

    /**
     * Makes the extended label open FavouriteExtended for the same city under the "CITYID" key.
     * Request code 1 is shared with goToSettings, so a RESULT_OK from either screen triggers the
     * refetch in onActivityResult.
     */
    public void getForecast()
    {
        extended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent toExtendedFav = new Intent(FavouriteCity.this, FavouriteExtended.class);
                toExtendedFav.putExtra("CITYID", homeCity);
                // Opening the screen for a result is what routes its return through
                // onActivityResult; a plain startActivity would bring no refetch.
                startActivityForResult(toExtendedFav, 1);
            }
        });
    }

    /**
     * Refresh button listener that repeats onCreate's unit choice and fetch, so the currently
     * stored unit is used each time. The "Updating..." toast appears before the connectivity
     * check, so with no network the user sees it followed by the connection toast.
     */
    public void refreshPage() {
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(FavouriteCity.this, "Updating...", Toast.LENGTH_LONG).show();

                if(isNetworkStatusAvialable(getApplicationContext()))
                {
                    MySettings.context = getApplicationContext();
                    if(MySettings.getTempUnit().equals("C"))
                    {
                        temperatureUnit = "metric";
                        unitNotation = "°C";
                    }
                    else
                    {
                        temperatureUnit = "imperial";
                        unitNotation = "°F";
                    }

                    // A new MyTask is built on each click. FavouriteCity.this is passed because a
                    // plain this inside the anonymous listener would refer to the listener, not
                    // the activity.
                    MyTask refreshTask = new MyTask(FavouriteCity.this);
                    refreshTask.execute(homeCity, temperatureUnit);
                }
                else
                {
                    Toast.makeText(FavouriteCity.this, "Check your internet connection and turned it on", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The globe button opens Cities with startActivity, not for a result, so coming back from it
     * does not trigger a refetch here.
     */
    public void getCities()
    {
        cities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent toCities = new Intent(FavouriteCity.this, Cities.class);
                startActivity(toCities);
            }
        });
    }

    //to share message
    public void shareWeather()
    {
        // The message is built from the views' text at the moment of the click, so before the
        // first fetch finishes it carries whatever the views held. After a metric fetch it reads
        // like "Temperature is : 21 °C and weather condition is : Clouds , few clouds in" followed
        // by the city text, then "Right now Humidity: 60%. Wind: 3.1m/s. Clouds: 20%".
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW with the mms-sms type and an "sms_body" extra asks a messaging app
                // to open with the text pre-filled. If no app handles it, the user is told. The
                // humidity, wind and clouds views already carry their labels and units.
                Intent msg = new Intent(Intent.ACTION_VIEW);
                msg.setType("vnd.android-dir/mms-sms");
                msg.putExtra("sms_body",
                        "Temperature is : "+ temperature.getText().toString() + " and weather condition is : " + weatherDetails.getText().toString()
                                + " in " + countryCity.getText().toString()
                                + " Right now "+ humidityDetails.getText().toString() +
                                ". " + windDetails.getText().toString() +
                                ". " + cloudDetails.getText().toString()
                );

                // Only startActivity sits inside the try. When no app matches,
                // ActivityNotFoundException is caught and a toast is shown instead of the
                // exception leaving the listener.
                try {
                    startActivity(msg);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(FavouriteCity.this, "No Messaging App Found", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Settings is opened for a result with request code 1. When it returns RESULT_OK,
     * onActivityResult reruns the fetch so a changed temperature unit takes effect.
     */
    public void goToSettings()
    {
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent toSettings = new Intent(FavouriteCity.this, Settings.class);
                startActivityForResult(toSettings, 1);
            }
        });
    }

    //allows you to query the state of the network connectivity
    public static boolean isNetworkStatusAvialable(Context context)
    {
        // Returns true only when a ConnectivityManager is available, there is an active network,
        // and that network reports it is connected; any missing piece falls through to false. It
        // is static and takes a Context, so it needs no activity instance, and each fetch path
        // here calls it with the application context.
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo netInfo = connMgr.getActiveNetworkInfo();
            if (netInfo != null) {
                if (netInfo.isConnected())
                    return true;
            }
        }
        return false;
    }

    /**
     * Both screens opened for a result use request code 1, so this method cannot tell which one
     * finished. Any other request code, or a result other than RESULT_OK, leaves the screen as it
     * is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1) {
            if (resultCode == RESULT_OK)
            {
                // The connectivity check and unit choice repeat here so that a unit stored while
                // the other screen was open is used. getWeather then labels the new reading with
                // the unitNotation set below.
                if(isNetworkStatusAvialable(getApplicationContext())) {
                    Toast.makeText(FavouriteCity.this, "This Will Take Some Seconds", Toast.LENGTH_LONG).show();

                    // The application context is used here, as in the other fetch paths, so the
                    // static field never holds this activity.
                    MySettings.context = getApplicationContext();
                    if(MySettings.getTempUnit().equals("C"))
                    {
                        temperatureUnit = "metric";
                        unitNotation = "°C";
                    }
                    else
                    {
                        temperatureUnit = "imperial";
                        unitNotation = "°F";
                    }


                    MyTask myTask = new MyTask(this);
                    myTask.execute(homeCity, temperatureUnit);
                }
                else {
                    // With no network the previous values stay on screen, and the message points
                    // the user to the refresh button, which repeats this same fetch.
                    Toast.makeText(FavouriteCity.this, "No Internet connection found, Refresh for current temperature update", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
