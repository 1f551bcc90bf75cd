/*
 * Contract between a presenter that loads weather and a view that shows current conditions, a list
 * of hourly forecasts, or an empty state.
 */
package unnamed;

import java.util.List;

public class CityWeatherContract {
    public interface Presenter extends Detachable<View2> {
        void loadWeather();
    }
    public interface View2 extends MvpView {

        void showCurrentWeather(WeatherInfo weather);

        void showDailyForecast(List<WeatherInfo.HourlyForecast> hourlyForecast);

        void showEmpty();
    }

}
