/*
 * Defines the IDs for the app's notification channel groups and channels. It also records, in the
 * private "channel_preference" file, which channel configuration version has already been applied.
 * NotificationChannelsSetup compares the stored version with CHANNEL_CONFIG_VERSION_CODE to decide
 * whether to register the groups and channels.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationChannelConfig {
    private static SharedPreferences getPreferences(Context context){
        return context.getSharedPreferences("channel_preference",Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context){
        return getPreferences(context).edit();
    }

    public static void setConfigVersion(Context context,long configVersion){
        getEditor(context).putLong(CHANNEL_CONFIG_VERSION,configVersion).apply();
    }

    public static long getConfigVersion(Context context){
        // Returns -1 when nothing has been stored. That can never equal
        // CHANNEL_CONFIG_VERSION_CODE (1), so channel setup runs on the first call after install.
        return getPreferences(context).getLong(CHANNEL_CONFIG_VERSION,-1);
    }

    /**
     * Changing this value makes every install whose stored version differs register its groups and
     * channels again on the next createNotificationChannels call.
     */
    public static final long CHANNEL_CONFIG_VERSION_CODE = 0x01;
    public static final String CHANNEL_CONFIG_VERSION = "notification_channel_config_version";

    //-----------------------------------------通知分组----------------------------------------
    //常驻
    public static final String PERMANENT_GROUP = "0x2221";
    //一般
    public static final String NORMAL_GROUP = "0x2222";
    //重要
    public static final String IMPORTANT_GROUP = "0x2223";
    //-----------------------------------------通知渠道---------------------------------------
    //常驻天气通知
    public static final String PERMANENT_WEATHER_INFO_CHANNEL_ID = "0x8881";
    //每日天气推送
    public static final String DAILY_WEATHER_NOTIFICATION_CHANNEL_ID= "0x8882";
    //每日AQI推送
    public static final String AQI_NOTIFICATIONS_CHANNEL_ID = "0x8883";
    //温度变化推送
    public static final String TEMPERATURE_CHANGE_NOTIFICATIONS_CHANNEL_ID= "0x8884";

    //功能推荐
    public static final String FEATURE_RECOMMENDATION_CHANNEL_ID = "0x8885";
    //逐时天气变化通知
    public static final String HOUR_WEATHER_CHANGE_NOTIFICATION_CHANNEL_ID = "0x8886";

    //重大天气警报
    public static final String HEAVY_WEATHER_WARNING_CHANNEL_ID = "0x8887";
    //APP更新推送
    public static final String APP_UPDATE_NOTIFICATION_CHANNEL_ID = "0x8888";

    /**
     * The four night channel IDs follow the daytime ones. NotificationChannelsSetup places them in
     * the important group with low importance.
     */
    public static final String FEATURE_RECOMMENDATION_NIGHT_CHANNEL_ID = "0x8889";

    public static final String HOUR_WEATHER_CHANGE_NOTIFICATION_NIGHT_CHANNEL_ID = "0x9000";

    public static final String HEAVY_WEATHER_WARNING_NIGHT_CHANNEL_ID = "0x9001";

    public static final String APP_UPDATE_NOTIFICATION_NIGHT_CHANNEL_ID = "0x9002";

}
