/*
 * Receives one forecast slot per method, called first to fifth by ExtendedTask: a timestamp or
 * date text, a temperature text, and "main, description" weather text.
 */
package invader.nomi.jamil.weatherhub;

public interface ExtendedTaskCompleted {
    void getFirstForecastDetail(String dayOne, String dayOneTemp, String dayOneWeather);
    void getSecondForecastDetail(String dayTwo, String dayTwoTemp, String dayTwoWeather);
    void getThirdForecastDetail(String dayThree, String dayThreeTemp, String dayThreeWeather);
    void getFourthForecastDetail(String dayFour, String dayFourTemp, String dayFourWeather);
    void getFifthForecastDetail(String dayFive, String dayFiveTemp, String dayFiveWeather);
}
