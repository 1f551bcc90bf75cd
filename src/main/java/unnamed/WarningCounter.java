/*
 * Counts how often a warning has been shown for each id, keeping both the count and the warning's
 * content hash in the default shared preferences. checkWarningShowCount compares the hash passed
 * in with the stored one. It returns the saved count when they match; otherwise it stores the new
 * hash and resets the count to 0. setWarningShowCount records later updates.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class WarningCounter {
    public static int checkWarningShowCount(Context context, long id, String md5) {
        String savedMd5 = getWarningDataMd5(context, id);
        if (savedMd5.equals(md5)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            return sp.getInt("warning_show_count" + id, 0);
        } else {
            setWarningDataMd5(context, id, md5);
            setWarningShowCount(context, id, 0);
            return 0;
        }
    }

    public static void setWarningShowCount(Context context, long id, int count) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt("warning_show_count" + id, count).apply();
    }

    private static String getWarningDataMd5(Context context, long id) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // An id that has never been seen reads back the string "null", so it fails to match and
        // takes the reset path.
        return sp.getString("warning_data_md5_id" + id, "null");
    }

    private static void setWarningDataMd5(Context context, long id, String md5) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putString("warning_data_md5_id" + id, md5).apply();
    }
}
