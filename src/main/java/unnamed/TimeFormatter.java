/*
 * Formats the current time, or a given millisecond timestamp, as text. The SDK weather config's
 * 24-hour setting chooses between a 24-hour and a 12-hour pattern with AM/PM.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    public static String getCurrentTimeText(Context context) {
        boolean is24Clock =SDKContext.getInstance().getWeatherConfig().isClock24Unit();
        // A new formatter is made on every call with the default locale, so the AM/PM marker
        // follows the device language. For example, 14:05 becomes "14:05" in 24-hour mode or
        // "02:05 PM" in 12-hour mode.
        SimpleDateFormat sdf = new SimpleDateFormat(
                is24Clock ? "HH:mm" : "hh:mm a", Locale.getDefault());
        return sdf.format(new Date());
    }

    public static String formatDateTime(Context context, long time) {
        boolean is24Clock = SDKContext.getInstance().getWeatherConfig().isClock24Unit();
        // This constructor also uses the default locale. format takes the long as epoch
        // milliseconds, giving month/day and then the time.
        SimpleDateFormat sdf = new SimpleDateFormat(
                is24Clock ? "MM/dd HH:mm" : "MM/dd hh:mm a");
        return sdf.format(time);
    }

}
