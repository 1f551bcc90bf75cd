/*
 * Default background factory that builds the common library's WeatherVideoView and maps numeric
 * weather ids onto a small set of drawables, with a night variant only for the lightly cloudy
 * group.
 */
package unnamed;

import android.content.Context;
import android.view.SurfaceView;

import com.welnodor.sdk.lib.common_library.utils.WeatherVideoView;

public class DefaultBackgroundFactory extends BackgroundFactory {

    @Override
    public SurfaceView createVideoView(Context context, int weatherId, boolean isDay) {
        return new WeatherVideoView(context, weatherId, isDay);
    }

    @Override
    public int getIconResId(Context context, int weatherId, boolean isDay) {
        // Ids are grouped by drawable. For example, id 33 at night gives rarely_cloudy_night,
        // while 16 or 17 give haze whatever the day flag.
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
                return R.drawable.cloudy;
            case 34:
            case 35:
            case 36:
                return R.drawable.cloudy;
            case 38:
                return R.drawable.cloudy;
            case 12:
            case 13:
            case 14:
            case 15:
            case 18:
                return R.drawable.rain;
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
                return R.drawable.snow;

            case 43:
            case 44:
                return R.drawable.snow;
            // Any id without a case falls back to cloudy, including 5, 9 to 11, 24 to 32 and 37.
            // The Weather5 factory maps 5, 11 and 37 to haze instead.
            default:
                return R.drawable.cloudy;
        }
    }
}
