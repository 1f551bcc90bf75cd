/*
 * Keeps app flags, counters and times in a private shared-preference file named "__base_widget",
 * reached through one shared instance. Each key has a setter and, for most keys, a reader, and
 * each pair goes through the saveX/getX helpers inherited from PreferenceStore. Every reader
 * passes its own default, which is what callers get until that key is first written. The six send
 * flags can only be switched to true here, while the two first-open flags start out true and can
 * only be cleared to false. The battery level, battery state, today's millis and today's open
 * count are stored exactly as the caller passes them.
 */
package unnamed;

import android.content.Context;

/**
 * Key strings are instance fields, but because there is only one instance, each key resolves to
 * the same stored entry wherever it is used.
 */
public class AppPrefs extends PreferenceStore {
    /***
     * 1分钟
     * */
    private final String KEY_SEND_1_MINUTE_ACTIVE = "send_1_minute_active";
    /***
     * 10分钟
     * */
    private final String KEY_SEND_10_MINUTE_ACTIVE = "send_10_minute_active";
    /***
     * 1小时
     * */
    private final String KEY_SEND_1_HOUR_ACTIVE = "send_1_hour_active";
    /***
     * 6小时
     * */
    private final String KEY_SEND_6_HOUR_ACTIVE = "send_6_hour_active";
    /***
     * 12小时
     * */
    private final String KEY_SEND_12_HOUR_ACTIVE = "send_12_hour_active";
    /***
     * 24小时
     * */
    private final String KEY_SEND_24_HOUR_ACTIVE = "send_24_hour_active";
    /***
     * 当前手机电量
     * */
    private final String KEY_PHONE_BATTERY_NUM = "phone_battery_num";
    /***
     * 当前手机电池状态
     * */
    private final String KEY_PHONE_BATTERY_STATE = "phone_battery_state";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AppPrefs INSTANCE = null;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private AppPrefs(Context context) {
        super(context);
    }

    /**
     * Only the context from the very first call reaches the constructor; later calls ignore their
     * argument and return the same object. The null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static AppPrefs getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (AppPrefs.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AppPrefs(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Always writes true. No method in this class writes false, so once set, the flag stays on in
     * the stored file.
     */
    public void setSend1MinuteActive(Context context) {
        saveBoolean(context, KEY_SEND_1_MINUTE_ACTIVE, true);
    }

    public boolean isSend1MinuteActive(Context context) {
        // Returns false until setSend1MinuteActive has run at least once. The other interval
        // readers below behave the same way for their own keys.
        return getBoolean(context, KEY_SEND_1_MINUTE_ACTIVE, false);
    }

    public void setSend10MinuteActive(Context context) {
        saveBoolean(context, KEY_SEND_10_MINUTE_ACTIVE, true);
    }

    public boolean isSend10MinuteActive(Context context) {
        return getBoolean(context, KEY_SEND_10_MINUTE_ACTIVE, false);
    }

    public void setSend1HourActive(Context context) {
        saveBoolean(context, KEY_SEND_1_HOUR_ACTIVE, true);
    }

    public boolean isSend1HourActive(Context context) {
        return getBoolean(context, KEY_SEND_1_HOUR_ACTIVE, false);
    }

    public void setSend6HourActive(Context context) {
        saveBoolean(context, KEY_SEND_6_HOUR_ACTIVE, true);
    }

    public boolean isSend6HourActive(Context context) {
        return getBoolean(context, KEY_SEND_6_HOUR_ACTIVE, false);
    }

    public void setSend12HourActive(Context context) {
        saveBoolean(context, KEY_SEND_12_HOUR_ACTIVE, true);
    }

    public boolean isSend12HourActive(Context context) {
        return getBoolean(context, KEY_SEND_12_HOUR_ACTIVE, false);
    }

    public void setSend24HourActive(Context context) {
        saveBoolean(context, KEY_SEND_24_HOUR_ACTIVE, true);
    }

    public boolean isSend24HourActive(Context context) {
        return getBoolean(context, KEY_SEND_24_HOUR_ACTIVE, false);
    }

    public void setPhoneBatteryNum(Context context, int num) {
        saveInt(context, KEY_PHONE_BATTERY_NUM, num);
    }

    public int getPhoneBatteryNum(Context context) {
        // Returns 50 if no level has been saved yet, so callers can't tell a stored 50 from an
        // unset value.
        return getInt(context, KEY_PHONE_BATTERY_NUM, 50);
    }

    public void setPhoneBatteryState(Context context, int state) {
        saveInt(context, KEY_PHONE_BATTERY_STATE, state);
    }

    public int getPhoneBatteryState(Context context) {
        // Defaults to 1 when no state has been saved.
        return getInt(context, KEY_PHONE_BATTERY_STATE, 1);
    }

    private final String key_first_open = "main_app_first_open";

    public void clearMainAppFirstOpen(Context context) {
        // Writing false, rather than removing the key, makes isMainAppFirstOpen return false from
        // now on.
        saveBoolean(context, key_first_open, false);
    }

    public boolean isMainAppFirstOpen(Context context) {//是否首次打开主应用
        // Returns true until clearMainAppFirstOpen has run, so it reports a first open on a fresh
        // install.
        return getBoolean(context, key_first_open, true);
    }


    private final String key_first_init = "first_init_application";

    public void clearFirstInitApplication(Context context) {
        // Kept separate from key_first_init's sibling key_first_open, so clearing one first-open
        // flag leaves the other unchanged.
        saveBoolean(context, key_first_init, false);
    }

    public boolean isFirstInitApplication(Context context) {//用户启动应用时是否首次打开
        return getBoolean(context, key_first_init, true);
    }

    private final String key_today_max_mills = "todayMaxMills";

    public void setTodayMaxMills(Context context, long mills) {
        saveLong(context, key_today_max_mills, mills);
    }

    public long getTodayMaxMills(Context context) {
        // Returns 0 when nothing has been stored yet.
        return getLong(context, key_today_max_mills, 0L);
    }

    private final String key_today_open_count = "todayOpenCount";

    public void setTodayOpenCount(Context context, int openCount) {
        // Stores the count as given, with no check on range or sign.
        saveInt(context, key_today_open_count, openCount);
    }

    @Override
    public String getPrefsName(Context context) {
        // The file name that the inherited helpers read from and write to.
        return "__base_widget";
    }

    @Override
    public int getPrefsMode(Context context) {
        // MODE_PRIVATE limits access to the file to this app's own user ID.
        return Context.MODE_PRIVATE;
    }
}
