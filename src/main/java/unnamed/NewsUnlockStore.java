/*
 * Persists the unlock counters in the private preferences file "news_sp_name": a threshold, a
 * morning count and a night count, plus an auto-enable flag. The counters read as 0, the threshold
 * as 2 and the flag as true until they are written. Writes use apply, so the in-memory values
 * change at once while the disk write is queued.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

public class NewsUnlockStore {

    /**
     * A negative totalCount becomes a random 0–3, and 3 is then added. Negative input therefore
     * stores 3–6, and an input of 2 stores 5.
     */
    public static void setUnlockTotalCount(Context context, int totalCount) {
        if (totalCount < 0) {
            Random random = new Random();
            totalCount = random.nextInt(4);
        }
        totalCount += 3;
        SharedPreferences sp = context.getSharedPreferences("news_sp_name", Context.MODE_PRIVATE);
        sp.edit().putInt("unlock_total_count", totalCount).apply();
    }

    public static int getUnlockTotalCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("news_sp_name", Context.MODE_PRIVATE);
        // The unset default of 2 is below the lowest value setUnlockTotalCount stores for
        // non-negative input, which is 3.
        return sp.getInt("unlock_total_count", 2);
    }

    public static void resetMorningCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("news_sp_name", Context.MODE_PRIVATE);
        sp.edit().putInt("unlock_count_morning", 0).apply();
    }

    public static void incrementMorningCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("news_sp_name", Context.MODE_PRIVATE);
        // Reads through getMorningCount, so an unset count of 0 is stored as 1.
        int count = getMorningCount(context);
        sp.edit().putInt("unlock_count_morning", ++count).apply();
    }

    public static int getMorningCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("news_sp_name", Context.MODE_PRIVATE);
        return sp.getInt("unlock_count_morning", 0);
    }

    public static void resetNightCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("news_sp_name", Context.MODE_PRIVATE);
        sp.edit().putInt("unlock_count_night", 0).apply();
    }

    public static void incrementNightCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("news_sp_name", Context.MODE_PRIVATE);
        // Works like the morning counter, under the key unlock_count_night.
        int count = getNightCount(context);
        sp.edit().putInt("unlock_count_night", ++count).apply();
    }

    public static int getNightCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences("news_sp_name", Context.MODE_PRIVATE);
        return sp.getInt("unlock_count_night", 0);
    }

    public static boolean isAutoEnabled(Context context) {
        return context.getSharedPreferences("news_sp_name", Context.MODE_PRIVATE)
                .getBoolean("_lib_news_push_auto_enable", true);
    }

    public static void setAutoEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("news_sp_name", Context.MODE_PRIVATE)
                .edit().putBoolean("_lib_news_push_auto_enable", enabled).apply();
    }
}
