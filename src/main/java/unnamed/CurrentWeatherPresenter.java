/*
 * Loads the current city's weather through the SDK's city weather manager and pushes it to an
 * attached WeatherView, asking for an update when the read fails or comes back unloaded.
 * loadWeather reads first and falls back to refreshWeather, which turns each error code into a
 * view message. The currentWeather field is shared by the city and unit observers: city events
 * replace it and unit events redraw it. Every result callback checks getAttached() before touching
 * the view.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.WeatherDataUnitManager;

import java.util.List;

public class CurrentWeatherPresenter extends AttachableHolder<WeatherContract.WeatherView> implements WeatherDataUnitManager.UnitObserver, WeatherContract.WeatherPresenter {

    public CityWeather currentWeather;
    private CityWeatherAdapter cityObserver;

    @Override
    public void loadWeather(Context context) {
        SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeather(new ResultCallback<CityWeather>() {
            @Override
            public void onResult(Context context, int errorCode, CityWeather weather, Bundle params) {
                // Any errorCode other than -1, or weather that is not loaded, goes to
                // refreshWeather, which returns early by itself when no view is attached.
                if (errorCode != -1 || !weather.weather.isLoaded) {
                    refreshWeather(context);
                    return;
                }
                if (getAttached() == null) {
                    return;
                }
                applyWeather(weather);
            }
        });
    }

    /**
     * Needs an attached view, and each caller in this class checks getAttached() first. This
     * method also stops the indicator that refreshWeather starts.
     */
    public void applyWeather(CityWeather currentWeather) {
        this.currentWeather = currentWeather;
        getAttached().showWeather(currentWeather);
        getAttached().hideRefreshing();
    }

    @Override
    public void refreshWeather(Context context) {
        if (getAttached() == null) {
            return;
        }
        getAttached().showRefreshing();
        SDKContext.getInstance().getCityWeatherManager().updateCurrentCityWeather(true, new ResultCallback<CityWeather>() {
            @Override
            public void onResult(Context context, int errorCode, CityWeather weather, Bundle params) {
                if (getAttached() == null) {
                    return;
                }
                // -1 is the only success code here. Other codes show a message, and the
                // placeholder state comes first when the returned weather is not loaded.
                if (errorCode == -1) {
                    applyWeather(weather);
                    return;
                }
                if (!weather.weather.isLoaded) {
                    getAttached().showCachedWeather(weather);
                }
                Resources resources = context.getResources();
                // Code 1 picks the no-network or download-error text by the device's connection
                // state, 1025 picks the tips_lbs_error text, and any other code the unknown-error
                // text.
                if (errorCode == 1) {
                    if (!NetworkUtils.isNetworkConnected(context)) {
                        getAttached().showWeatherMessage(weather, resources.getString(R.string.tips_download_nonetwork));
                    } else {
                        getAttached().showWeatherMessage(weather, resources.getString(R.string.tips_download_error));
                    }
                } else if (errorCode == 1025) {
                    getAttached().showWeatherMessage(weather, resources.getString(R.string.tips_lbs_error));
                } else {
                    getAttached().showWeatherMessage(weather, resources.getString(R.string.tips_download_error_unknow));
                }
            }
        });
    }

    @Override
    public void registerCityObserver(Context context) {
        cityObserver = new CityWeatherAdapter() {
            @Override
            public boolean shouldHandleCityWeather(Context context, CityWeather cityWeather) {
                // Accepting every city lets all add and remove events reach the handlers below.
                return true;
            }

            @Override
            public void onCityWeatherAdded(Context context, List<CityWeather> copy, int op, CityWeather cityWeather) {
                super.onCityWeatherAdded(context, copy, op, cityWeather);
                if (getAttached() == null) {
                    return;
                }
                // Only op 3 is handled, for a city whose isCurrent() is true and that is not equal
                // to currentWeather, so a repeated event for the city already held is ignored.
                if (op == 3 && cityWeather.isCurrent() && !cityWeather.equals(currentWeather)) {
                    // A new location city whose weather is not loaded yet is refreshed first.
                    if (!cityWeather.weather.isLoaded) {
                        // Storing the city first makes a second add event for it fail the equals
                        // check. It also keeps notifyWeatherChanged from drawing the city while
                        // its weather is unloaded.
                        currentWeather = cityWeather;
                        refreshWeather(context);
                    } else {
                        applyWeather(cityWeather);
                    }
                }
            }

            @Override
            public void onCityWeatherRemoved(Context context, List<CityWeather> copy, int op, CityWeather cityWeather) {
                super.onCityWeatherRemoved(context, copy, op, cityWeather);
                if (getAttached() == null) {
                    return;
                }
                // A removal redraws only when the city has the current flag, isCurrent() is true
                // and its weather is loaded.
                if (cityWeather.current && cityWeather.weather.isLoaded && cityWeather.isCurrent()) {
                    applyWeather(cityWeather);
                }
            }

            @Override
            public void onCityWeatherChanged(Context context, List<CityWeather> copy, int op, int index, CityWeather cityWeather) {

            }
        };
        SDKContext.getInstance().getCityWeatherManager().registerCityWeatherObserver(context, cityObserver);
    }

    @Override
    public void unregisterCityObserver(Context context) {
        SDKContext.getInstance().getCityWeatherManager().unregisterCityWeatherObserver(context, cityObserver);
    }

    @Override
    public void registerUnitObserver(Context context) {
        // Registers the presenter itself, so the six unit callbacks below run on unit changes.
        WeatherDataUnitManager.getInstance().registerUnitObserver(context, this);
    }

    @Override
    public void unregisterUnitObserver(Context context) {
        WeatherDataUnitManager.getInstance().unregisterUnitObserver(context, this);
    }

    private void notifyWeatherChanged() {
        if (getAttached() != null && currentWeather != null && currentWeather.weather.isLoaded) {
            getAttached().showWeather(currentWeather);
        }
    }

    @Override
    public void onSpeedChanged(Context context, String unit, int speed) {
        // The new unit value is not used; every unit callback only redraws the held weather.
        notifyWeatherChanged();
    }

    @Override
    public void onDistanceChanged(Context context, String unit, int distance) {
        notifyWeatherChanged();
    }

    @Override
    public void onPresChanged(Context context, String unit, int pres) {
        notifyWeatherChanged();
    }

    @Override
    public void onPrecChanged(Context context, String unit, int prec) {
        notifyWeatherChanged();
    }

    @Override
    public void onTempChanged(Context context, String unit, int temp) {
        notifyWeatherChanged();
    }

    @Override
    public void onClockChanged(Context context, String unit, int clock) {
        notifyWeatherChanged();
    }
}
