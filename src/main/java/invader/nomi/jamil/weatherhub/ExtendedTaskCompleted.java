package invader.nomi.jamil.weatherhub;

/**
 * Receiver for the five daily forecasts; each method gets the slot time text, the temperature as
 * text and "main, description".
 */
public interface ExtendedTaskCompleted {
    void getFirstForecastDetail(String dayOne, String dayOneTemp, String dayOneWeather);
    void getSecondForecastDetail(String daytwo, String dayTwoTemp, String dayTwoWeather);
    void getThirdForecastDetail(String day, String dayThreeTemp, String dayThreeWeather);
    void getFourthForecastDetail(String day, String dayThreeTemp, String dayThreeWeather);
    void getFifthForecastDetail(String day, String dayThreeTemp, String dayThreeWeather);
}
