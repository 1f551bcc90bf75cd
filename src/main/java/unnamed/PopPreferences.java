/*
 * Static helpers over two preference stores: AQI levels per time key in the default shared
 * preferences, and a warning-popup switch in the private warning_preferences file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PopPreferences {

	private static SharedPreferences.Editor getEditor(Context context) {
		return getPreferences(context).edit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static void saveAqiLevel(Context context, int time, int aqiLevel) {
		SharedPreferences.Editor editor = getEditor(context);
		// The key embeds the time, e.g. time 8 gives AQI_LEVEL_8, so each time slot keeps its own
		// level; apply() writes asynchronously.
		editor.putInt("AQI_LEVEL_" + time, aqiLevel).apply();
	}

	public static int getAqiLevel(Context context, int time) {
		SharedPreferences preferences = getPreferences(context);
		// An unsaved slot reads as level 0.
		return preferences.getInt("AQI_LEVEL_" + time, 0);
	}

	public static void setWarningPopEnabled(Context context, boolean enable) {
		SharedPreferences sp = context.getSharedPreferences("warning_preferences", Context.MODE_PRIVATE);
		sp.edit().putBoolean("check_show_waring_pop", enable).apply();
	}

	public static boolean isWarningPopEnabled(Context context) {
		SharedPreferences sp = context.getSharedPreferences("warning_preferences", Context.MODE_PRIVATE);
		// Off by default until setWarningPopEnabled stores true.
		return sp.getBoolean("check_show_waring_pop", false);
	}
}
