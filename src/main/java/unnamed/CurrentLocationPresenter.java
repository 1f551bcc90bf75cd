/*
 * Asks SDKContext's CityWeatherManager for the current city weather on every call and passes it to
 * the attached view, but only once its weather reports that it has loaded.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

public class CurrentLocationPresenter extends AttachableHolder<CurrentLocationContract.View> implements CurrentLocationContract.Presenter {
    @Override
    public void loadCurrentLocation() {
        // Looked up through SDKContext on each call, since this presenter does not store a
        // manager.
        SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeather(new ResultCallback<CityWeather>() {
            @Override
            public void onResult(Context context, int resultCode, CityWeather cityWeather, Bundle params) {
                // If the view has detached or the weather is not loaded yet, nothing is shown and
                // nothing here asks again.
                if (getAttached() != null) {
                    // 查询结束不一定代表天气已加载，只有加载完成时才显示
                    if (cityWeather.weather.isLoaded) {
                        getAttached().showCurrentLocation(cityWeather);
                    }
                }
            }
        });
    }
}
