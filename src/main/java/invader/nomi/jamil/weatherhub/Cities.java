/*
 * Lets the user pick a city from an autocomplete list and add it as a favourite. The city names
 * come from SharedPreferences when they are there. Otherwise a ParsingLocalFile task reads
 * citylist.json and hands the names back through getCitiesDetails, which fills the adapter and
 * saves the names for the next launch. Pressing the add button stores the typed name through
 * DataBaseHelper and opens FavouriteCity for it. It also sets this screen's result to RESULT_OK,
 * so the calling ExtendedForecast reloads its forecast when the user comes back.
 */
package invader.nomi.jamil.weatherhub;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class Cities extends AppCompatActivity implements ParsingTaskCompleted {
 Button addCityButton;
 DataBaseHelper dataBaseHelper;
 /**
  * Backing list of the adapter built in getCitiesDetails; it is cleared and refilled on each
  * delivery rather than replaced.
  */
 ArrayList<String>names;
 AutoCompleteTextView searchBar;
 /**
  * Preferences file holding only the cached city set under the key "cities", kept apart from the
  * SHARED_PREF file where ExtendedForecast caches its forecast.
  */
 private String Shared_Pref_Name = "CITIES_SHARED_PREF";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cities);
        Toolbar toolbar = (Toolbar) findViewById(R.id.citiesToolbar);
        toolbar.setTitle("Add City");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(); //this will finish the current activity so user goes back
            }
        });
        searchBar = (AutoCompleteTextView)findViewById(R.id.searchBar);
        addCityButton = (Button)findViewById(R.id.addFavouriteCity); //button click will show weather on favourite city

        dataBaseHelper = new DataBaseHelper(this);
        names = new ArrayList<>();
        // An empty cached set starts a parse of citylist.json, and that includes the first launch,
        // when the key is absent. The adapter is attached later in getCitiesDetails, so
        // autocomplete offers nothing until the task delivers.
        if(getArray().isEmpty()){
            Toast.makeText(this, "Loading all Cities, it will take some seconds ", Toast.LENGTH_LONG).show();
            //use background thread to parse Json file
            ParsingLocalFile task = new ParsingLocalFile(Cities.this);
            task.execute("citylist.json");
        }
        else {
            ArrayList<String> allCities = getArray();
            ArrayAdapter adapter = new ArrayAdapter(this,android.R.layout.simple_list_item_1, allCities);
            searchBar.setAdapter(adapter);
        }
        // Only wires the add button's listener; it runs in both branches, so adding a typed city
        // works even while the list is still loading.
        showCityWeather();
    }

    /**
     * Copies the stored set into a new list. Because it is a set, the order is whatever the
     * HashSet yields and repeated names appear once.
     */
    public ArrayList<String> getArray(){
        SharedPreferences sharedPreferences = getSharedPreferences(Shared_Pref_Name,MODE_PRIVATE);
        Set<String> set = sharedPreferences.getStringSet("cities",new HashSet<String>());
        ArrayList<String>allCities = new ArrayList<String>(set);
        return allCities;
    }

    /**
     * Callback from the parsing task. It rebuilds the adapter over names and writes the same names
     * as a string set, so a delivered list A, B, A is stored and later reloaded as two entries.
     */
    @Override
    public void getCitiesDetails(ArrayList<String> citiesname) {

        //city names parsed in the background task are delivered here
        names.clear();//clear previous data
        names.addAll(citiesname);
        ArrayAdapter adapter = new ArrayAdapter(Cities.this,android.R.layout.simple_list_item_1, names);
        searchBar.setAdapter(adapter);

        //will also save this to shared preference
        SharedPreferences sharedPreferences = getSharedPreferences(Shared_Pref_Name,MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Set<String> set = new HashSet<String>();
        set.clear();
        set.addAll(names);
        editor.putStringSet("cities",set);
        // commit writes synchronously, so the city set is stored before this callback returns.
        editor.commit();
    }

    public void showCityWeather(){
        addCityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any non-empty text passes, including spaces or a name that is not in the list;
                // nothing here compares it with the suggestions.
                if(searchBar.length() > 0){
                    String cityName = searchBar.getText().toString();
                    // The name is read before the field is cleared, so clearing does not change
                    // what is stored or sent to FavouriteCity.
                    searchBar.setText("");
                    //Add this city to my database
                        dataBaseHelper.addCitiesData(cityName);

                    //then show the weather of this city
                        Intent mainIntent = new Intent(Cities.this, FavouriteCity.class);
                        mainIntent.putExtra("city",cityName);

                    // The result is set before FavouriteCity opens. If the user leaves this screen
                    // straight afterwards, the caller still receives RESULT_OK with the "result"
                    // extra.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result","MyResult");
                    setResult(RESULT_OK,returnIntent);

                        startActivityForResult(mainIntent,1);
                }else {
                    Toast.makeText(Cities.this, "Type or Enter Valid City Name", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Whatever FavouriteCity returns, with any request or result code, this screen's own result is
     * set again to RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result","MyResult");
        setResult(RESULT_OK,returnIntent);
    }

    //options menu, it usually appears at 3 dots on the top right side
    //when user click on add option, it means that it wants to add new city to favourite list
    // so we will show the search bar and button

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only the addCity item reveals the search bar and the add button; every item is still passed
     * on to the superclass handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.addCity) {
            searchBar.setVisibility(View.VISIBLE);
            addCityButton.setVisibility(View.VISIBLE);
        }
        return super.onOptionsItemSelected(item);
    }
}
