/*
 * Runs the main weather screen. It shows current conditions for the home city, chooses a day or
 * night background image from the condition text and the time compared with sunrise or sunset, and
 * caches everything it shows. MyTask results arrive in getWeather, which fills the views and saves
 * them in the MY_SHARED_PREF store. ExtendedTask results arrive in five per-day callbacks, which
 * save each day in the SHARED_PREF store. onCreate wires the toolbar and button listeners, then
 * either shows the cached conditions or, with no cache and a network, starts a fetch with the unit
 * and home city read from MySettings. Settings, Cities and the extended forecast all start with
 * request code 1, and a RESULT_OK from any of them refetches current and forecast data in
 * onActivityResult.
 */
package invader.nomi.jamil.weatherhub;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements both callback interfaces, so one activity receives the current-conditions result and
 * all five forecast days. The tasks that fetch them are built with this activity passed to their
 * constructor. The temperatureUnit and unitNotation fields are set from MySettings just before
 * each task starts, and the callbacks read unitNotation later when results arrive.
 */
public class MainActivity extends AppCompatActivity implements TaskCompleted,ExtendedTaskCompleted {
    /**
     * Views for current conditions, filled either from a fresh result in getWeather or from the
     * cached map in onCreate and the refresh handler. The extended label also works as the button
     * that opens the forecast screen.
     */
    TextView countryCity,weatherDetails,time,temperature,humidityDetails,
            windDetails,cloudDetails,sunriseDetails,sunsetDetails,extended,today;
    /**
     * Each of these four buttons gets its click listener from one of the wiring methods called in
     * onCreate: settings from goToSettings, refresh from refreshPage, cities from getCities and
     * share from shareWeather.
     */
    ImageButton settings;
    ImageButton refresh;
    ImageButton cities;
    ImageButton share;
    /**
     * Home city last read from MySettings. It is passed as the first argument to MyTask and as the
     * CITYID extra to the forecast screen. It is reread before each use, so a stale value here is
     * not carried into a new fetch.
     */
    public String homeCity = "";
    /**
     * Unit system passed to the tasks as their second argument. It is "metric" when MySettings
     * reports "C" and "imperial" for any other value, so an unexpected stored unit means
     * Fahrenheit rather than an error.
     */
    public String temperatureUnit = "";
    /**
     * Suffix added to every temperature that is shown or saved, either "°C" or "°F", always set
     * together with temperatureUnit. It stays empty until the first fetch sets it, so a result
     * arriving before that would be stored with only a trailing space.
     */
    public String unitNotation = "";
    /**
     * Name of the preference store for the five-day forecast written by the forecast callbacks,
     * kept apart from the current-conditions store. Being public and static, other classes can
     * open the same store by this name.
     */
    public static String SECOND_SHARED_PREF = "SHARED_PREF";

    /**
     * Preference store for the last current conditions. Its "temp" entry also serves as the
     * has-cache flag read by checkPreviousWeather.
     */
    private static final String SHARED_PREFS_NAME = "MY_SHARED_PREF";
    /**
     * Root layout whose background image is replaced according to the weather condition and
     * whether the time falls between sunrise and sunset.
     */
    RelativeLayout mainLayout;


    /**
     * Binds the views, then wires every listener before any data is shown, then takes one of three
     * paths. With cached data it shows the cache and fetches nothing. With no cache and a network
     * it shows the defaults dialog and fetches at once. With no cache and no network it only shows
     * a toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The toolbar replaces the action bar with an empty title, and its navigation icon closes
        // this activity.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_id);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing needs no save step, because the cache is written as each result arrives
                // in getWeather.
                finish();
            }
        });
        // Each lookup must find its id in activity_main. A missing id would leave the field null,
        // and the first setText or setOnClickListener on it would fail.
        time = (TextView) findViewById(R.id.updateTime);
        today = (TextView)findViewById(R.id.todayLabel);
        extended = (TextView)findViewById(R.id.extendedLabel);
        temperature = (TextView) findViewById(R.id.textView_response);
        countryCity = (TextView) findViewById(R.id.city_country);
        weatherDetails = (TextView) findViewById(R.id.textView_Weather);
        humidityDetails = (TextView) findViewById(R.id.humidity);
        windDetails = (TextView) findViewById(R.id.wind);
        cloudDetails = (TextView) findViewById(R.id.clouds);
        sunriseDetails = (TextView) findViewById(R.id.sunrise);
        sunsetDetails = (TextView) findViewById(R.id.sunset);
        mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
        settings = (ImageButton)findViewById(R.id.settings);
        refresh = (ImageButton)findViewById(R.id.refresh);
        cities = (ImageButton) findViewById(R.id.globe);
        share = (ImageButton) findViewById(R.id.share);
        // MySettings gets the application context before anything reads from it. The application
        // context lives as long as the process rather than this activity.
        MySettings.context = getApplicationContext();
        // These four calls only attach click listeners and fetch nothing. They run before the
        // cache check so the buttons work on every path below.
        refreshPage();
        getCities();
        getForecast();
        goToSettings();
        shareWeather();
        // An empty "temp" entry means getWeather has never saved a result, which is the case on
        // first launch.
        if (checkPreviousWeather().equals("")) {
            if (isNetworkStatusAvialable(getApplicationContext())) {   //Starting & Check for default app settings
                // The dialog does not block: show() returns at once, and the fetch below starts
                // with the current settings whatever the user picks. Choosing Change opens
                // Settings with request code 1, and a RESULT_OK from there refetches with the new
                // settings in onActivityResult.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setTitle("Change Default Settings");
                alertDialog.setMessage("Default Home Location is set to Lahore and temperature unit is set to C, \nDo you want to change it from settings???");
                alertDialog.setIcon(R.drawable.settings);
                alertDialog.setPositiveButton("Change", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Same Settings screen and request code as the settings button, so
                        // onActivityResult handles a return from either in the same way.
                        Intent settingsIntent  = new Intent(MainActivity.this,Settings.class);
                        startActivityForResult(settingsIntent,1);
                    }
                });
                alertDialog.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling only dismisses the dialog; the fetch already started with the
                        // defaults still fills the screen.
                        dialog.cancel();
                    }
                });
                alertDialog.show();
                // Set again before reading the unit and city, the same as the other reads of
                // MySettings in this class.
                MySettings.context = getApplicationContext();
                // Only the exact text "C" selects metric; any other value selects imperial with a
                // Fahrenheit suffix.
                if (MySettings.getTempUnit().equals("C")) {
                    temperatureUnit = "metric";
                    unitNotation = "°C";
                }
                else
                {
                    temperatureUnit = "imperial";
                    unitNotation = "°F";
                }
                // The city read here becomes the first task argument, and getWeather later shows
                // the name the fetch returns rather than this value.
                homeCity = MySettings.getHomeCity();
                // The task reports back through getWeather, which also writes the cache that this
                // branch found empty, so the next launch takes the cached path.
                MyTask myTask = new MyTask(MainActivity.this);
                myTask.execute(homeCity,temperatureUnit);

            }
            else
            {
                // With no cache and no network, the screen stays empty until a later refresh or
                // settings change succeeds.
                Toast.makeText(MainActivity.this,"Check your Internet Connection and turned it on",Toast.LENGTH_SHORT).show();
            }
        } else {
            // Cached path. Every value in the map is a String and an absent entry is stored as an
            // empty string, so toString() on each value below cannot meet a null. No network fetch
            // starts on this path.
            HashMap weatherMap = getPreviousWeather();
            String previousTemp = weatherMap.get("temperature").toString();
            temperature.setText(previousTemp);
            String countryCityName = weatherMap.get("city").toString();
            countryCity.setText(countryCityName);
            String weatherCondition = weatherMap.get("weather").toString();
            weatherDetails.setText(weatherCondition);
            String updatedTime = weatherMap.get("time").toString();
            time.setText(updatedTime);
            String humidity = weatherMap.get("humidity").toString();
            // The cached humidity, wind and cloud values are bare numbers, so labels and units are
            // added again for display.
            humidityDetails.setText("Humidity " + humidity + "%");
            String wind = weatherMap.get("wind").toString();
            windDetails.setText("Wind: " + wind + "m/s");
            String clouds = weatherMap.get("clouds").toString();
            cloudDetails.setText("Clouds: " + clouds + "%");
            String sunrise = weatherMap.get("sunrise").toString();
            // Sunrise and sunset were saved already formatted, for example "05:12 AM ", so they
            // are shown as stored.
            sunriseDetails.setText(sunrise);
            String sunset = weatherMap.get("sunset").toString();
            sunsetDetails.setText(sunset);

            // The saved time must have the hour at indexes 0-1, the minutes at 3-4 and the AM/PM
            // marker at 9-10. For example "07:45:12 PM" gives hour 7, minute 45 and "PM". A
            // shorter string throws StringIndexOutOfBoundsException, and a non-digit hour throws
            // NumberFormatException.
            String lastTwo = updatedTime.substring(9,11);
            int currentHour = Integer.parseInt(updatedTime.substring(0,2));
            int currentMinutes = Integer.parseInt(updatedTime.substring(3,5));

            // Morning times are compared with sunrise and afternoon times with sunset. The images
            // ending in am are chosen when the time lies between sunrise and sunset, and those
            // ending in pm otherwise. A marker that is neither "AM" nor "PM" leaves the background
            // unchanged.
            if (lastTwo.equals("AM"))
            {
                // Sunrise uses the same fixed positions: "05:12 AM " gives hour 5 from indexes 0-1
                // and minute 12 from 3-4.
                String sunriseHr = sunrise.substring(0,2);
                int risingHour = Integer.parseInt(sunriseHr);
                String sunriseMin = sunrise.substring(3,5);
                int sunriseMinutes = Integer.parseInt(sunriseMin);
                // Same hour as sunrise and at or past its minute means sunrise has passed, so the
                // am images apply. Example: sunrise 05:12 and now 05:40 AM gives 5 equal to 5 and
                // 40 not less than 12.
                if (currentHour == risingHour && currentMinutes>=sunriseMinutes)
                {
                    // Exact condition texts are tested first and looser contains tests after; the
                    // first match wins. A text with "with rain" reaches its own image before the
                    // broad "rain" test, and anything unmatched, such as "Snow , light snow",
                    // falls back to the smoke image.
                    if (weatherCondition.equals("Clear , clear sky")) {
                        mainLayout.setBackgroundResource(R.drawable.clearskyam);
                    } else if (weatherCondition.equals("Smoke , smoke")) {
                        mainLayout.setBackgroundResource(R.drawable.smokeam);
                    } else if (weatherCondition.equals("Haze , haze")) {
                        mainLayout.setBackgroundResource(R.drawable.hazeam);
                    } else if (weatherCondition.equals("Mist , mist")) {
                        mainLayout.setBackgroundResource(R.drawable.mistam);
                    } else if (weatherCondition.equals("Fog , fog")) {
                        mainLayout.setBackgroundResource(R.drawable.fogam);
                    } else if (weatherCondition.equals("Clouds , broken clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.brokencloudsam);
                    } else if (weatherCondition.equals("Clouds , few clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.fewcloudsam);
                    } else if (weatherCondition.equals("Clouds , scattered clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.scatteredam);
                    } else if (weatherCondition.equals("Clouds , overcast clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.overcastam);
                    } else if (weatherCondition.contains("with rain")) {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainam);
                    } else if (weatherCondition.equals("Drizzle , drizzle")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzleam);
                    } else if (weatherCondition.contains("Drizzle")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzleam);
                    } else if (weatherCondition.equals("Rain , heavy intensity rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    } else if (weatherCondition.equals("Rain , light rain")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzleam);
                    } else if (weatherCondition.equals("Rain , moderate rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    } else if (weatherCondition.contains("Rain , shower rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    } else if (weatherCondition.equals("Thunderstorm , thunderstorm")) {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormam);
                    } else if (weatherCondition.contains("rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    } else {
                        mainLayout.setBackgroundResource(R.drawable.smokeam);
                    }

                } else if (currentHour == risingHour && currentMinutes<sunriseMinutes)
                {
                    // Same tests as the daylight list, except that "Rain , light rain" is checked
                    // before the Drizzle contains test. Both give the drizzle image, so the result
                    // does not change.
                    if (weatherCondition.equals("Clear , clear sky")) {
                        mainLayout.setBackgroundResource(R.drawable.clearskypm);
                    } else if (weatherCondition.equals("Smoke , smoke")) {
                        mainLayout.setBackgroundResource(R.drawable.smokepm);
                    } else if (weatherCondition.equals("Haze , haze")) {
                        mainLayout.setBackgroundResource(R.drawable.hazepm);
                    } else if (weatherCondition.equals("Mist , mist")) {
                        mainLayout.setBackgroundResource(R.drawable.mistpm);
                    } else if (weatherCondition.equals("Fog , fog")) {
                        mainLayout.setBackgroundResource(R.drawable.fogpm);
                    } else if (weatherCondition.equals("Clouds , broken clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.brokencloudspm);
                    } else if (weatherCondition.equals("Clouds , few clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.fewcloudspm);
                    } else if (weatherCondition.equals("Clouds , scattered clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.scatteredpm);
                    } else if (weatherCondition.equals("Clouds , overcast clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.overcastpm);
                    } else if (weatherCondition.contains("with rain")) {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainpm);
                    } else if (weatherCondition.equals("Drizzle , drizzle")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                    } else if (weatherCondition.equals("Rain , light rain")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                    } else if (weatherCondition.contains("Drizzle")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                    } else if (weatherCondition.equals("Rain , heavy intensity rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    } else if (weatherCondition.equals("Rain , moderate rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    } else if (weatherCondition.contains("Rain , shower rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    } else if (weatherCondition.equals("Thunderstorm , thunderstorm")) {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormpm);
                    } else if (weatherCondition.contains("rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    } else {
                        mainLayout.setBackgroundResource(R.drawable.smokepm);
                    }

                }
                else if (currentHour>=risingHour && currentHour!=12)
                {
                    // An equal hour was already taken by one of the two branches above, so this
                    // holds on every path into this branch.
                    if (currentHour > risingHour)
                    {
                        if (weatherCondition.equals("Clear , clear sky")) {
                            mainLayout.setBackgroundResource(R.drawable.clearskyam);
                        } else if (weatherCondition.equals("Smoke , smoke")) {
                            mainLayout.setBackgroundResource(R.drawable.smokeam);
                        } else if (weatherCondition.equals("Haze , haze")) {
                            mainLayout.setBackgroundResource(R.drawable.hazeam);
                        } else if (weatherCondition.equals("Mist , mist")) {
                            mainLayout.setBackgroundResource(R.drawable.mistam);
                        } else if (weatherCondition.equals("Fog , fog")) {
                            mainLayout.setBackgroundResource(R.drawable.fogam);
                        } else if (weatherCondition.equals("Clouds , broken clouds")) {
                            mainLayout.setBackgroundResource(R.drawable.brokencloudsam);
                        } else if (weatherCondition.equals("Clouds , few clouds")) {
                            mainLayout.setBackgroundResource(R.drawable.fewcloudsam);
                        } else if (weatherCondition.equals("Clouds , scattered clouds")) {
                            mainLayout.setBackgroundResource(R.drawable.scatteredam);
                        } else if (weatherCondition.equals("Clouds , overcast clouds")) {
                            mainLayout.setBackgroundResource(R.drawable.overcastam);
                        } else if (weatherCondition.contains("with rain")) {
                            mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainam);
                        } else if (weatherCondition.equals("Drizzle , drizzle")) {
                            mainLayout.setBackgroundResource(R.drawable.drizzleam);
                        } else if (weatherCondition.contains("Drizzle")) {
                            mainLayout.setBackgroundResource(R.drawable.drizzleam);
                        } else if (weatherCondition.equals("Rain , heavy intensity r3ain")) {
                            mainLayout.setBackgroundResource(R.drawable.rainam);
                        } else if (weatherCondition.equals("Rain , light rain")) {
                            mainLayout.setBackgroundResource(R.drawable.drizzleam);
                        } else if (weatherCondition.equals("Rain , moderate rain")) {
                            mainLayout.setBackgroundResource(R.drawable.rainam);
                        } else if (weatherCondition.contains("Rain , shower rain")) {
                            mainLayout.setBackgroundResource(R.drawable.rainam);
                        } else if (weatherCondition.equals("Thunderstorm , thunderstorm")) {
                            mainLayout.setBackgroundResource(R.drawable.thunderstormam);
                        } else if (weatherCondition.contains("rain")) {
                            mainLayout.setBackgroundResource(R.drawable.rainam);
                        } else {
                            mainLayout.setBackgroundResource(R.drawable.smokeam);
                        }                    }

                } else {
                    if (weatherCondition.equals("Clear , clear sky")) {
                        mainLayout.setBackgroundResource(R.drawable.clearskypm);
                    } else if (weatherCondition.equals("Smoke , smoke")) {
                        mainLayout.setBackgroundResource(R.drawable.smokepm);
                    } else if (weatherCondition.equals("Haze , haze")) {
                        mainLayout.setBackgroundResource(R.drawable.hazepm);
                    } else if (weatherCondition.equals("Mist , mist")) {
                        mainLayout.setBackgroundResource(R.drawable.mistpm);
                    } else if (weatherCondition.equals("Fog , fog")) {
                        mainLayout.setBackgroundResource(R.drawable.fogpm);
                    } else if (weatherCondition.equals("Clouds , broken clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.brokencloudspm);
                    } else if (weatherCondition.equals("Clouds , few clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.fewcloudspm);
                    } else if (weatherCondition.equals("Clouds , scattered clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.scatteredpm);
                    } else if (weatherCondition.equals("Clouds , overcast clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.overcastpm);
                    } else if (weatherCondition.contains("with rain")) {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainpm);
                    } else if (weatherCondition.equals("Drizzle , drizzle")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                    } else if (weatherCondition.equals("Rain , light rain")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                    } else if (weatherCondition.contains("Drizzle")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                    } else if (weatherCondition.equals("Rain , heavy intensity rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    } else if (weatherCondition.equals("Rain , moderate rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    } else if (weatherCondition.contains("Rain , shower rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    } else if (weatherCondition.equals("Thunderstorm , thunderstorm")) {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormpm);
                    } else if (weatherCondition.contains("rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    } else {
                        mainLayout.setBackgroundResource(R.drawable.smokepm);
                    }
                }
            }
            else if (lastTwo.equals("PM"))
            {
                // Sunset is parsed like sunrise: "06:45 PM " gives hour 6 and minute 45.
                String sunsetHr = sunset.substring(0,2);
                int settingHour = Integer.parseInt(sunsetHr);
                String sunsetMin = sunset.substring(3,5);
                int sunsetMinutes = Integer.parseInt(sunsetMin);
                // Same hour as sunset and at or past its minute means sunset has passed, so the pm
                // images apply. Example: sunset 06:45 and now 06:50 PM.
                if (currentHour == settingHour && currentMinutes>=sunsetMinutes)
                {
                    // In the PM lists the order differs from the AM lists: the thunderstorm and
                    // "with rain" tests come after the specific rain texts, still ahead of the
                    // broad "rain" catch-all. The first match still wins.
                    if (weatherCondition.equals("Clear , clear sky")) {
                        mainLayout.setBackgroundResource(R.drawable.clearskypm);
                    } else if (weatherCondition.equals("Smoke , smoke")) {
                        mainLayout.setBackgroundResource(R.drawable.smokepm);
                    } else if (weatherCondition.equals("Haze , haze")) {
                        mainLayout.setBackgroundResource(R.drawable.hazepm);
                    } else if (weatherCondition.equals("Mist , mist")) {
                        mainLayout.setBackgroundResource(R.drawable.mistpm);
                    } else if (weatherCondition.equals("Fog , fog")) {
                        mainLayout.setBackgroundResource(R.drawable.fogpm);
                    } else if (weatherCondition.equals("Clouds , broken clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.brokencloudspm);
                    } else if (weatherCondition.equals("Clouds , few clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.fewcloudspm);
                    } else if (weatherCondition.equals("Clouds , scattered clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.scatteredpm);
                    } else if (weatherCondition.equals("Clouds , overcast clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.overcastpm);
                    } else if (weatherCondition.equals("Drizzle , drizzle")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                    } else if (weatherCondition.contains("Drizzle")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                    } else if (weatherCondition.equals("Rain , light rain")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                    } else if (weatherCondition.equals("Rain , moderate rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    } else if (weatherCondition.contains("Rain , shower rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    } else if (weatherCondition.equals("Thunderstorm , thunderstorm")) {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormpm);
                    } else if (weatherCondition.contains("with rain")) {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainpm);
                    } else if (weatherCondition.contains("rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    } else {
                        mainLayout.setBackgroundResource(R.drawable.smokepm);
                    }

                } else if (currentHour == settingHour && currentMinutes<sunsetMinutes)
                {
                    if (weatherCondition.equals("Clear , clear sky")) {
                        mainLayout.setBackgroundResource(R.drawable.clearskyam);
                    } else if (weatherCondition.equals("Smoke , smoke")) {
                        mainLayout.setBackgroundResource(R.drawable.smokeam);
                    } else if (weatherCondition.equals("Haze , haze")) {
                        mainLayout.setBackgroundResource(R.drawable.hazeam);
                    } else if (weatherCondition.equals("Mist , mist")) {
                        mainLayout.setBackgroundResource(R.drawable.mistam);
                    } else if (weatherCondition.equals("Fog , fog")) {
                        mainLayout.setBackgroundResource(R.drawable.fogam);
                    } else if (weatherCondition.equals("Clouds , broken clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.brokencloudsam);
                    } else if (weatherCondition.equals("Clouds , few clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.fewcloudsam);
                    } else if (weatherCondition.equals("Clouds , scattered clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.scatteredam);
                    } else if (weatherCondition.equals("Clouds , overcast clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.overcastam);
                    } else if (weatherCondition.equals("Drizzle , drizzle")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzleam);
                    } else if (weatherCondition.contains("Drizzle")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzleam);
                    } else if (weatherCondition.equals("Rain , light rain")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzleam);
                    } else if (weatherCondition.equals("Rain , moderate rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    } else if (weatherCondition.equals("Rain , shower rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    } else if (weatherCondition.equals("Thunderstorm , thunderstorm")) {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormam);
                    } else if (weatherCondition.contains("with rain")) {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainam);
                    } else if (weatherCondition.contains("rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    } else {
                        mainLayout.setBackgroundResource(R.drawable.smokeam);
                    }

                }
                else if (currentHour>=settingHour && currentHour!=12)
                {
                    // Always true here, because an equal hour was taken by one of the two branches
                    // above.
                    if (currentHour > settingHour)
                    {
                        if (weatherCondition.equals("Clear , clear sky")) {
                            mainLayout.setBackgroundResource(R.drawable.clearskypm);
                        } else if (weatherCondition.equals("Smoke , smoke")) {
                            mainLayout.setBackgroundResource(R.drawable.smokepm);
                        } else if (weatherCondition.equals("Haze , haze")) {
                            mainLayout.setBackgroundResource(R.drawable.hazepm);
                        } else if (weatherCondition.equals("Mist , mist")) {
                            mainLayout.setBackgroundResource(R.drawable.mistpm);
                        } else if (weatherCondition.equals("Fog , fog")) {
                            mainLayout.setBackgroundResource(R.drawable.fogpm);
                        } else if (weatherCondition.equals("Clouds , broken clouds")) {
                            mainLayout.setBackgroundResource(R.drawable.brokencloudspm);
                        } else if (weatherCondition.equals("Clouds , few clouds")) {
                            mainLayout.setBackgroundResource(R.drawable.fewcloudspm);
                        } else if (weatherCondition.equals("Clouds , scattered clouds")) {
                            mainLayout.setBackgroundResource(R.drawable.scatteredpm);
                        } else if (weatherCondition.equals("Clouds , overcast clouds")) {
                            mainLayout.setBackgroundResource(R.drawable.overcastpm);
                        } else if (weatherCondition.equals("Drizzle , drizzle")) {
                            mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                        } else if (weatherCondition.contains("Drizzle")) {
                            mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                        } else if (weatherCondition.equals("Rain , light rain")) {
                            mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                        } else if (weatherCondition.equals("Rain , moderate rain")) {
                            mainLayout.setBackgroundResource(R.drawable.rainpm);
                        } else if (weatherCondition.contains("Rain , shower rain")) {
                            mainLayout.setBackgroundResource(R.drawable.rainpm);
                        } else if (weatherCondition.equals("Thunderstorm , thunderstorm")) {
                            mainLayout.setBackgroundResource(R.drawable.thunderstormpm);
                        } else if (weatherCondition.contains("with rain")) {
                            mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainpm);
                        } else if (weatherCondition.contains("rain")) {
                            mainLayout.setBackgroundResource(R.drawable.rainpm);
                        } else {
                            mainLayout.setBackgroundResource(R.drawable.smokepm);
                        }
                    }
                } else {
                    if (weatherCondition.equals("Clear , clear sky")) {
                        mainLayout.setBackgroundResource(R.drawable.clearskyam);
                    } else if (weatherCondition.equals("Smoke , smoke")) {
                        mainLayout.setBackgroundResource(R.drawable.smokeam);
                    } else if (weatherCondition.equals("Haze , haze")) {
                        mainLayout.setBackgroundResource(R.drawable.hazeam);
                    } else if (weatherCondition.equals("Mist , mist")) {
                        mainLayout.setBackgroundResource(R.drawable.mistam);
                    } else if (weatherCondition.equals("Fog , fog")) {
                        mainLayout.setBackgroundResource(R.drawable.fogam);
                    } else if (weatherCondition.equals("Clouds , broken clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.brokencloudsam);
                    } else if (weatherCondition.equals("Clouds , few clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.fewcloudsam);
                    } else if (weatherCondition.equals("Clouds , scattered clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.scatteredam);
                    } else if (weatherCondition.equals("Clouds , overcast clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.overcastam);
                    } else if (weatherCondition.equals("Drizzle , drizzle")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzleam);
                    } else if (weatherCondition.contains("Drizzle")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzleam);
                    } else if (weatherCondition.equals("Rain , light rain")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzleam);
                    } else if (weatherCondition.equals("Rain , moderate rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    } else if (weatherCondition.contains("Rain , shower rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    } else if (weatherCondition.equals("Thunderstorm , thunderstorm")) {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormam);
                    } else if (weatherCondition.contains("with rain")) {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainam);
                    } else if (weatherCondition.contains("rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    } else {
                        mainLayout.setBackgroundResource(R.drawable.smokeam);
                    }
                }

            }

        }

    }

    /**
     * Receives one MyTask result as strings, shows it, and saves it in MY_SHARED_PREF so the
     * offline paths can show it again. It then picks the background by the same rules as the
     * cached path in onCreate. main is the bare temperature, sunrise and sunset are read as Unix
     * seconds, and current must follow the fixed "hh:mm:ss AM" layout.
     */
    @Override
    public void getWeather(final String main, final String weatherCondition, final String countryCityName, final String current, final String humidity, final String wind, final String sunrise, final String sunset, final String clouds) {
        // The suffix comes from the field set just before the task started, so "31" becomes "31
        // °C" in metric.
        temperature.setText(main+" "+unitNotation);
        countryCity.setText(countryCityName);
        weatherDetails.setText(weatherCondition);
        time.setText(current);
        //Creating SharedPreference for checking previous weather data in case of no internet connection
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS_NAME,MODE_PRIVATE);
        // The same editor is used for both commits. The values put after the first commit are
        // written by the second commit further down.
        SharedPreferences.Editor firstEdit = sharedPreferences.edit();
        firstEdit.putString("temp",main+" "+unitNotation);
        firstEdit.putString("countryCity",countryCityName);
        firstEdit.putString("weatherDetails",weatherCondition);
        firstEdit.putString("time",current);
        // commit() writes synchronously before returning, so the temperature, city, condition and
        // time are stored before the formatting below runs.
        firstEdit.commit();

        humidityDetails.setText("Humidity: " + humidity + "%");
        windDetails.setText("Wind: " + wind + "m/s");
        cloudDetails.setText("Clouds: " + clouds + "%");
        // Sunrise is taken as seconds since the epoch and multiplied by 1000 for the millisecond
        // Date constructor, so 1500000000 becomes 1500000000000 ms. A non-numeric string makes
        // parseLong throw NumberFormatException before anything below runs.
        long rise = Long.parseLong(sunrise);
        Date dateRise = new Date(rise * 1000);
        // Gives a 12-hour time with its marker and a trailing space in the device's default time
        // zone and locale, for example "05:12 AM ". The hour always has two digits, which the
        // fixed-position parsing below relies on.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a ");
        String sunriseTime = sdf.format(dateRise);
        sunriseDetails.setText(sunriseTime);

        // The same formatter is used for sunset, so both strings have the layout the day/night
        // test expects.
        long set = Long.parseLong(sunset);
        Date dateSet = new Date(set * 1000);
        String sunsetTime = sdf.format(dateSet);
        sunsetDetails.setText(sunsetTime);
        // The cache keeps the bare humidity, wind and cloud numbers but the formatted sunrise and
        // sunset text. These are exactly what the cached display and the background test in
        // onCreate read back.
        firstEdit.putString("humidityDetail",humidity);
        firstEdit.putString("windDetail",wind);
        firstEdit.putString("cloudsDetail",clouds);
        firstEdit.putString("sunriseDetail",sunriseTime);
        firstEdit.putString("sunsetDetail",sunsetTime);
        firstEdit.commit();

        // For example "11:05:30 AM" gives marker "AM", hour 11 and minute 5.
        final String lastTwo = current.substring(9,11);
        int currentHour = Integer.parseInt(current.substring(0,2));
        int currentMinutes = Integer.parseInt(current.substring(3,5));

        // Repeats the background rules of the cached path in onCreate, but reads the sunrise and
        // sunset strings just formatted here. A change to the image rules must be made in both
        // places for a fresh result and a cached one to look alike.
        if (lastTwo.equals("AM"))
        {
            // "05:12 AM " gives rising hour 5 and minute 12.
            String sunriseHr = sunriseTime.substring(0,2);
            int risingHour = Integer.parseInt(sunriseHr);
            String sunriseMin = sunriseTime.substring(3,5);
            int sunriseMinutes = Integer.parseInt(sunriseMin);
            // Example: sunrise 05:12 and now "05:30:00 AM". The hour matches and 30 is not less
            // than 12, so sunrise has passed and the am images apply.
            if (currentHour == risingHour && currentMinutes>=sunriseMinutes)
            {
                // Tests run top to bottom and the first hit wins: exact texts, then "with rain",
                // the Drizzle and specific rain texts, then thunderstorm, then any "rain", with
                // smoke as the fallback.
                if (weatherCondition.equals("Clear , clear sky")) {
                    mainLayout.setBackgroundResource(R.drawable.clearskyam);
                } else if (weatherCondition.equals("Smoke , smoke")) {
                    mainLayout.setBackgroundResource(R.drawable.smokeam);
                } else if (weatherCondition.equals("Haze , haze")) {
                    mainLayout.setBackgroundResource(R.drawable.hazeam);
                } else if (weatherCondition.equals("Mist , mist")) {
                    mainLayout.setBackgroundResource(R.drawable.mistam);
                } else if (weatherCondition.equals("Fog , fog")) {
                    mainLayout.setBackgroundResource(R.drawable.fogam);
                } else if (weatherCondition.equals("Clouds , broken clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.brokencloudsam);
                } else if (weatherCondition.equals("Clouds , few clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.fewcloudsam);
                } else if (weatherCondition.equals("Clouds , scattered clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.scatteredam);
                } else if (weatherCondition.equals("Clouds , overcast clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.overcastam);
                } else if (weatherCondition.contains("with rain")) {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainam);
                } else if (weatherCondition.equals("Drizzle , drizzle")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                } else if (weatherCondition.contains("Drizzle")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                } else if (weatherCondition.equals("Rain , heavy intensity rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                } else if (weatherCondition.equals("Rain , light rain")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                } else if (weatherCondition.equals("Rain , moderate rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                } else if (weatherCondition.contains("Rain , shower rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                } else if (weatherCondition.equals("Thunderstorm , thunderstorm")) {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormam);
                } else if (weatherCondition.contains("rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                } else {
                    mainLayout.setBackgroundResource(R.drawable.smokeam);
                }

            } else if (currentHour == risingHour && currentMinutes<sunriseMinutes)
            {
                if (weatherCondition.equals("Clear , clear sky")) {
                    mainLayout.setBackgroundResource(R.drawable.clearskypm);
                } else if (weatherCondition.equals("Smoke , smoke")) {
                    mainLayout.setBackgroundResource(R.drawable.smokepm);
                } else if (weatherCondition.equals("Haze , haze")) {
                    mainLayout.setBackgroundResource(R.drawable.hazepm);
                } else if (weatherCondition.equals("Mist , mist")) {
                    mainLayout.setBackgroundResource(R.drawable.mistpm);
                } else if (weatherCondition.equals("Fog , fog")) {
                    mainLayout.setBackgroundResource(R.drawable.fogpm);
                } else if (weatherCondition.equals("Clouds , broken clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.brokencloudspm);
                } else if (weatherCondition.equals("Clouds , few clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.fewcloudspm);
                } else if (weatherCondition.equals("Clouds , scattered clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.scatteredpm);
                } else if (weatherCondition.equals("Clouds , overcast clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.overcastpm);
                } else if (weatherCondition.contains("with rain")) {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainpm);
                } else if (weatherCondition.equals("Drizzle , drizzle")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                } else if (weatherCondition.equals("Rain , light rain")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                } else if (weatherCondition.contains("Drizzle")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                } else if (weatherCondition.equals("Rain , heavy intensity rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                } else if (weatherCondition.equals("Rain , moderate rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                } else if (weatherCondition.contains("Rain , shower rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                } else if (weatherCondition.equals("Thunderstorm , thunderstorm")) {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormpm);
                } else if (weatherCondition.contains("rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                } else {
                    mainLayout.setBackgroundResource(R.drawable.smokepm);
                }

            }
            else if (currentHour>=risingHour && currentHour!=12)
            {
                // An equal hour was already handled, so this holds on every path into this branch.
                if (currentHour > risingHour)
                {
                    if (weatherCondition.equals("Clear , clear sky")) {
                        mainLayout.setBackgroundResource(R.drawable.clearskyam);
                    } else if (weatherCondition.equals("Smoke , smoke")) {
                        mainLayout.setBackgroundResource(R.drawable.smokeam);
                    } else if (weatherCondition.equals("Haze , haze")) {
                        mainLayout.setBackgroundResource(R.drawable.hazeam);
                    } else if (weatherCondition.equals("Mist , mist")) {
                        mainLayout.setBackgroundResource(R.drawable.mistam);
                    } else if (weatherCondition.equals("Fog , fog")) {
                        mainLayout.setBackgroundResource(R.drawable.fogam);
                    } else if (weatherCondition.equals("Clouds , broken clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.brokencloudsam);
                    } else if (weatherCondition.equals("Clouds , few clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.fewcloudsam);
                    } else if (weatherCondition.equals("Clouds , scattered clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.scatteredam);
                    } else if (weatherCondition.equals("Clouds , overcast clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.overcastam);
                    } else if (weatherCondition.contains("with rain")) {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainam);
                    } else if (weatherCondition.equals("Drizzle , drizzle")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzleam);
                    } else if (weatherCondition.contains("Drizzle")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzleam);
                    } else if (weatherCondition.equals("Rain , heavy intensity rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    } else if (weatherCondition.equals("Rain , light rain")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzleam);
                    } else if (weatherCondition.equals("Rain , moderate rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    } else if (weatherCondition.contains("Rain , shower rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    } else if (weatherCondition.equals("Thunderstorm , thunderstorm")) {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormam);
                    } else if (weatherCondition.contains("rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainam);
                    } else {
                        mainLayout.setBackgroundResource(R.drawable.smokeam);
                    }                }

            } else {
                if (weatherCondition.equals("Clear , clear sky")) {
                    mainLayout.setBackgroundResource(R.drawable.clearskypm);
                } else if (weatherCondition.equals("Smoke , smoke")) {
                    mainLayout.setBackgroundResource(R.drawable.smokepm);
                } else if (weatherCondition.equals("Haze , haze")) {
                    mainLayout.setBackgroundResource(R.drawable.hazepm);
                } else if (weatherCondition.equals("Mist , mist")) {
                    mainLayout.setBackgroundResource(R.drawable.mistpm);
                } else if (weatherCondition.equals("Fog , fog")) {
                    mainLayout.setBackgroundResource(R.drawable.fogpm);
                } else if (weatherCondition.equals("Clouds , broken clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.brokencloudspm);
                } else if (weatherCondition.equals("Clouds , few clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.fewcloudspm);
                } else if (weatherCondition.equals("Clouds , scattered clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.scatteredpm);
                } else if (weatherCondition.equals("Clouds , overcast clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.overcastpm);
                } else if (weatherCondition.contains("with rain")) {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainpm);
                } else if (weatherCondition.equals("Drizzle , drizzle")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                } else if (weatherCondition.equals("Rain , light rain")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                } else if (weatherCondition.contains("Drizzle")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                } else if (weatherCondition.equals("Rain , heavy intensity rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                } else if (weatherCondition.equals("Rain , moderate rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                } else if (weatherCondition.contains("Rain , shower rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                } else if (weatherCondition.equals("Thunderstorm , thunderstorm")) {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormpm);
                } else if (weatherCondition.contains("rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                } else {
                    mainLayout.setBackgroundResource(R.drawable.smokepm);
                }
            }
        }
        else if (lastTwo.equals("PM"))
        {
            // "06:45 PM " gives setting hour 6 and minute 45.
            String sunsetHr = sunsetTime.substring(0,2);
            int settingHour = Integer.parseInt(sunsetHr);
            String sunsetMin = sunsetTime.substring(3,5);
            int sunsetMinutes = Integer.parseInt(sunsetMin);
            // Example: sunset 06:45 and now 06:50 PM. The hour matches and 50 is not less than 45,
            // so it is night.
            if (currentHour == settingHour && currentMinutes>=sunsetMinutes)
            {
                // As in the cached path, the PM lists test the thunderstorm and "with rain" texts
                // after the specific rain texts, still before the broad "rain" catch-all.
                if (weatherCondition.equals("Clear , clear sky")) {
                    mainLayout.setBackgroundResource(R.drawable.clearskypm);
                } else if (weatherCondition.equals("Smoke , smoke")) {
                    mainLayout.setBackgroundResource(R.drawable.smokepm);
                } else if (weatherCondition.equals("Haze , haze")) {
                    mainLayout.setBackgroundResource(R.drawable.hazepm);
                } else if (weatherCondition.equals("Mist , mist")) {
                    mainLayout.setBackgroundResource(R.drawable.mistpm);
                } else if (weatherCondition.equals("Fog , fog")) {
                    mainLayout.setBackgroundResource(R.drawable.fogpm);
                } else if (weatherCondition.equals("Clouds , broken clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.brokencloudspm);
                } else if (weatherCondition.equals("Clouds , few clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.fewcloudspm);
                } else if (weatherCondition.equals("Clouds , scattered clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.scatteredpm);
                } else if (weatherCondition.equals("Clouds , overcast clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.overcastpm);
                } else if (weatherCondition.equals("Drizzle , drizzle")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                } else if (weatherCondition.contains("Drizzle")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                } else if (weatherCondition.equals("Rain , light rain")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                } else if (weatherCondition.equals("Rain , moderate rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                } else if (weatherCondition.contains("Rain , shower rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                } else if (weatherCondition.equals("Thunderstorm , thunderstorm")) {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormpm);
                } else if (weatherCondition.contains("with rain")) {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainpm);
                } else if (weatherCondition.contains("rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainpm);
                } else {
                    mainLayout.setBackgroundResource(R.drawable.smokepm);
                }

            } else if (currentHour == settingHour && currentMinutes<sunsetMinutes)
            {
                if (weatherCondition.equals("Clear , clear sky")) {
                    mainLayout.setBackgroundResource(R.drawable.clearskyam);
                } else if (weatherCondition.equals("Smoke , smoke")) {
                    mainLayout.setBackgroundResource(R.drawable.smokeam);
                } else if (weatherCondition.equals("Haze , haze")) {
                    mainLayout.setBackgroundResource(R.drawable.hazeam);
                } else if (weatherCondition.equals("Mist , mist")) {
                    mainLayout.setBackgroundResource(R.drawable.mistam);
                } else if (weatherCondition.equals("Fog , fog")) {
                    mainLayout.setBackgroundResource(R.drawable.fogam);
                } else if (weatherCondition.equals("Clouds , broken clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.brokencloudsam);
                } else if (weatherCondition.equals("Clouds , few clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.fewcloudsam);
                } else if (weatherCondition.equals("Clouds , scattered clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.scatteredam);
                } else if (weatherCondition.equals("Clouds , overcast clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.overcastam);
                } else if (weatherCondition.equals("Drizzle , drizzle")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                } else if (weatherCondition.contains("Drizzle")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                } else if (weatherCondition.equals("Rain , light rain")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                } else if (weatherCondition.equals("Rain , moderate rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                } else if (weatherCondition.contains("Rain , shower rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                } else if (weatherCondition.equals("Thunderstorm , thunderstorm")) {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormam);
                } else if (weatherCondition.contains("with rain")) {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainam);
                } else if (weatherCondition.contains("rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                } else {
                    mainLayout.setBackgroundResource(R.drawable.smokeam);
                }

            }
            else if (currentHour>=settingHour && currentHour!=12)
            {
                // Holds on every path here, because an equal hour was taken by the two branches
                // above.
                if (currentHour > settingHour)
                {
                    if (weatherCondition.equals("Clear , clear sky")) {
                        mainLayout.setBackgroundResource(R.drawable.clearskypm);
                    } else if (weatherCondition.equals("Smoke , smoke")) {
                        mainLayout.setBackgroundResource(R.drawable.smokepm);
                    } else if (weatherCondition.equals("Haze , haze")) {
                        mainLayout.setBackgroundResource(R.drawable.hazepm);
                    } else if (weatherCondition.equals("Mist , mist")) {
                        mainLayout.setBackgroundResource(R.drawable.mistpm);
                    } else if (weatherCondition.equals("Fog , fog")) {
                        mainLayout.setBackgroundResource(R.drawable.fogpm);
                    } else if (weatherCondition.equals("Clouds , broken clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.brokencloudspm);
                    } else if (weatherCondition.equals("Clouds , few clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.fewcloudspm);
                    } else if (weatherCondition.equals("Clouds , scattered clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.scatteredpm);
                    } else if (weatherCondition.equals("Clouds , overcast clouds")) {
                        mainLayout.setBackgroundResource(R.drawable.overcastpm);
                    } else if (weatherCondition.equals("Drizzle , drizzle")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                    } else if (weatherCondition.contains("Drizzle")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                    } else if (weatherCondition.equals("Rain , light rain")) {
                        mainLayout.setBackgroundResource(R.drawable.drizzlepm);
                    } else if (weatherCondition.equals("Rain , moderate rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    } else if (weatherCondition.contains("Rain , shower rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    } else if (weatherCondition.equals("Thunderstorm , thunderstorm")) {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormpm);
                    } else if (weatherCondition.contains("with rain")) {
                        mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainpm);
                    } else if (weatherCondition.contains("rain")) {
                        mainLayout.setBackgroundResource(R.drawable.rainpm);
                    } else {
                        mainLayout.setBackgroundResource(R.drawable.smokepm);
                    }
                }
            } else {
                if (weatherCondition.equals("Clear , clear sky")) {
                    mainLayout.setBackgroundResource(R.drawable.clearskyam);
                } else if (weatherCondition.equals("Smoke , smoke")) {
                    mainLayout.setBackgroundResource(R.drawable.smokeam);
                } else if (weatherCondition.equals("Haze , haze")) {
                    mainLayout.setBackgroundResource(R.drawable.hazeam);
                } else if (weatherCondition.equals("Mist , mist")) {
                    mainLayout.setBackgroundResource(R.drawable.mistam);
                } else if (weatherCondition.equals("Fog , fog")) {
                    mainLayout.setBackgroundResource(R.drawable.fogam);
                } else if (weatherCondition.equals("Clouds , broken clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.brokencloudsam);
                } else if (weatherCondition.equals("Clouds , few clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.fewcloudsam);
                } else if (weatherCondition.equals("Clouds , scattered clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.scatteredam);
                } else if (weatherCondition.equals("Clouds , overcast clouds")) {
                    mainLayout.setBackgroundResource(R.drawable.overcastam);
                } else if (weatherCondition.equals("Drizzle , drizzle")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                } else if (weatherCondition.contains("Drizzle")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                } else if (weatherCondition.equals("Rain , light rain")) {
                    mainLayout.setBackgroundResource(R.drawable.drizzleam);
                } else if (weatherCondition.equals("Rain , moderate rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                } else if (weatherCondition.contains("Rain , shower rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                } else if (weatherCondition.equals("Thunderstorm , thunderstorm")) {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormam);
                } else if (weatherCondition.contains("with rain")) {
                    mainLayout.setBackgroundResource(R.drawable.thunderstormwithrainam);
                } else if (weatherCondition.contains("rain")) {
                    mainLayout.setBackgroundResource(R.drawable.rainam);
                } else {
                    mainLayout.setBackgroundResource(R.drawable.smokeam);
                }
            }

        }
    }

    /**
     * Returns true only when the system supplies a ConnectivityManager that reports an active
     * network which is connected; every other case gives false. Being static, it takes the Context
     * as an argument, and every caller here passes the application context.
     */
    public static boolean isNetworkStatusAvialable(Context context)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // getActiveNetworkInfo gives null when there is no default network, and the check
            // below turns that into false.
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (netInfo != null) {
                return netInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * Returns the cached temperature text, or the empty string when nothing is cached; callers
     * treat empty as no cached weather. getWeather always stores the number followed by a space
     * and the suffix, so a saved value is never empty.
     */
    public String checkPreviousWeather()
    {
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS_NAME,Context.MODE_PRIVATE);
        String temp = sharedPreferences.getString("temp","");
        return temp;
    }

    /**
     * Reads the whole current-conditions cache into a map with renamed keys. "temp" becomes
     * temperature, "countryCity" becomes city, "weatherDetails" becomes weather, "time" stays the
     * same, and the Detail keys lose that suffix. Each absent entry becomes an empty string, but
     * the time and sunrise parsing in onCreate still needs full values.
     */
    public HashMap getPreviousWeather()
    {
        // The map is untyped, so callers get each value as Object and convert it with toString().
        HashMap map = new HashMap();
        SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS_NAME,Context.MODE_PRIVATE);
        String temp = sharedPreferences.getString("temp","");
        map.put("temperature",temp);
        String countryCity = sharedPreferences.getString("countryCity","");
        map.put("city",countryCity);
        String weatherDetails = sharedPreferences.getString("weatherDetails","");
        map.put("weather",weatherDetails);
        String updateTime = sharedPreferences.getString("time","");
        map.put("time",updateTime);
        String humidityRatio = sharedPreferences.getString("humidityDetail","");
        map.put("humidity",humidityRatio);
        String cloudsRatio = sharedPreferences.getString("cloudsDetail","");
        map.put("clouds",cloudsRatio);
        String windSpeed = sharedPreferences.getString("windDetail","");
        map.put("wind",windSpeed);
        String sunriseTime = sharedPreferences.getString("sunriseDetail","");
        map.put("sunrise",sunriseTime);
        String sunsetTime = sharedPreferences.getString("sunsetDetail","");
        map.put("sunset",sunsetTime);

        return map;
    }
// Functions to refresh the page data, getting cities and forecast etc.
    public void getForecast()
    {
        // Tapping the extended label rereads the home city from MySettings and updates homeCity.
        // It then opens ExtendedForecast with that city as the CITYID extra and request code 1, so
        // returning with RESULT_OK triggers the refetch in onActivityResult.
        extended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ExtendedForecast.class);
                MySettings.context = getApplicationContext();
                homeCity = MySettings.getHomeCity();
                intent.putExtra("CITYID",homeCity);
                startActivityForResult(intent,1);
            }
        });
    }

    public void refreshPage()
    {
        // Online, a tap fetches only current conditions; the forecast store is updated only
        // through onActivityResult. Offline, the cached values are shown again when there are any,
        // but the background is not recomputed.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This toast shows on every tap, including taps where no fetch can start.
                Toast.makeText(MainActivity.this,"Updating...",Toast.LENGTH_LONG).show();
                if (isNetworkStatusAvialable(getApplicationContext())) {
                    MyTask refreshTask = new MyTask(MainActivity.this);
                    MySettings.context = getApplicationContext();
                    // Unit and city are reread on each tap, so changes saved in Settings take
                    // effect at the next refresh even without a RESULT_OK.
                    if (MySettings.getTempUnit().equals("C"))
                    {
                        temperatureUnit = "metric";
                        unitNotation = "°C";
                    }
                    else
                    {
                        temperatureUnit = "imperial";
                        unitNotation = "°F";
                    }
                    homeCity = MySettings.getHomeCity();
                    refreshTask.execute(homeCity,temperatureUnit);
                }
                else if (checkPreviousWeather().equals("")){
                    Toast.makeText(MainActivity.this,"Check your internet connection and turned it on",Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(MainActivity.this,"Check your internet connection and turned it on",Toast.LENGTH_LONG).show();
                    // Offline with a cache, the same fields as the cached path in onCreate are
                    // shown again, while the background keeps whatever image was last set.
                    HashMap weatherMap = getPreviousWeather();
                    String previousTemp = weatherMap.get("temperature").toString();
                    temperature.setText(previousTemp);
                    String countryCityName = weatherMap.get("city").toString();
                    countryCity.setText(countryCityName);
                    String weather = weatherMap.get("weather").toString();
                    weatherDetails.setText(weather);
                    String updatedTime = weatherMap.get("time").toString();
                    time.setText(updatedTime);
                    String humidity = weatherMap.get("humidity").toString();
                    humidityDetails.setText("Humidity "+humidity+"%");
                    String wind = weatherMap.get("wind").toString();
                    windDetails.setText("Wind: "+wind+"m/s");
                    String clouds = weatherMap.get("clouds").toString();
                    cloudDetails.setText("Clouds: "+clouds+"%");
                    String sunrise = weatherMap.get("sunrise").toString();
                    sunriseDetails.setText(sunrise);
                    String sunset = weatherMap.get("sunset").toString();
                    sunsetDetails.setText(sunset);
                }
            }
        });
    }

    public void getCities()
    {
        // Opens Cities with request code 1. The choice is picked up through MySettings in
        // onActivityResult, which does not read the returned Intent.
        cities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent citiesIntent = new Intent(MainActivity.this, Cities.class);
                startActivityForResult(citiesIntent,1);
            }
        });
    }

    public void shareWeather()
    {
        // Shares the cached values rather than what the views show, and only warns when the cache
        // is empty.
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPreviousWeather().equals(""))
                {
                    Toast.makeText(MainActivity.this,"No Data to be Shared",Toast.LENGTH_LONG).show();
                }
                else
                    {
                    // Only six cached values are used; sunrise, sunset and the update time are
                    // left out of the message.
                    HashMap weatherMap = getPreviousWeather();
                    String previousTemp = weatherMap.get("temperature").toString();
                    String countryCityName = weatherMap.get("city").toString();
                    String weather = weatherMap.get("weather").toString();
                    String humidity = weatherMap.get("humidity").toString();
                    String wind = weatherMap.get("wind").toString();
                    String clouds = weatherMap.get("clouds").toString();

                    // This opens the messaging app with the text pre-filled. The user still
                    // chooses the recipient and sends the message. Without such an app, the user
                    // is told.
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    smsIntent.setType("vnd.android-dir/mms-sms");
                    // Example: a cached "31 °C", "Clear , clear sky" and "Lahore", with humidity
                    // 40, wind 3.1 and clouds 0, give "Temperature is : 31 °C and weather
                    // condition is Clear , clear sky in Lahore Right now Humidity Level is : 40 %"
                    // followed by the wind and cloud sentences.
                    smsIntent.putExtra("sms_body","Temperature is : "+previousTemp+" and weather condition is "+weather+" in "+countryCityName+" Right now Humidity Level is : " +humidity+" %. Wind speed is "+wind+" m/s. Percentage of clouds covered sky is "+ clouds+"%");
                    try {
                        startActivity(smsIntent);
                    } catch (ActivityNotFoundException e) {
                        // Shows a short toast when no app accepts the intent.
                        Toast.makeText(MainActivity.this,"No Messaging App Found",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
    public void goToSettings()
    {
        // Opens Settings with request code 1. Whatever home city and unit MySettings reports
        // afterwards is applied in onActivityResult when Settings returns RESULT_OK.
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingsIntent  = new Intent(MainActivity.this,Settings.class);
                startActivityForResult(settingsIntent,1);

            }
        });
    }

    /**
     * Handles the return from Settings, Cities and ExtendedForecast, which all use request code 1.
     * On RESULT_OK it rereads the city and unit and, when online, starts both the
     * current-conditions task and the forecast task. Any other result changes nothing, and the
     * returned Intent is not read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK)
        {
            MySettings.context = getApplicationContext();
            String city = MySettings.getHomeCity();
            // The unit fields must be set before the tasks start, because getWeather and the
            // forecast callbacks add unitNotation when their results arrive.
            if (MySettings.getTempUnit().equals("C"))
            {
                temperatureUnit = "metric";
                unitNotation = "°C";
            }
            else
            {
                temperatureUnit = "imperial";
                unitNotation = "°F";
            }
            if (isNetworkStatusAvialable(getApplicationContext()))
            {
                // Two separate tasks: MyTask reports through getWeather and ExtendedTask through
                // the five forecast callbacks. This code does not fix which finishes first.
                MyTask task = new MyTask(MainActivity.this);
                task.execute(city,temperatureUnit);
                ExtendedTask extendedTask = new ExtendedTask(MainActivity.this);
                extendedTask.execute(city,temperatureUnit);
            }
            else
            {
                // The unit fields above are updated even offline, and the next refresh rereads
                // both unit and city anyway.
                Toast.makeText(MainActivity.this,"No Internet connection found, Refresh for current temperature update",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only the first-day callback records the update time, using a 24-hour "HH:mm:ss" clock, and
     * the home city the forecast is for. For example 19:05:30 is written as "19:05:30".
     */
    @Override
    public void getFirstForecastDetail(String dayOne,String dayOneTemp,String dayOneWeather) {
        // Calendar.getInstance() uses the device's default time zone, so the stored time is local
        // time.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        String time  = simpleDateFormat.format(c.getTime());

        // All five forecast callbacks write to this same store under their own keys. Each callback
        // overwrites only its own day from the previous fetch.
        SharedPreferences sharedPreferences = getSharedPreferences(SECOND_SHARED_PREF,MODE_PRIVATE);
        SharedPreferences.Editor firstedit = sharedPreferences.edit();
        firstedit.putString("firstDate",dayOne);
        // Stored as one string of temperature, suffix and condition: "31", "°C" and "Clear" give
        // "31 °C, Clear".
        firstedit.putString("firstTemp",dayOneTemp+" "+unitNotation+", "+dayOneWeather);
        firstedit.putString("updatetime",time);
        // The city is read from MySettings at callback time, relying on the context set earlier in
        // onCreate or onActivityResult.
        firstedit.putString("forecastCity",MySettings.getHomeCity());
        firstedit.commit();
    }

    @Override
    public void getSecondForecastDetail(String dayTwo,String dayTwoTemp,String dayTwoWeather) {
        // The second day stores only its date and combined text; the first-day entry alone carries
        // the update time and city.
        SharedPreferences sharedPreferences = getSharedPreferences(SECOND_SHARED_PREF,MODE_PRIVATE);
        SharedPreferences.Editor secondEdit = sharedPreferences.edit();
        secondEdit.putString("secondDate",dayTwo);
        // Example in imperial units: "28" and "Clouds" give "28 °F, Clouds".
        secondEdit.putString("secondTemp",dayTwoTemp+" "+unitNotation+", "+dayTwoWeather);
        secondEdit.commit();
    }

    @Override
    public void getThirdForecastDetail(String dayThree,String dayThreeTemp,String dayThreeWeather) {
        // The third day is written under thirdDate and thirdTemp, in the same format as the other
        // days.
        SharedPreferences sharedPreferences = getSharedPreferences(SECOND_SHARED_PREF,MODE_PRIVATE);
        SharedPreferences.Editor thirdEdit = sharedPreferences.edit();
        thirdEdit.putString("thirdDate",dayThree);
        thirdEdit.putString("thirdTemp",dayThreeTemp+" "+unitNotation+", "+dayThreeWeather);
        thirdEdit.commit();
    }

    @Override
    public void getFourthForecastDetail(String dayFour,String dayFourTemp,String dayFourWeather) {
        // Each callback commits on its own, so the store can hold a mix of new and old days until
        // all five have arrived.
        SharedPreferences sharedPreferences = getSharedPreferences(SECOND_SHARED_PREF,MODE_PRIVATE);
        SharedPreferences.Editor fourthEdit = sharedPreferences.edit();
        fourthEdit.putString("fourthDate",dayFour);
        fourthEdit.putString("fourthTemp",dayFourTemp+" "+unitNotation+", "+dayFourWeather);
        fourthEdit.commit();
    }

    @Override
    public void getFifthForecastDetail(String dayFive,String dayFiveTemp,String dayFiveWeather) {
        // The fifth and last day of the set is written the same way, under fifthDate and
        // fifthTemp.
        SharedPreferences sharedPreferences = getSharedPreferences(SECOND_SHARED_PREF,MODE_PRIVATE);
        SharedPreferences.Editor fifthEdit = sharedPreferences.edit();
        fifthEdit.putString("fifthDate",dayFive);
        fifthEdit.putString("fifthTemp",dayFiveTemp+" "+unitNotation+", "+dayFiveWeather);
        fifthEdit.commit();
    }
}
