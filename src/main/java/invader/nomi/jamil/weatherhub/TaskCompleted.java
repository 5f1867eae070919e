package invader.nomi.jamil.weatherhub;

/**
 * Receiver for one current-weather reading; every value is text as the web service gives it,
 * except current, the fetch time as "hh:mm:ss a", and weather, "main , description".
 */
public interface TaskCompleted {
    void getWeather(String main, String weather, String countryCityName, String current, String humidity, String wind, String sunrise, String sunset, String clouds);
}
