/*
 * Stores four index settings as ints in the private settings_preferences file: pressure, wind
 * speed, temperature and the weather refresh interval. Each has a setter and a getter that falls
 * back to a fixed default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences for default unit choices (pressure, wind, temperature) and the refresh interval.
 */
public class UnitSettings {

    /**
     * getPrefs and getEditor open the same file, and keys match by exact string, so a mistyped key
     * silently reads the default.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(
                "settings_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Setters commit with apply, which writes to disk asynchronously; a getter called right after
     * still sees the new value from memory.
     */
    private static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences(
                "settings_preferences", Context.MODE_PRIVATE).edit();
    }

    public static void setPresUnitIndex(Context context, int unitIndex) {
        getEditor(context).putInt("default_pressure_unit_index",
                unitIndex).apply();
    }

    public static int getPresUnitIndex(Context context) {
        // Returns 3 when nothing is stored; wind and refresh default to 2 and temperature to 0.
        return getPrefs(context).getInt(
                "default_pressure_unit_index",
                3);
    }

    public static void setSpeedUnitIndex(Context context, int unitIndex) {
        getEditor(context).putInt("default_wind_unit_index",
                unitIndex).apply();
    }

    public static int getSpeedUnitIndex(Context context) {
        return getPrefs(context).getInt(
                "default_wind_unit_index",
                2);
    }

    public static void setUpdateIntervalIndex(Context context, int index) {
        getEditor(context).putInt("default_refresh_weather_index",
                index).apply();
    }

    public static int getUpdateIntervalIndex(Context context) {
        return getPrefs(context).getInt(
                "default_refresh_weather_index", 2);
    }

    public static void setTempUnitIndex(Context context, int unitIndex) {
        getEditor(context).putInt("default_temp_unit_index",
                unitIndex).apply();
    }

    public static int getTempUnitIndex(Context context) {
        return getPrefs(context).getInt(
                "default_temp_unit_index", 0);
    }
}
