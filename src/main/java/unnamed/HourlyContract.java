/*
 * Declares a view that receives a list of daily forecasts and a presenter type bound to that view.
 */
package unnamed;

import java.util.List;

public class HourlyContract {
    interface Presenter extends Detachable<View2> {

    }

    public interface View2 extends MvpView {

        void showHourlyForecast(List<WeatherInfo.DailyForecast> dailyForecasts);
    }
}
