package unnamed;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the weather data.
 */
public class TimeUtils {
    /** "HH:mm", or "hh:mm AM" in the 12-hour clock. */
    public static String formatTime(Context context, boolean is24, long millis) {
        return formatWithPattern(millis, is24 ? "HH:mm" : "hh:mm a");
    }

    public static String formatWithPattern(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** Whole hours since the weather was fetched: the index of the current hour in its hourly list. */
    public static int getHoursSinceCached(WeatherInfo weatherInfo) {
        if (weatherInfo == null || weatherInfo.lastUpdateTime <= 0) {
            return 0;
        }
        return (int) Math.max(0, (System.currentTimeMillis() - weatherInfo.lastUpdateTime) / 3600000L);
    }
}
