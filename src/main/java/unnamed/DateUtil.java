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

    /** Local midnight of today, in milliseconds. */
    public static long getTodayStartTime() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
