package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class DateUtil {

    /**
     * True on the first call of each calendar day (the day is stored), false after.
     */
    public static boolean isNewDay(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("date_util", Context.MODE_PRIVATE);
        long today = getTodayStartTime();
        if (prefs.getLong("last_day", 0) == today) {
            return false;
        }
        prefs.edit().putLong("last_day", today).apply();
        return true;
    }

    /** Local midnight of today, in milliseconds. */
    public static long getTodayStartTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
