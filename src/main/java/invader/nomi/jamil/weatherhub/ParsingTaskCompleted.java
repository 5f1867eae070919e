package invader.nomi.jamil.weatherhub;

import java.util.ArrayList;

/**
 * Receiver for the city names that ParsingLocalFile reads from the assets.
 */
public interface ParsingTaskCompleted {
    void getCitiesDetails(ArrayList<String> citiesname);
}
