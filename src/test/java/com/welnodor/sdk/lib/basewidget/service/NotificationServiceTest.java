/*
 * Checks the foreground service's ongoing notification against the replacement server's answer for
 * Paris, including the expanded view's date. It also checks that the arrow opens the report
 * activity set in the base class and that the warning notification shows the stored alert. A final
 * refresh with no hourly forecasts must still leave the same foreground notification.
 */
package com.welnodor.sdk.lib.basewidget.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.view.View;
import android.widget.FrameLayout;

import com.welnodor.sdk.lib.common_library.ScreenCities;

import org.json.JSONObject;
import org.junit.Test;

import unnamed.CityWeather;
import unnamed.R;

public class NotificationServiceTest extends NotificationTestBase {
    @Test
    public void persistentNotificationShowsTheServersWeatherAndOpensTheAppAndTheWarningIsPosted() throws Exception {
        // Id 849 is already in the foreground as soon as the base class has started the service,
        // before any weather arrives.
        assertEquals(849, shadowOf(service).getLastForegroundNotificationId());
        CityWeather city = updateWeather();
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        View forecast = ongoing.contentView.apply(app, new FrameLayout(app));
        JSONObject server = ScreenCities.server(city.location.lat, city.location.lng).getJSONObject("cc");
        assertEquals(server.getInt("t") + "°", text(forecast, R.id.current_temp_text));
        assertEquals(server.getInt("tf") + "°", text(forecast, R.id.real_feel_text_2));
        assertEquals("Paris", text(forecast, R.id.region_text_2));
        // The expanded view's date_text_2 shows the date of the third daily forecast, index 2.
        assertEquals(city.weather.dailyForecasts.get(2).getDate(app),
                text(ongoing.bigContentView.apply(app, new FrameLayout(app)), R.id.date_text_2));
        forecast.findViewById(R.id.arrow).performClick();
        // The base class set android.app.Activity as the report activity, so that is what the
        // arrow click starts.
        assertEquals(Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Notification warning = shadowOf(nm).getNotification(25378);
        View warningView = warning.contentView.apply(app, new FrameLayout(app));
        assertEquals(city.weather.alertInfo.content, text(warningView, R.id.warning_msg));
        assertEquals(city.location.showName, text(warningView, R.id.weather_location));

        // Weather without hourly forecasts still refreshes the notification.
        city.weather.hourlyForecasts = null;
        // currentWeather is set directly and the refresh runs on the test thread; reaching the
        // assert without an exception, with the foreground id unchanged, is the check.
        service.currentWeather = city;
        service.refreshNotifications();
        assertEquals(849, shadowOf(service).getLastForegroundNotificationId());
    }
}
