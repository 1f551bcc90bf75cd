/*
 * Pairs a city id with its CityLocation and WeatherInfo, plus enabled and current flags. Equality
 * and hashCode both use cityId alone, and cityId 0 marks the default entry.
 */
package unnamed;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

public class CityWeather {
    // 城市 Id
    public int cityId = 0;

    // 城市 GPS 坐标
    public CityLocation location;

    // 城市天气
    public WeatherInfo weather;

    public boolean enabled;

    public boolean current;

    /**
     * 创建
     */
    public CityWeather() {
        // Both constructors build their parts from SDKContext.getContext(), so that context must
        // be available before any CityWeather is created.
        this.location = new CityLocation(SDKContext.getContext());
        this.weather = new WeatherInfo(SDKContext.getContext());
        enabled = true;
        current = false;
    }

    /**
     * current is not assigned here and so keeps its default of false.
     */
    public CityWeather(CityLocation location) {
        if (location != null)
            this.location = location;
        else
            this.location = new CityLocation(SDKContext.getContext());
        this.weather = new WeatherInfo(SDKContext.getContext());
        enabled = true;
    }

    /**
     * 是否默认
     *
     * @return
     */
    public boolean isDefault() {
        // Id 0 is also the row CityWeatherDao.initialize seeds as the default city.
        return cityId == 0;
    }

    public boolean isCurrent() {
        return current;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CityWeather))
            return false;
        CityWeather data = (CityWeather) obj;
        return data.cityId == this.cityId;
    }

    @Override
    public int hashCode() {
        return cityId;
    }
}
