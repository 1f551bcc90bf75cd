/*
 * Posts a morning or evening weather brief for the current city, at most once each per day.
 * showWeatherNotification checks the user switch and the city's current flag, then branches on the
 * local hour. From 7 to 9 it builds a view from current conditions and today's forecast; from 18
 * to 20 it builds one from tomorrow's forecast. The per-day flag in BriefReportPrefs is set before
 * the view is built, so a failure while building still counts as sent that day. A built view is
 * posted with a click stack that passes through NotifyStatisActivity.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.welnodor.sdk.lib.basewidget.notification.NotifyStatisActivity;
import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.util.Calendar;
import java.util.HashMap;

public class WeatherNotifier {
    /**
     * Private and never assigned, so the extra always carries 0.
     */
    private static int fromId;
    private static String extraFromIdKey = "extra_from_id";

    private static boolean isWeatherNotifyEnabled(Context context){
        return BriefReportPrefs.isNotificationReportEnabled(context);
    }

    public static void showWeatherNotification(Context context, CityWeather cityWeather) {
        String type = "";
        if(isWeatherNotifyEnabled(context) && cityWeather.current) {
            String time;
            Calendar c = Calendar.getInstance();
            // Only the hour is compared, so 9:59 still counts as morning and 10:00 does not.
            // Outside both windows nothing is posted.
            int hour =  c.get(Calendar.HOUR_OF_DAY);
            RemoteViews contentView = null;
            int icon = R.drawable.ic_launcher_foreground;
            // 早报
            if(hour >= 7 && hour <= 9 && !BriefReportPrefs.isMorningAlerted(context)) {
                type = "MORNING";
                BriefReportPrefs.setMorningAlerted(context, true);
                try {
                    time = UnitConverter.convertTemperature(context, (int) cityWeather.weather.current.temperature)+"°";
                    // Index 0 is used as today's forecast. An empty list throws here; the
                    // exception is caught and contentView stays null, so nothing is posted.
                    WeatherInfo.DailyForecast forecast = cityWeather.weather.dailyForecasts.get(0);
                    String notifyDesc = forecast.dayIndex.getHighTemp(context)+"°/" + forecast.dayIndex.getLowTemp(context) + "°";
                    contentView = new RemoteViews(context.getPackageName(), R.layout.widget_notify_night_morning);
                    // A city with ID 0 shows location.showName; every other city shows cityName.
                    contentView.setTextViewText(R.id.title,cityWeather.cityId == 0 ? cityWeather.location.showName : cityWeather.location.cityName);
                    icon = cityWeather.weather.current.getIconResId(context);
                    contentView.setImageViewResource(R.id.nitify_icon,icon);
                    contentView.setTextViewText(R.id.time,time);
                    contentView.setTextViewText(R.id.notify_desc,notifyDesc);
                    contentView.setTextViewText(R.id.weatherDesc, cityWeather.weather.current.getWeatherName(context));
                    StatisticalManager.getInstance().sendAllEvent(context,"report_night_show");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(hour >= 18 && hour <= 20 && !BriefReportPrefs.isEveningAlerted(context)) {
                type = "NIGHT";
                BriefReportPrefs.setEveningAlerted(context, true);
                ReportPushInitializer.PushPreferences.setEveningAlertedTime(context, System.currentTimeMillis());
                try {
                    // Index 1 is used as tomorrow. With fewer than two entries nothing is posted,
                    // though the evening flag and time have already been stored.
                    WeatherInfo.DailyForecast forecast = cityWeather.weather.dailyForecasts.get(1);
                    time = forecast.dayIndex.getHighTemp(context)+"°/" + forecast.dayIndex.getLowTemp(context) + "°";
                    contentView = new RemoteViews(context.getPackageName(), R.layout.widget_notify_night_evening);
                    contentView.setTextViewText(R.id.title,cityWeather.cityId == 0 ? cityWeather.location.showName : cityWeather.location.cityName);
                    icon = forecast.dayIndex.getIconRes(context);
                    contentView.setImageViewResource(R.id.nitify_icon,icon);
                    contentView.setTextViewText(R.id.notify_desc,time);
                    contentView.setTextViewText(R.id.weatherDesc,forecast.dayIndex.getConditionText(context));
                    StatisticalManager.getInstance().sendAllEvent(context,"report_moring_show");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(contentView != null) {
                try {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(context, ReportPushInitializer.getReportActivity()));
                    intent.putExtra(extraFromIdKey, fromId);
                    intent.putExtra("weather_warn_city", cityWeather.location.cityName);
                    intent.setPackage(context.getApplicationContext().getPackageName());
                    Intent countIntent = new Intent(context, NotifyStatisActivity.class);
                    countIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    countIntent.putExtra("type", type);
                    // getActivities starts a new, cleared task with NotifyStatisActivity at the
                    // bottom and the report activity on top. Request code 159 with
                    // FLAG_CANCEL_CURRENT replaces any earlier pending intent.
                    PendingIntent mPendingIntent = PendingIntent.getActivities(context,
                            159, new Intent[]{countIntent, intent},
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // "0x8882" has the same value as DAILY_WEATHER_NOTIFICATION_CHANNEL_ID. The
                    // icon, custom view, flags and intent are then set directly on the built
                    // Notification.
                    Notification notification = new NotificationCompat.Builder(context, "0x8882").build();
                    notification.icon = icon;
                    notification.contentView = contentView;
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.when = System.currentTimeMillis();
                    notification.contentIntent = mPendingIntent;
                    notification.defaults |= Notification.DEFAULT_SOUND;
                    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // Notification ID 951 is fixed, so an evening brief replaces a morning one
                    // still on screen. manager is not null-checked; a failure is caught below.
                    manager.notify(951, notification);
                    HashMap<String,String> map = new HashMap<>();
                    map.put("type",type);
                    StatisticalManager.getInstance().sendDefaultEvent(context, "push_weather_show", map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
