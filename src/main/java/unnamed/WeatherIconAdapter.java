/*
 * Supplies drawable ids for widget icons through the SDK's weather icon adapter interface,
 * choosing by weather id and, for most groups, a day or night variant. Unlike the background
 * factories, it covers ids 24 to 32 and returns a separate unknown icon instead of a cloudy
 * fallback.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.weatherdata.core.module.weather.icon.IWeatherIconAdapter;

public class WeatherIconAdapter implements IWeatherIconAdapter {
    @Override
    public int getWeatherIconRes(Context context, int weatherId, boolean isDay) {
        // Id 33 at night gives widget_weather_cloudy_night_iv3, id 30 gives thunder_rain
        // regardless of isDay, and id 31 gives group_clear_day even at night.
        switch (weatherId) {
            case 1:
            case 33:
                return isDay ? R.drawable.widget_weather_cloudy_day_iv3 : R.drawable.widget_weather_cloudy_night_iv3;

            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 34:
            case 35:
            case 36:
            case 38:
                return isDay ? R.drawable.group_10 : R.drawable.widget_weather_cloudy_night_iv2;

            case 5:
            case 11:
            case  37:
                return R.drawable.widget_weather_fog_iv;

            case 40:
            case 12:
            case 14:
            case  39:
            case  41:
            case 42:
                return isDay ? R.drawable.group_rain : R.drawable.group_rain_night;

            case 13:
            case 15:
            case 18:
                return isDay ? R.drawable.group_rain : R.drawable.group_rain_night;
            case 16:
            case 17:
                return R.drawable.widget_weather_hailstorm_iv;

            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 43:
            case 44:
                return isDay ? R.drawable.group_snow_day : R.drawable.group_snow_night;

            case 24:
            case 25:
                return isDay ? R.drawable.group_snow_day2 : R.drawable.group_snow_night2;

            case 26:
            case  29:
                return isDay ? R.drawable.group_mixed_day : R.drawable.group_mixed_night;

            case 30:
                return R.drawable.thunder_rain;

            case 31:
                return R.drawable.group_clear_day;

            case 32:
               return R.drawable.tornado_iv2;

        }

        // Reached for any id without a case, such as 9, 10, 27 or 28, and for values outside the
        // listed set.
        return R.drawable.widget_weather_unknown_iv;
    }
}
