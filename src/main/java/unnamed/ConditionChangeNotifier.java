/*
 * Decides from the current city's hourly forecast whether the coming hour brings a change worth
 * announcing, and turns it into a card model or a system notification. checkTemperatureChange
 * first looks for a weather code change into one listed in a resource array, then for a
 * temperature swing of at least 5 degrees. The first hit stores its text and type in trendText and
 * trendType. buildContent and showNotification read those fields, so they must run on the same
 * instance after a check that returned true. showNotification also records the show time that
 * PopManager later compares against before raising the on-screen pop.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.welnodor.sdk.lib.basewidget.pop.entity.AirConditionType;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Detects significant weather changes in the hourly forecast and builds a popup card.
 * Supports temperature and weather-condition change detection.
 */
public class ConditionChangeNotifier {

    private Context context;

    // Transient state for current popup
    private String trendText;
    @AirConditionType
    private int trendType;

    public ConditionChangeNotifier(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Run the change check on the current city's cached weather.
     *
     * @return true if the next hour shows a notable change.
     */
    public boolean checkCurrentTemperatureChange() {
        return checkTemperatureChange(
                SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync());
    }

    /**
     * Check whether a condition or temperature change in the hourly forecast warrants notification.
     *
     * @param cityWeather weather data for the city
     * @return true if notification should be shown
     */
    public boolean checkTemperatureChange(CityWeather cityWeather) {
        // Weather that is missing or not yet loaded never counts as a change.
        if (cityWeather == null || !cityWeather.weather.isLoaded) {
            return false;
        }
        // The hours elapsed since the weather was cached give the index of the current forecast
        // hour; startHour + 1 is the next hour.
        int startHour = TimeUtils.getHoursSinceCached(cityWeather.weather);

        // A condition change takes precedence. The temperature check runs only when none is found,
        // so both trend fields always come from one check.
        if (checkConditionChange(cityWeather.weather, startHour)) {
            return true;
        }
        if (computeTemperatureTrend(cityWeather.weather, startHour)) {
            return true;
        }
        return false;
    }

    /**
     * Compare current hour temp with next hour; notify on ≥5° change.
     */
    private boolean computeTemperatureTrend(WeatherInfo weatherInfo, int startHour) {
        // Needs both the current and the next hour; for example, 24 entries allow startHour up to
        // 22.
        if (weatherInfo.hourlyForecasts.size() <= startHour + 1) {
            return false;
        }

        WeatherInfo.HourlyForecast current = weatherInfo.hourlyForecasts.get(startHour);
        WeatherInfo.HourlyForecast next = weatherInfo.hourlyForecasts.get(startHour + 1);

        // The compared reading is getTemperature of each forecast hour. A positive delta means the
        // next hour is higher.
        int delta = next.getTemperature(context) - current.getTemperature(context);
        int absDelta = Math.abs(delta);
        boolean isCelsius = "℃".equals(UnitConverter.getUnit(context));

        // Swings under 5 degrees are ignored. From 20 to 16 the delta is -4, so the method returns
        // false and leaves trendText unchanged.
        if (absDelta < 5) {
            return false;
        }

        // The text is the absolute delta with a degree sign plus C or F. From 18 to 24 in Celsius
        // it gives "↑6°C" with trendType 4; a fall gives the down arrow and trendType 1.
        trendText = Math.abs(next.getTemperature(context) - current.getTemperature(context)) + "°";
        String unitSuffix = isCelsius ? "C" : "F";
        if (delta > 0) {
            trendText = "↑" + trendText + unitSuffix;
            trendType = 4;
        } else {
            trendText = "↓" + trendText + unitSuffix;
            trendType = 1;
        }
        return true;
    }

    /**
     * Build the pop card data object.
     */
    public ConditionPopData buildContent() {
        // Reads the current city again rather than reusing the one that was checked, and returns
        // null when there is none.
        CityWeather cityWeather = SDKContext.getInstance().getCityWeatherManager()
                .getCurrentCityWeatherSync();
        if (cityWeather == null) {
            return null;
        }

        String cityName = cityWeather.location.cityName;
        Resources resources = context.getResources();
        // The detail text is the time the card is built, as HH:mm in the default locale.
        String timeStr = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());

        // The city id goes into severity, which showNotification uses as the notification id and
        // request code. The timer drawable goes into interval and becomes the notification icon.
        return new ConditionPopData.Builder()
                .setSeverity(cityWeather.cityId)
                .setLocation(cityName)
                .setInterval(R.drawable.ic_timer_black_24dp)
                .setConditionType(trendType)
                .setDetail(timeStr)
                .setTitle(resources.getString(R.string.push_warning_title))
                .setSummary(trendText)
                .build();
    }

    // --- weather condition change detection ---

    private boolean checkConditionChange(WeatherInfo weatherInfo, int startHour) {
        if (weatherInfo.hourlyForecasts.size() <= startHour + 1) {
            return false;
        }
        String currentCode = weatherInfo.hourlyForecasts.get(startHour).weatherCode;
        String nextCode = weatherInfo.hourlyForecasts.get(startHour + 1).weatherCode;
        if (currentCode == null || nextCode == null) {
            return false;
        }
        // An unchanged code is not a change; only a change into a code listed in
        // weather_forecast_timeline counts.
        if (currentCode.equals(nextCode)) {
            return false;
        }

        if (!isInConfiguredList(context, nextCode)) {
            return false;
        }

        // For a condition change the summary is the next hour's icon code, not a temperature text.
        trendText = weatherInfo.hourlyForecasts.get(startHour + 1).iconCode;
        // The hourly code starts with its day or night letter; the mapper takes the digits.
        trendType = WeatherCodeMapper.classifyCode(nextCode.substring(1));
        return true;
    }

    private boolean isInConfiguredList(@NonNull Context context, @NonNull String code) {
        // Exact, case-sensitive match against each entry; an empty array means no code qualifies.
        String[] timelines = context.getResources()
                .getStringArray(R.array.weather_forecast_timeline);
        for (String entry : timelines) {
            if (entry.equals(code)) {
                return true;
            }
        }
        return false;
    }

    private boolean isDaytime() {
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        // Daytime is from 07:00 up to, but not including, 20:00 local time.
        return hour >= 7 && hour < 20;
    }

    /**
     * Display the weather condition change notification.
     *
     * @param context notifier-bound context
     * @param content pop data model
     */
    public void showNotification(Context context, ConditionPopData content) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.layout_notification_weather_condition);

        views.setTextViewText(R.id.notification_title, content.getLocation());
        views.setTextViewText(R.id.notification_content, content.getSummary());
        views.setTextViewText(R.id.notification_time, content.getDetail());
        views.setTextViewText(R.id.notification_header, content.getTitle());
        views.setImageViewResource(R.id.notification_icon, content.getInterval());

        // The same id is used for the notification and both broadcasts, so a new notification for
        // the same city replaces the old one.
        int cancelId = content.getSeverity();

        Intent clickIntent = new Intent("notification.action.weather_condition_click");
        clickIntent.putExtra("notification_cancel_id", cancelId);
        // Only the click broadcast carries the change type; both intents are limited to this app's
        // package.
        clickIntent.putExtra("push_weather_type", trendType);
        clickIntent.setPackage(context.getPackageName());

        Intent dismissIntent = new Intent("notification.action.weather_condition_cancel");
        dismissIntent.putExtra("notification_cancel_id", cancelId);
        dismissIntent.setPackage(context.getPackageName());

        // Day and night notifications go to different channels, and only daytime ones get high
        // priority.
        String channelId = isDaytime() ? "0x8886" : "0x9000";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_day_notification)
                .setContentIntent(PendingIntent.getBroadcast(context, cancelId, clickIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setDeleteIntent(PendingIntent.getBroadcast(context, cancelId, dismissIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setContent(views)
                .setDefaults(0);

        if (isDaytime()) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }

        Notification notification = builder.build();

        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The show event is sent only when the notification is posted; change_1h_notif_show below
        // is sent either way.
        if (manager != null) {
            StatisticalManager.getInstance().sendDefaultEvent(context,
                    "show_weather_condition");
            manager.notify(cancelId, notification);
        }

        boolean hasPermission = OverlayPermission.hasPermission(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("have_permission", String.valueOf(hasPermission));
        params.put("change_type", String.valueOf(trendType));
        StatisticalManager.getInstance().sendDefaultEvent(
                context, "change_1h_notif_show", params);

        // PopManager compares this show time with the current time and raises the pop only within
        // an hour of it.
        ReportPushInitializer.PushPreferences
                .setWeatherConditionShowTime(context, System.currentTimeMillis());
        ReportPushInitializer.PushPreferences
                .setLastWeatherPushTime(context, System.currentTimeMillis());
    }
}
