/*
 * Background factory that builds the weather5 package's WeatherVideoView and maps weather ids to
 * drawables much like the default factory. Unlike that factory, it sends ids 5, 11 and 37 to haze
 * instead of the cloudy fallback.
 */
package unnamed;

import android.content.Context;
import android.view.SurfaceView;

import com.welnodor.sdk.lib.common_library.weather5.bg.WeatherVideoView;

public class Weather5BackgroundFactory extends BackgroundFactory {

    @Override
    public SurfaceView createVideoView(Context context, int weatherId, boolean isDay) {
        return new WeatherVideoView(context, weatherId, isDay);
    }

    @Override
    public int getIconResId(Context context, int weatherId, boolean isDay) {
        // Id 38 gives cloudy whatever the day flag, and id 6 at night gives rarely_cloudy_night.
        switch (weatherId) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
                return isDay ? R.drawable.rarely_cloudy : R.drawable.rarely_cloudy_night;
            case 33:
                return isDay ? R.drawable.rarely_cloudy : R.drawable.rarely_cloudy_night;
            case 7:
            case 8:
            case 34:
            case 35:
            case 36:
            case 38:
                return R.drawable.cloudy;
            case 5:
            case 11:
            case 37:
                return R.drawable.haze;
            case 12:
            case 13:
            case 14:
            case 15:
            case 18:
            case 39:
            case 40:
            case 41:
            case 42:
                return R.drawable.rain;
            case 16:
            case 17:
                return R.drawable.haze;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 43:
            case 44:
                return R.drawable.snow;


            // Ids without a case, such as 9, 10 and 24 to 32, fall back to cloudy.
            default:
                return R.drawable.cloudy;
        }
    }
}
