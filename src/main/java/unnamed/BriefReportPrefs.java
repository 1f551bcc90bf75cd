package unnamed;

import android.content.Context;

public class BriefReportPrefs {
    /**
     * When DateUtil.isNewDay reports a new day, the flag is reset to false and false is returned.
     * A true left from an earlier day therefore never leaks into today.
     */
    public static boolean isMorningAlerted(Context context){
        if(!DateUtil.isNewDay(context))
            return context.getSharedPreferences("brief_report", Context.MODE_PRIVATE).getBoolean("isMorningAlerted", false);
        else {
            setMorningAlerted(context,false);
            return false;
        }
    }

    public static void setMorningAlerted(Context context, boolean value){
        context.getSharedPreferences("brief_report", Context.MODE_PRIVATE).edit().putBoolean("isMorningAlerted", value).apply();
    }
    public static void setEveningAlerted(Context context, boolean value) {
        context.getSharedPreferences("brief_report", Context.MODE_PRIVATE).edit().putBoolean("isEveningReportAlerted", value).apply();
    }

    /**
     * Same daily reset as the morning flag, kept under its own key.
     */
    public static boolean isEveningAlerted(Context context){
        if(!DateUtil.isNewDay(context))
            return context.getSharedPreferences("brief_report", Context.MODE_PRIVATE).getBoolean("isEveningReportAlerted", false);
        else{
            setEveningAlerted(context,false);
            return false;
        }
    }

    public static void setTodayGaSent(Context context, boolean value) {
        context.getSharedPreferences("brief_report", Context.MODE_PRIVATE).edit().putBoolean("isTodayGaSend", value).apply();
    }

    /**
     * Treated as enabled when the key was never written.
     */
    public static boolean isNotificationReportEnabled(Context context) {
        return context.getSharedPreferences("brief_report", Context.MODE_PRIVATE).getBoolean("notification_report", true);

    }
}
