/*
 * Keeps two counters in the private "mul_widget" preferences file. One counts openings of the
 * weather detail screen and answers whether the next opening is the first. The other stores a back
 * count that is set and read as a plain value.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

public class WidgetPrefs {
    private static final String APP_WIDGET_PREFS_NAME = "mul_widget";
    private static final String WEATHER_ACTIVITY_OPEN_COUNT = "weather_activity_open_count"; //天气详情页打开次数
    private static final String NEW_DETAIL_BACK_COUNT = "new_detail_back_count";
    public static boolean isFirstWeatherActivityOpen(Context context){
        int count = context.getSharedPreferences(APP_WIDGET_PREFS_NAME,Context.MODE_PRIVATE).getInt(WEATHER_ACTIVITY_OPEN_COUNT, 0);
        // Stays true until incrementWeatherActivityOpenCount has run at least once.
        return count == 0;
    }

    @SuppressLint("ApplySharedPref")
    public static void incrementWeatherActivityOpenCount(Context context){
        context.getSharedPreferences(APP_WIDGET_PREFS_NAME,Context.MODE_PRIVATE).edit()
                .putInt(WEATHER_ACTIVITY_OPEN_COUNT, context.getSharedPreferences(APP_WIDGET_PREFS_NAME,Context.MODE_PRIVATE).getInt(WEATHER_ACTIVITY_OPEN_COUNT,0) + 1)
                .commit();
    }

    public static void setNewDetailBackCount(Context context,int count){
        // Stored with apply(); reads 0 until first set.
        context.getSharedPreferences(APP_WIDGET_PREFS_NAME,Context.MODE_PRIVATE).edit().putInt(NEW_DETAIL_BACK_COUNT,count).apply();
    }

    public static int getNewDetailBackCount(Context context){
        return context.getSharedPreferences(APP_WIDGET_PREFS_NAME,Context.MODE_PRIVATE).getInt(NEW_DETAIL_BACK_COUNT, 0);
    }

}
