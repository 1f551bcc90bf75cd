package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When to ask for a rating: after enough days since the first launch and enough launches, once.
 */
public class RateConditions {
    private static final String PREFS = "rate_conditions";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void recordLaunch(Context context) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit().putInt("launches", prefs.getInt("launches", 0) + 1);
        if (!prefs.contains("first_launch")) {
            editor.putLong("first_launch", System.currentTimeMillis());
        }
        editor.apply();
    }

    /** True once, when days have passed since the first launch and the app was launched times. */
    public static boolean shouldShow(Context context, int days, int launches) {
        SharedPreferences prefs = prefs(context);
        long first = prefs.getLong("first_launch", System.currentTimeMillis());
        boolean due = !prefs.getBoolean("shown", false) && prefs.getInt("launches", 0) >= launches
                && System.currentTimeMillis() - first >= days * 24L * 60 * 60 * 1000;
        if (due) {
            prefs.edit().putBoolean("shown", true).apply();
        }
        return due;
    }
}
