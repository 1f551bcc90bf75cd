package unnamed;

import android.content.Context;

/**
 * Day change check for the daily flags of the brief report and push preferences.
 */
public class DateUtil {
    /**
     * True on the first call of a calendar day ("yyyyMMdd" in the device time zone); the day is
     * then stored, so later calls on the same day return false.
     */
    public static boolean isNewDay(Context context) {
        String today = TimeUtils.formatWithPattern(System.currentTimeMillis(), "yyyyMMdd");
        android.content.SharedPreferences prefs = context.getSharedPreferences("date_util", Context.MODE_PRIVATE);
        if (today.equals(prefs.getString("last_day", ""))) {
            return false;
        }
        prefs.edit().putString("last_day", today).apply();
        return true;
    }
}
