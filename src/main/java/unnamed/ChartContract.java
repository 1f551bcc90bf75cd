/*
 * Pairs a chart presenter that loads from a context and a city's weather with a view that shows
 * lunar phase results.
 */
package unnamed;

import android.content.Context;

public class ChartContract {
    public interface Presenter extends Detachable<View2> {

        void loadChart(Context context, CityWeather cityWeather);
    }

    public interface View2 extends MvpView {
        void showChart(LunarPhaseResult chartData);
    }
}
