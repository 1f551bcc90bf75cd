/*
 * Tells whether a city's weather alert has changed since it was last saved. It keeps an MD5 digest
 * of the alert fields per city id in a private preferences file. isDataUnchanged compares the
 * stored digest with a freshly computed one, and saveDataHash stores the current digest. Both skip
 * cities without an alert. saveDataHash must be called after an alert is handled, so the next
 * check for that city returns true.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * 天气预警数据校验器，用以检查存在预警时，预警数据是否发生变更
 */
public class WeatherDataVerifier extends PreferenceStore {

    private static volatile WeatherDataVerifier instance;

    public static WeatherDataVerifier getInstance(Context context) {
        if (null == instance) {
            synchronized (WeatherDataVerifier.class) {
                if (null == instance) {
                    instance = new WeatherDataVerifier(context);
                }
            }
        }

        return instance;
    }

    private WeatherDataVerifier(Context context) {
        super(context);
    }

    @Override
    public String getPrefsName(Context context) {
        return "__sdk_weather_data_worring_infos";
    }

    @Override
    public int getPrefsMode(Context context) {
        return Context.MODE_PRIVATE;
    }

    private final String warningKey = "__sdk_weather_data_worring_infos";

    // 仅在城市存在预警时存储其预警数据摘要
    private final String cityKeyPrefix = "city_id_";

    public boolean isDataUnchanged(Context context, @Nullable CityWeather cityWeather) {

        // With no alert the data counts as unchanged, so only a city with an alert can be reported
        // as changed.
        if (null == cityWeather ||
                null == cityWeather.weather ||
                null == cityWeather.weather.alertInfo ||
                !cityWeather.weather.alertInfo.hasAlert())
            return true;

        // The key is the prefix plus the city id; for example, city 101 reads "city_id_101".
        String cacheStr = getString(context, cityKeyPrefix + cityWeather.cityId,"");
        // No stored digest means this alert was never saved, so it counts as changed.
        if (TextUtils.isEmpty(cacheStr)) return false;

        return TextUtils.equals(cacheStr, computeDataHash(cityWeather));
    }

    public void saveDataHash(Context context, CityWeather cityWeather) {
        if (null == cityWeather ||
                null == cityWeather.weather ||
                null == cityWeather.weather.alertInfo ||
                !cityWeather.weather.alertInfo.hasAlert())
            return;

        // Overwrites the city's previous digest. Nothing is written or cleared when there is no
        // alert, so an old digest stays until the next alert is saved.
        saveString(context, cityKeyPrefix + cityWeather.cityId, computeDataHash(cityWeather));
    }

    private String computeDataHash(CityWeather cityWeather) {

        if (null == cityWeather ||
                null == cityWeather.weather ||
                null == cityWeather.weather.alertInfo)
            return "";

        // The text joins fifteen alert fields in this fixed order. Changing the order or the set
        // of fields changes every digest, so each city with an alert would read as changed once.
        final String text = ((StringBuffer) new StringBuffer()
                .append(cityWeather.weather.alertInfo.number)
                .append(cityWeather.weather.alertInfo.releaseText)
                .append(cityWeather.weather.alertInfo.grade)
                .append(cityWeather.weather.alertInfo.type)
                .append(cityWeather.weather.alertInfo.content)
                .append(cityWeather.weather.alertInfo.numberNws)
                .append(cityWeather.weather.alertInfo.releaseTime)
                .append(cityWeather.weather.alertInfo.startTime)
                .append(cityWeather.weather.alertInfo.endTime)
                .append(cityWeather.weather.alertInfo.attr)
                .append(cityWeather.weather.alertInfo.backgroundColor)
                .append(cityWeather.weather.alertInfo.startTimeUtc)
                .append(cityWeather.weather.alertInfo.endTimeUtc)
                .append(cityWeather.weather.alertInfo.cityLid)
                .append(cityWeather.weather.alertInfo.displayTime)
        ).toString();
        // The digest is a 32-character upper-case hex string, compared as text with the stored
        // one.
        return Md5Util.md5Hex(text);
    }
}
