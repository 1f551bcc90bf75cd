/*
 * Loads the current city's weather and pushes it to an attached view, choosing between the cached
 * result and a fresh update. loadWeather reads the current city and falls back to refreshWeather,
 * which maps each result code to either showing data or an error message. currentWeather is shared
 * state: showWeather sets it, the city observer compares incoming cities against it, and every
 * unit change redraws it. Register and unregister calls come in pairs for the city observer and
 * the unit observer. Because the view can be detached, most callbacks check getAttached before
 * touching it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;

import java.util.List;

public class WeatherFragmentPresenter extends AttachableHolder<WeatherFragmentContract.WeatherView>
        implements WeatherDataUnitManager.UnitObserver, WeatherFragmentContract.WeatherPresenter {
    /**
     * Kept so that unregisterCityObserver can pass back the same instance that was registered.
     */
    private CityWeatherAdapter cityWeatherObserver;
    /**
     * Set by showWeather and by the city observer before a refresh, and redrawn on each unit
     * change.
     */
    public CityWeather currentWeather;

    @Override
    public void loadWeather(Context context) {
        SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeather(new ResultCallback<CityWeather>() {
            @Override
            public void onResult(final Context context, final int code, final CityWeather city, final Bundle args) {
                // The && stops before reading city when the code is not -1. Code -1 with loaded
                // data is shown if a view is attached; any other outcome requests a fresh update.
                if (code == -1 && city.weather.isLoaded) {
                    if (getAttached() != null) {
                        showWeather(city);
                    }
                } else {
                    refreshWeather(context);
                }
            }
        });
    }

    public void showWeather(CityWeather city) {
        // Expects an attached view, since every caller checks getAttached first.
        currentWeather = city;
        getAttached().showWeather(city);
        getAttached().hideRefreshing();
    }

    @Override
    public void refreshWeather(Context context) {
        // When no view is attached, no update is requested at all.
        if (getAttached() != null) {
            SDKContext.getInstance().getCityWeatherManager().updateCurrentCityWeather(true,
                    new ResultCallback<CityWeather>() {
                        @Override
                        public void onResult(final Context context, final int code, final CityWeather city, final Bundle bundle) {
                            if (getAttached() != null) {
                                // Code -1 shows loaded data through showWeather and unloaded data
                                // through showWeatherData. Code 1 picks its message by
                                // connectivity, 1025 gets the data error text, and any other code
                                // gets the generic failure text.
                                if (code == -1) {
                                    if (city.weather.isLoaded) {
                                        showWeather(city);
                                    } else {
                                        getAttached().showWeatherData(city);
                                    }
                                } else if (code == 1) {
                                    if (NetworkUtils.isNetworkConnected(context)) {
                                        getAttached().showError(city, context.getString(R.string.network_error_tips));
                                    } else {
                                        getAttached().showError(city, context.getString(R.string.network_no_connected));
                                    }
                                } else if (code == 1025) {
                                    getAttached().showError(city, context.getString(R.string.weather_data_error));
                                } else {
                                    getAttached().showError(city, context.getString(R.string.load_weather_fail));
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void loadCityList(Context context) {
        // Each call replaces the stored observer, so the one before it is unregistered first.
        unregisterCityObserver(context);
        cityWeatherObserver = new CityWeatherAdapter() {
            @Override
            public boolean shouldHandleCityWeather(Context context, CityWeather city) {
                return true;
            }

            @Override
            public void onCityWeatherChanged(Context context, List<CityWeather> list, int operationType, int position, CityWeather city) {
            }

            @Override
            public void onCityWeatherAdded(Context context, List<CityWeather> list, int operationType, CityWeather city) {
                super.onCityWeatherAdded(context, list, operationType, city);
                if (getAttached() == null) {
                    return;
                }
                // Handles only operation type 3 for the current city, and skips a city equal to
                // currentWeather so the same data is not redrawn. An unloaded city is stored first
                // and then refreshed, so its result reaches the view through the refresh callback.
                if (operationType == 3 && city.isCurrent()
                        && !(city.equals(currentWeather))) {
                    if (!city.weather.isLoaded) {
                        currentWeather = city;
                        refreshWeather(context);
                        return;
                    }
                    showWeather(city);
                }
            }

            @Override
            public void onCityWeatherRemoved(Context context, List<CityWeather> list, int operationType, CityWeather city) {
                super.onCityWeatherRemoved(context, list, operationType, city);
                if (getAttached() == null) {
                    return;
                }
                // Redraws the city only when its current field and isCurrent() both hold and its
                // weather is loaded.
                if (city.current && city.weather.isLoaded && city.isCurrent()) {
                    showWeather(city);
                }
            }
        };

        SDKContext.getInstance().getCityWeatherManager().registerCityWeatherObserver(context, cityWeatherObserver);
    }

    @Override
    public void unregisterCityObserver(Context context) {
        // Uses the stored observer, which is null before the first loadCityList call.
        SDKContext.getInstance().getCityWeatherManager().unregisterCityWeatherObserver(context, cityWeatherObserver);
    }

    @Override
    public void loadBackground(Context context) {
        // Registers this presenter so that the six unit callbacks below redraw the weather;
        // unregisterUnitObserver undoes this.
        WeatherDataUnitManager.getInstance().registerUnitObserver(context, this);
    }

    @Override
    public void unregisterUnitObserver(Context context) {
        WeatherDataUnitManager.getInstance().unregisterUnitObserver(context, this);
    }

    private void notifyWeatherChanged() {
        if (getAttached() == null) {
            return;
        }
        // Redraws the stored weather with the new units. Nothing happens if no loaded weather has
        // been shown yet.
        if (currentWeather != null && currentWeather.weather.isLoaded) {
            getAttached().showWeather(currentWeather);
        }
    }

    @Override
    public void onSpeedChanged(Context context, String s, int i) {
        notifyWeatherChanged();
    }

    @Override
    public void onDistanceChanged(Context context, String s, int i) {
        notifyWeatherChanged();
    }

    @Override
    public void onPresChanged(Context context, String s, int i) {
        notifyWeatherChanged();
    }

    @Override
    public void onPrecChanged(Context context, String s, int i) {
        notifyWeatherChanged();
    }

    @Override
    public void onTempChanged(Context context, String s, int i) {
        notifyWeatherChanged();
    }

    @Override
    public void onClockChanged(Context context, String s, int i) {
        notifyWeatherChanged();
    }
}
