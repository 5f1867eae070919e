/*
 * Lists favourite city names read through DataBaseHelper as tappable rows, and opens FavouriteCity
 * for the tapped name. onCreate wires the back arrow to finish, finds the target layout and
 * creates the database helper before building the list, because the build writes into linearLayout
 * and reads from myDataBase. The list is rebuilt from scratch on each call, and the activity
 * reports RESULT_OK to its caller.
 */
package invader.nomi.jamil.weatherhub;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FavouriteCitiesList extends AppCompatActivity {
    LinearLayout linearLayout;
    DataBaseHelper myDataBase;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_cities_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.favouritecitiesToolbar);
        toolbar.setTitle("Favourite Cities");
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        linearLayout = (LinearLayout) findViewById(R.id.citynamesLayout);
        myDataBase = new DataBaseHelper(this);
        getAllFavouriteCityNames();
    }

    /**
     * Clears the layout first, so calling this again does not duplicate rows. It adds one row per
     * cursor row, and an empty cursor leaves the layout empty.
     */
    public void getAllFavouriteCityNames(){
        linearLayout.removeAllViews();
        Cursor allCities = myDataBase.getCityNames();
        while(allCities.moveToNext()){
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // MATCH_PARENT replaces the WRAP_CONTENT width so each row spans the layout, while the
            // height stays wrapped. The margin and padding are in pixels, and setTextSize(25) is
            // in sp.
            linearLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            linearLayoutParams.topMargin = 5;
            final TextView textView = new TextView(this);
            String city_name = allCities.getString(allCities.getColumnIndex("CITY_NAME"));
            textView.setText(city_name);
            textView.setPadding(10,10,10,10);
            textView.setBackgroundColor(Color.parseColor("#e2e7e7"));
            textView.setTextSize(25);
            textView.setLayoutParams(linearLayoutParams);
            linearLayout.addView(textView);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Read at click time from the row itself, so it equals the CITY_NAME value
                    // shown, and it is sent under the "city" key.
                    String selected_city = textView.getText().toString();
                    Intent mainIntent = new Intent(FavouriteCitiesList.this, FavouriteCity.class);
                    Bundle extras = new Bundle();
                    extras.putString("city", selected_city);
                    mainIntent.putExtras(extras);
                    startActivity(mainIntent);

                }
            });

        }
        // The click listeners hold their TextView, not the cursor, so closing it after the loop
        // does not affect them.
        allCities.close();
        // Report a result to the calling activity
        Intent returnIntent = new Intent();
        returnIntent.putExtra("result","MyResult");
        // The caller sees OK even when no city exists.
        setResult(RESULT_OK,returnIntent);
    }
}
