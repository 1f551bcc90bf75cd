/*
 * Static accessors over one private preferences file, holding two display counters for the battery
 * guide and a flag saying the exemption was found already granted.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class BatteryGuidePrefs {
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("battery_optimization_preference", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    /**
     * Read-then-write increment: with no stored value the count reads 0, so the first call stores
     * 1; apply updates memory at once and writes to disk later.
     */
    public static void incrementYindaoCount(Context context) {
        int count = getYindaoCount(context);
        getEditor(context).putInt("yindao_battery_optimization_dialog_count", count + 1).apply();
    }

    public static int getYindaoCount(Context context) {
        return getPrefs(context).getInt("yindao_battery_optimization_dialog_count", 0);
    }

    public static void incrementSystemCount(Context context) {
        int count = getSystemCount(context);
        getEditor(context).putInt("system_battery_optimization_dialog_count", count + 1).apply();
    }

    public static int getSystemCount(Context context) {
        return getPrefs(context).getInt("system_battery_optimization_dialog_count", 0);
    }

    public static void setShowIgnoreBattery(Context context, boolean show) {
        getEditor(context).putBoolean("show_ignore_battery_optimization", show).apply();
    }

    /**
     * Defaults to false, so the guide stays eligible until setShowIgnoreBattery(true) is called.
     */
    public static boolean isShowIgnoreBattery(Context context) {
        return getPrefs(context).getBoolean("show_ignore_battery_optimization", false);
    }
}
