/*
 * Registers the app's notification channel groups and channels with the system on Android 8.0 and
 * later. Two enums describe every group and channel: ID, name resource, group and importance.
 * createNotificationChannels turns each enum constant into a platform object, submits the groups
 * before the channels so each channel's group already exists, and then saves the config version.
 * Because the saved version is checked first, registration runs once per version value rather than
 * on every call.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

public class NotificationChannelsSetup {
    public static void createNotificationChannels(Context context){
        // Below API 26, channels do not exist. Nothing is created and no version is saved, so
        // after an OS upgrade the version still reads as unset and setup runs then.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;

        // A stored -1 (never run) or any other version that differs from the current code triggers
        // registration of every group and channel.
        if(NotificationChannelConfig.getConfigVersion(context) != NotificationChannelConfig.CHANNEL_CONFIG_VERSION_CODE){
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Resources resources = context.getResources();
            final NotificationGroup[] notificationGroups = NotificationGroup.values();
            List<NotificationChannelGroup> channelGroups = new ArrayList<>();
            for(NotificationGroup group : notificationGroups){
                // Group names come from string resources, resolved in the locale current at the
                // time of this call.
                channelGroups.add(new NotificationChannelGroup(group.groupId, resolveString(resources, group.nameRes)));
            }

            final NotificationChannelKind[] notificationChannelKinds = NotificationChannelKind.values();
            List<NotificationChannel> channels = new ArrayList<>();
            for(NotificationChannelKind kind : notificationChannelKinds){
                NotificationChannel channel = new NotificationChannel(kind.channelId,resolveString(resources, kind.nameRes),kind.importance);
                channel.setGroup(kind.groupId);
                channels.add(channel);
            }
            // The version below is saved even when the manager lookup returns null. In that case
            // later calls skip registration until the version code changes.
            if(mNotificationManager != null){
                mNotificationManager.createNotificationChannelGroups(channelGroups);
                mNotificationManager.createNotificationChannels(channels);
            }

            //记录已创建的渠道配置版本，避免重复创建
            NotificationChannelConfig.setConfigVersion(context, NotificationChannelConfig.CHANNEL_CONFIG_VERSION_CODE);

        }
    }

    /**
     * Each constant pairs a group ID from NotificationChannelConfig with its display-name
     * resource. PERMANENT uses the same string resource as the permanent weather channel.
     */
    enum NotificationGroup {
        PERMANENT(NotificationChannelConfig.PERMANENT_GROUP, R.string.notification_channel_name_permanent),
        NORMAL(NotificationChannelConfig.NORMAL_GROUP, R.string.notification_channel_group_name_normal),
        IMPORTANT(NotificationChannelConfig.IMPORTANT_GROUP, R.string.notification_channel_group_name_important);

        String groupId;
        @StringRes
        int nameRes;

        NotificationGroup(String groupId, int nameRes){
            this.groupId = groupId;
            this.nameRes = nameRes;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    enum NotificationChannelKind{
        /**
         * LOW importance, so the persistent weather channel shows without sound.
         */
        PERMANENT_WEATHER_INFO(NotificationChannelConfig.PERMANENT_GROUP, NotificationChannelConfig.PERMANENT_WEATHER_INFO_CHANNEL_ID, R.string.notification_channel_name_permanent, NotificationManager.IMPORTANCE_LOW),


        DAILY_WEATHER_NOTIFICATION(NotificationChannelConfig.NORMAL_GROUP, NotificationChannelConfig.DAILY_WEATHER_NOTIFICATION_CHANNEL_ID, R.string.notification_channel_name_daily_weather_push, NotificationManager.IMPORTANCE_LOW),
        AQI_NOTIFICATIONS(NotificationChannelConfig.NORMAL_GROUP, NotificationChannelConfig.AQI_NOTIFICATIONS_CHANNEL_ID, R.string.notification_channel_name_daily_aqi, NotificationManager.IMPORTANCE_LOW),
        TEMPERATURE_CHANGE_NOTIFICATIONS(NotificationChannelConfig.NORMAL_GROUP, NotificationChannelConfig.TEMPERATURE_CHANGE_NOTIFICATIONS_CHANNEL_ID, R.string.notification_channel_name_tmp_change_push, NotificationManager.IMPORTANCE_LOW),


        /**
         * The daytime important channels use IMPORTANCE_DEFAULT, which allows sound. Their night
         * counterparts below use IMPORTANCE_LOW, so those arrive silently.
         */
        FEATURE_RECOMMENDATION(NotificationChannelConfig.IMPORTANT_GROUP, NotificationChannelConfig.FEATURE_RECOMMENDATION_CHANNEL_ID, R.string.notification_channel_name_feature_recommendation, NotificationManager.IMPORTANCE_DEFAULT),
        HOUR_WEATHER_CHANGE_NOTIFICATION(NotificationChannelConfig.IMPORTANT_GROUP, NotificationChannelConfig.HOUR_WEATHER_CHANGE_NOTIFICATION_CHANNEL_ID, R.string.notification_channel_name_hour_weather_change_push, NotificationManager.IMPORTANCE_DEFAULT),
        HEAVY_WEATHER_WARNING(NotificationChannelConfig.IMPORTANT_GROUP, NotificationChannelConfig.HEAVY_WEATHER_WARNING_CHANNEL_ID, R.string.notification_channel_name_heavy_weather_warning, NotificationManager.IMPORTANCE_DEFAULT),
        APP_UPDATE_NOTIFICATION(NotificationChannelConfig.IMPORTANT_GROUP, NotificationChannelConfig.APP_UPDATE_NOTIFICATION_CHANNEL_ID, R.string.notification_channel_name_app_update, NotificationManager.IMPORTANCE_DEFAULT),

        FEATURE_RECOMMENDATION_NIGHT(NotificationChannelConfig.IMPORTANT_GROUP, NotificationChannelConfig.FEATURE_RECOMMENDATION_NIGHT_CHANNEL_ID,R.string.notification_channel_name_feature_recommendation_night,NotificationManager.IMPORTANCE_LOW),
        HOUR_WEATHER_CHANGE_NOTIFICATION_NIGHT(NotificationChannelConfig.IMPORTANT_GROUP, NotificationChannelConfig.HOUR_WEATHER_CHANGE_NOTIFICATION_NIGHT_CHANNEL_ID,R.string.notification_channel_name_hour_weather_change_push_night,NotificationManager.IMPORTANCE_LOW),
        HEAVY_WEATHER_WARNING_NIGHT(NotificationChannelConfig.IMPORTANT_GROUP, NotificationChannelConfig.HEAVY_WEATHER_WARNING_NIGHT_CHANNEL_ID,R.string.notification_channel_name_heavy_weather_warning_night,NotificationManager.IMPORTANCE_LOW),
        APP_UPDATE_NOTIFICATION_NIGHT(NotificationChannelConfig.IMPORTANT_GROUP, NotificationChannelConfig.APP_UPDATE_NOTIFICATION_NIGHT_CHANNEL_ID,R.string.notification_channel_name_app_update_night,NotificationManager.IMPORTANCE_LOW);

        String groupId;
        String channelId;
        @StringRes int nameRes;
        int importance;
        NotificationChannelKind(String groupId,String channelId,@StringRes int nameRes,int importance){
            this.groupId = groupId;
            this.channelId = channelId;
            this.nameRes = nameRes;
            this.importance = importance;
        }
    }

    /**
     * Wraps Resources.getString, which throws Resources.NotFoundException for an unknown ID.
     */
    private static String resolveString(Resources resources, @StringRes int res){
        return resources.getString(res);
    }
}
