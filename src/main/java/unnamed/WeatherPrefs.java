/*
 * Shares one preference store named "weather_pres", opened in private mode, and reads the stored
 * sunrise and sunset alarm times from it.
 */
package unnamed;

import android.content.Context;

public class WeatherPrefs extends PreferenceStore {

    private static WeatherPrefs instance;

    public WeatherPrefs(Context context) {
        super(context);
    }

    public static WeatherPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (WeatherPrefs.class) {
                if (instance == null) {
                    // Built from the first caller's Context; later calls return that same instance
                    // whatever Context they pass.
                    instance = new WeatherPrefs(context);
                }
            }
        }
        return instance;
    }

    public long getSunriseAlarmTime(Context context) {
        // Passes -1 as the default value, as the sunset getter does.
        return getLong(context, "sunrise_alarm_time", -1);
    }

    public long getSunsetAlarmTime(Context context) {
        return getLong(context, "sunset_alarm_time", -1);
    }

    @Override
    public String getPrefsName(Context context) {
        return "weather_pres";
    }

    @Override
    public int getPrefsMode(Context context) {
        return Context.MODE_PRIVATE;
    }
}
