/*
 * Opens one SQLite database, WEATHER.DB at version 1, with a single CITIES table of auto-numbered
 * rows that each hold a city name. Cities adds favourites through addCitiesData, and checkCity and
 * getCityNames read them back.
 */
package invader.nomi.jamil.weatherhub;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
    public static String DATABASE_NAME = "WEATHER.DB";
    public static String CITIES_TABLE = "CITIES";
    public static String TABLE_ID = "ID";
    public static String CITIES_ID = "CITY_ID";
    public static String CITIES_NAME = "CITY_NAME";

        public DataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Only CITY_NAME carries data, and the table has no uniqueness rule, so adding the same
        // name twice gives two rows with different IDs.
        sqLiteDatabase.execSQL("CREATE TABLE " + CITIES_TABLE +" (ID INTEGER PRIMARY KEY AUTOINCREMENT, CITY_NAME TEXT )");
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        }

        public boolean addCitiesData(String name){ //id is primary key
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put (CITIES_NAME,name);
            // insert returns -1 on failure and the new row id otherwise, which becomes false and
            // true.
            long result = db.insert(CITIES_TABLE,null,contentValues);
            if(result == -1){
                return false;
            }else {
                return true;
            }
        }

        /**
         * Returns true when no row has exactly this name, so true means the city is not stored
         * yet.
         */
        public boolean checkCity(String city){
            SQLiteDatabase db = this.getReadableDatabase();
            String myQuery = " SELECT * FROM CITIES WHERE " + CITIES_NAME + " = ? ";
            Cursor cursor = db.rawQuery(myQuery,new String[]{String.valueOf(city)});

            if(cursor.getCount() ==0){
                cursor.close();
                return true;
            }else {
                cursor.close();
                return false;
            }
        }

        /**
         * Returns the open cursor over every row and column; the caller reads it and closes it.
         */
        public Cursor getCityNames(){
            String myquery = "SELECT * FROM " +CITIES_TABLE;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(myquery,null);
            return cursor;

        }



    }
