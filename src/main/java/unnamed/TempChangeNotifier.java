/*
 * Decides whether the current city faces a large temperature change between today and tomorrow,
 * and if so posts a notification about it. checkTempChange finds today's forecast entry and passes
 * two signed differences to checkTempGap. checkTempGap applies a threshold of 4 for a Fahrenheit
 * unit or 8 otherwise, picks the difference with the larger magnitude, then calls buildTempInfo
 * and showNotification. The tempChangeInfo field is shared across these steps: buildTempInfo fills
 * it, showNotification puts it into the click intent, and reportTempChangeShow sends it as a
 * statistics value and clears it.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TempChangeNotifier {
    private Context context;
    /**
     * Separates the three parts of tempChangeInfo: city name, today's temperature, and the signed
     * change followed by its unit.
     */
    private final String separator = ",";
    /**
     * Written by buildTempInfo and read while the click intent is built. It is reset to "" once
     * the show event is sent. If buildTempInfo finds no city, the previous value stays.
     */
    private String tempChangeInfo;
    public TempChangeNotifier(Context context){
        this.context = context;
    }

    public void checkTempChange(){
        CityWeather cityWeather = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
        // Does nothing when there is no current city or its weather has not been loaded.
        if(cityWeather == null || !cityWeather.weather.isLoaded) return;
        ArrayList<WeatherInfo.DailyForecast> forecasts = (ArrayList<WeatherInfo.DailyForecast>) cityWeather.weather.dailyForecasts;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        int todayIndex;
        for (todayIndex = 0; todayIndex < forecasts.size(); todayIndex++) {
            try {
                WeatherInfo.DailyForecast df = forecasts.get(todayIndex);
                // date must hold a yyyy-MM-dd date. An entry that fails to parse is
                // skipped, and the loop goes on to the next.
                long time = sdf.parse(df.date).getTime();
                // Each parsed date is compared for exact equality with
                // DateUtil.getTodayStartTime(). Any time-of-day or time-zone mismatch means no
                // entry matches, and no notification is posted.
                if (time == DateUtil.getTodayStartTime()) {
                    // Tomorrow is read at todayIndex + 1, so today must not be the last entry. If
                    // it is, the loop still stops, and nothing is posted.
                    if(todayIndex < forecasts.size() -1){
                        WeatherInfo.LifeIndex nextDayWeather = forecasts.get(todayIndex + 1).dayIndex;
                        WeatherInfo.LifeIndex today = df.dayIndex;
                        // Each difference is tomorrow minus today, so a positive value means
                        // warmer. The first compares the highs and the second the lows. For
                        // example, a high of 20 today and 28 tomorrow gives +8.
                        int lowTempChange  = nextDayWeather.getHighTemp(context) - today.getHighTemp(context);
                        int highTempChange = nextDayWeather.getLowTemp(context) - today.getLowTemp(context);
                        checkTempGap(today,lowTempChange, highTempChange);
                    }
                    // Stops at the first entry that matches today, whether or not a check ran.
                    break;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives signed differences, compares their absolute values with the threshold, and reports
     * the one with the larger magnitude. The sign kept in rawLowGap or rawHighGap later picks the
     * warming or cooling style.
     */
    private void checkTempGap(WeatherInfo.LifeIndex today, int lowTempGap, int highTempGap) {
        int rawLowGap = lowTempGap;
        int rawHighGap = highTempGap;
        lowTempGap = Math.abs(lowTempGap);
        highTempGap = Math.abs(highTempGap);
        // With a Fahrenheit unit the threshold is 4, otherwise 8. For example, gaps of +5 and -3
        // pass in Fahrenheit because 5 >= 4, but the same values do not pass with any other unit.
        if("\u2109".equals(UnitConverter.getUnitSymbol(context))){
            if(lowTempGap>=4 || highTempGap>=4){
                ConditionPopData notificationData;
                String rawTemp;
                int todayTemp;
                // The larger magnitude wins and its signed value is used. The first gap is paired
                // with today's high, the second with today's low.
                if(lowTempGap>highTempGap){
                    rawTemp = String.valueOf(rawLowGap);
                    todayTemp = today.getHighTemp(context);
                    notificationData = buildNotificationData(rawLowGap);
                }else if(lowTempGap == highTempGap){
                    // On equal magnitudes, the greater signed value wins. With +9 and -9, the
                    // warming gap (+9) is reported.
                    if(rawLowGap>=rawHighGap){
                        rawTemp = String.valueOf(rawLowGap);
                        todayTemp = today.getHighTemp(context);
                        notificationData = buildNotificationData(rawLowGap);
                    }else{
                        rawTemp = String.valueOf(rawHighGap);
                        todayTemp = today.getLowTemp(context);
                        notificationData = buildNotificationData(rawHighGap);
                    }
                }else{
                    rawTemp = String.valueOf(rawHighGap);
                    todayTemp = today.getLowTemp(context);
                    notificationData = buildNotificationData(rawHighGap);
                }
                // The info string is built before showNotification, which reads it into the click
                // intent.
                buildTempInfo(todayTemp,Integer.parseInt(rawTemp));
                showNotification(notificationData);
            }
        }else{
            // Same selection as the Fahrenheit branch, with a threshold of 8.
            if(lowTempGap>=8 || highTempGap>=8){
                ConditionPopData notificationData;
                String rawTemp;
                int todayTemp;
                if(lowTempGap>highTempGap){
                    rawTemp = String.valueOf(rawLowGap);
                    todayTemp = today.getHighTemp(context);
                    notificationData = buildNotificationData(rawLowGap);
                }else if(lowTempGap == highTempGap){
                    if(rawLowGap>=rawHighGap){
                        rawTemp = String.valueOf(rawLowGap);
                        todayTemp = today.getHighTemp(context);
                        notificationData = buildNotificationData(rawLowGap);
                    }else{
                        rawTemp = String.valueOf(rawHighGap);
                        todayTemp = today.getLowTemp(context);
                        notificationData = buildNotificationData(rawHighGap);
                    }
                }else{
                    rawTemp = String.valueOf(rawHighGap);
                    todayTemp = today.getLowTemp(context);
                    notificationData = buildNotificationData(rawHighGap);
                }
                buildTempInfo(todayTemp,Integer.parseInt(rawTemp));
                showNotification(notificationData);
            }
        }
    }

    private void buildTempInfo(int todayTemp,int rawTemp) {
        CityWeather cityWeather = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
        if(cityWeather != null){
            // 城市名最多取15个字符，空格替换为下划线
            String cityName = cityWeather.location.cityName;
            // Example: "San Francisco Bay Area" becomes "San_Francisco_B". It is cut to 15
            // characters first, then spaces are replaced.
            cityName = (cityName.length()>15?cityName.substring(0,15):(cityName)).replace(" ","_");
            tempChangeInfo = cityName + separator +
                    todayTemp + separator +
                    rawTemp + UnitConverter.getUnitSymbol(context);
        }
    }
    @NonNull
    private ConditionPopData buildNotificationData(int rawTemp) {
        String title ;
        String colorStr;
        String backGroundAttrStr;
        int resID;

        String summary ;



        Resources resources = context.getResources();

        if(rawTemp>0){
            //升温
            title = resources.getString(R.string.warm_increase);
            colorStr = "#F88832";
            backGroundAttrStr = resources.getString(R.string.notification_temp_change_notification_warm_increase);
            resID = R.drawable.iv197_bg_sjhy_red;
        }else{
            //降温
            title = resources.getString(R.string.cold_increase);
            colorStr = "#00A6F3";
            backGroundAttrStr = resources.getString(R.string.notification_temp_change_notification_code_decrease);
            resID = R.drawable.iv197_bg_sjhy_blue;
        }

        rawTemp = Math.abs(rawTemp);
        String tempUnit = UnitConverter.getUnitSymbol(context);
        // The background string resource is used as a format string with one argument, which
        // receives the HTML fragment. showNotification renders that fragment with Html.fromHtml.
        summary = String.format(backGroundAttrStr,"<font color='"+colorStr+"'>"+rawTemp+tempUnit+"</font>");


        CityWeather cityWeather = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
        // The data carries the current time in milliseconds as detail, the city ID as severity,
        // and the background drawable ID as interval. showNotification reads the interval back as
        // an image resource.
        return new ConditionPopData.Builder()
                .setTitle(title)
                .setSummary(summary)
                .setDetail(String.valueOf(System.currentTimeMillis()))
                .setLocation(cityWeather.location.cityName)
                .setSeverity(cityWeather.cityId)
                .setInterval(resID).build();
    }

    private void showNotification(@NonNull ConditionPopData notificationData){
        // The custom layout is filled from the data: time text, location, title, the HTML summary
        // and the background image.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.widget_detail_temp_change);
        contentView.setTextViewText(R.id.left_time,TimeFormatter.getCurrentTimeText(context));
        contentView.setTextViewText(R.id.whole_location,notificationData.getLocation());
        contentView.setTextViewText(R.id.right_title,notificationData.getTitle());
        contentView.setTextViewText(R.id.temp_attr,Html.fromHtml(notificationData.getSummary()));
        contentView.setImageViewResource(R.id.right_img,notificationData.getInterval());

        Intent intent = new Intent("notification.action.temp_change_push_click");
        intent.setPackage(context.getPackageName());
        intent.putExtra("send_event_message",tempChangeInfo);
        // Request code 9044 is fixed. With FLAG_UPDATE_CURRENT, each post replaces the extras of
        // the earlier pending intent instead of creating a separate one.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, 9044,intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context,NotificationChannelConfig.TEMPERATURE_CHANGE_NOTIFICATIONS_CHANNEL_ID)
                .setSmallIcon(R.drawable.iv197_ic_zhibo)
                .setContentIntent(contentIntent)
                .setCustomContentView(contentView)
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(notificationManager != null){
            // The sent flag is stored just before posting, and only when a notification manager
            // was found. The show event is reported only in that case as well.
            ReportPushInitializer.PushPreferences.setTempChangeNotifySent(context,true);
            // Notification ID 33587 is fixed, so a new temperature notice replaces one still on
            // screen.
            notificationManager.notify(33587,notification);
            reportTempChangeShow();
        }
    }


    /**
     * Sends the current tempChangeInfo under "temp_gap" and then clears it. It therefore has to
     * run after the click intent has captured the value.
     */
    private void reportTempChangeShow() {
        HashMap<String,String> map = new HashMap<>();
        map.put("temp_gap",tempChangeInfo);
        tempChangeInfo = "";
        StatisticalManager.getInstance().sendDefaultEvent(context, "push_temp_change_show", map);
    }


}
