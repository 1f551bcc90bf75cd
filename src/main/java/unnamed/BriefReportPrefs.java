/*
 * Stores the brief weather report's daily alert flags and settings in the private "brief_report"
 * preferences file. The morning and evening "alerted" flags last one day. Their readers first ask
 * DateUtil.isNewDay; on a new day they clear the stored flag and report false, so a flag set on an
 * earlier day does not block today's alert. The remaining getters and setters read and write a
 * single key each, with fixed defaults.
 */
package unnamed;

import android.content.Context;

public class BriefReportPrefs {
    public static boolean isMorningAlerted(Context context){
        // Reading this flag has a side effect. When isNewDay is true, the flag is rewritten as
        // false with apply() before returning.
        if(!DateUtil.isNewDay(context))
            return context.getSharedPreferences("brief_report", Context.MODE_PRIVATE).getBoolean("isMorningAlerted", false);
        else {
            setMorningAlerted(context,false);
            return false;
        }
    }

    public static void setMorningAlerted(Context context, boolean value){
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a read right after this call already sees the new value.
        context.getSharedPreferences("brief_report", Context.MODE_PRIVATE).edit().putBoolean("isMorningAlerted", value).apply();
    }
    public static void setEveningAlerted(Context context, boolean value) {
        context.getSharedPreferences("brief_report", Context.MODE_PRIVATE).edit().putBoolean("isEveningReportAlerted", value).apply();
    }

    public static boolean isEveningAlerted(Context context){
        // Works the same way as isMorningAlerted, but on the "isEveningReportAlerted" key.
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

    public static boolean isNotificationReportEnabled(Context context) {
        // Defaults to true when never written. The key is the same "notification_report" used by
        // isNotificationReport and setNotificationReport below, so all three share one stored
        // value.
        return context.getSharedPreferences("brief_report", Context.MODE_PRIVATE).getBoolean("notification_report", true);

    }

    /*
     * The members below keep the brief report's settings in the same "brief_report" file. Their
     * setters use commit(), which writes synchronously on the calling thread, and the returned
     * success flag is ignored.
     */

    private static final String FILE_BRIEF_REPORT = "brief_report";
    private static final String KEY_MORNING_SWITCH_ON = "morning_switch_on";
    private static final String KEY_NIGHT_SWITCH_ON = "night_switch_on";
    private static final String KEY_UNLOCK_TIMES_IN_NIGHT = "unlock_times_in_night";
    private static final String KEY_UNLOCK_TIMES_IN_MORNING = "unlock_times_in_morning";
    private static final String KEY_SHOW_NIGHT_REPORT_TIME = "show_night_report_time";
    private static final String KEY_SHOW_MORING_REPORT_TIME = "show_moring_report_time";

    private static final String KEY_REPORT_CURRENT_DATE = "report_current_date";
    /**
     * Same key string as isNotificationReportEnabled above, so the boolean accessors on both sides
     * of the file read and write one value.
     */
    private static final String KEY_NOFIFILCATION_TASK_RUNNING = "notification_report";

    /**
     * Both report switches count as on until they are explicitly set to false.
     */
    public static boolean isMorningSwitchOn(Context context) {
        return context.getSharedPreferences(FILE_BRIEF_REPORT, Context.MODE_PRIVATE).getBoolean(KEY_MORNING_SWITCH_ON, true);
    }

    public static void setMorningSwitchOn(Context context, boolean on) {
        context.getSharedPreferences(FILE_BRIEF_REPORT, Context.MODE_PRIVATE).edit().putBoolean(KEY_MORNING_SWITCH_ON, on).commit();
    }

    public static boolean isNightSwitchOn(Context context) {
        return context.getSharedPreferences(FILE_BRIEF_REPORT, Context.MODE_PRIVATE).getBoolean(KEY_NIGHT_SWITCH_ON, true);
    }

    public static void setNightSwitchOn(Context context, boolean on) {
        context.getSharedPreferences(FILE_BRIEF_REPORT, Context.MODE_PRIVATE).edit().putBoolean(KEY_NIGHT_SWITCH_ON, on).commit();
    }

    /**
     * Unlock counts read 0 until written. The setters store any int they are given, with no range
     * check.
     */
    public static int getUnlockTimesInMorning(Context context) {
        return context.getSharedPreferences(FILE_BRIEF_REPORT, Context.MODE_PRIVATE).getInt(KEY_UNLOCK_TIMES_IN_MORNING, 0);
    }

    public static int getUnlockTimesInNight(Context context) {
        return context.getSharedPreferences(FILE_BRIEF_REPORT, Context.MODE_PRIVATE).getInt(KEY_UNLOCK_TIMES_IN_NIGHT, 0);
    }

    public static void setUnlockTimesInMorning(Context context, int count) {
        context.getSharedPreferences(FILE_BRIEF_REPORT, Context.MODE_PRIVATE).edit().putInt(KEY_UNLOCK_TIMES_IN_MORNING, count).commit();
    }

    public static void setUnlockTimesInNight(Context context, int count) {
        context.getSharedPreferences(FILE_BRIEF_REPORT, Context.MODE_PRIVATE).edit().putInt(KEY_UNLOCK_TIMES_IN_NIGHT, count).commit();
    }

    /**
     * The int is stored exactly as given and reads back as 0 until set. The night pair below
     * behaves the same way under its own key.
     */
    public static void setMorningReportTime(Context context, int count) {
        context.getSharedPreferences(FILE_BRIEF_REPORT, Context.MODE_PRIVATE).edit().putInt(KEY_SHOW_MORING_REPORT_TIME, count).commit();
    }

    public static int getMorningReportTime(Context context) {
        return context.getSharedPreferences(FILE_BRIEF_REPORT, Context.MODE_PRIVATE).getInt(KEY_SHOW_MORING_REPORT_TIME, 0);
    }

    public static void setNightReportTime(Context context, int count) {
        context.getSharedPreferences(FILE_BRIEF_REPORT, Context.MODE_PRIVATE).edit().putInt(KEY_SHOW_NIGHT_REPORT_TIME, count).commit();
    }

    public static int getNightReportTime(Context context) {
        return context.getSharedPreferences(FILE_BRIEF_REPORT, Context.MODE_PRIVATE).getInt(KEY_SHOW_NIGHT_REPORT_TIME, 0);
    }

    public static String getReportCurrentDate(Context context) {
        // Returns the empty string when no date has been saved. Otherwise it returns whatever
        // string setReportCurrentDate last stored, in whatever format the caller used.
        return context.getSharedPreferences(FILE_BRIEF_REPORT, Context.MODE_PRIVATE).getString(KEY_REPORT_CURRENT_DATE, "");
    }

    public static void setReportCurrentDate(Context context, String date) {
        context.getSharedPreferences(FILE_BRIEF_REPORT, Context.MODE_PRIVATE).edit().putString(KEY_REPORT_CURRENT_DATE, date).commit();
    }


    public static boolean isNotificationReport(Context context) {
        return context.getSharedPreferences(FILE_BRIEF_REPORT, Context.MODE_PRIVATE).getBoolean(KEY_NOFIFILCATION_TASK_RUNNING, true);
    }

    public static void setNotificationReport(Context context, boolean isRunning) {
        context.getSharedPreferences(FILE_BRIEF_REPORT, Context.MODE_PRIVATE).edit().putBoolean(KEY_NOFIFILCATION_TASK_RUNNING, isRunning).commit();
    }
}
