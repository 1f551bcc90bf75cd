/*
 * Checks the temperature change notification. The stored forecast is edited so tomorrow is warmer,
 * and the evening brief is marked as sent long ago. A time-tick broadcast must then post
 * notification 33587 with the warm-increase title. Tapping it reaches the listener's link callback
 * and removes the notification.
 */
package com.welnodor.sdk.lib.basewidget.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;

import unnamed.BriefReportPrefs;
import unnamed.CityWeather;
import unnamed.R;
import unnamed.ReportPushInitializer;
import unnamed.WeatherInfo;

public class TempChangeNotificationTest extends NotificationTestBase {
    @Test
    public void temperatureJumpPostsTheChangeNotificationAndItsTapReachesTheApp() throws Exception {
        CityWeather city = updateWeather();
        // The stored forecast says tomorrow is 10 degrees warmer than today.
        WeatherInfo.DailyForecast today = city.weather.dailyForecasts.get(0);
        WeatherInfo.LifeIndex tomorrow = city.weather.dailyForecasts.get(1).dayIndex;
        // Example: with today's high at 20 and low at 12, tomorrow becomes 30 and 13, a rise of 10
        // in the high and 1 in the low.
        tomorrow.highTemp = today.dayIndex.highTemp + 10;
        tomorrow.lowTemp = today.dayIndex.lowTemp + 1;
        storeWeather(city);
        ReportPushInitializer.PushPreferences.setTempChangeNotifyShown(app, true);
        // Today's evening brief (sent from 18 h) went out more than an hour ago, so it holds nothing back.
        BriefReportPrefs.isEveningAlerted(app);
        BriefReportPrefs.setEveningAlerted(app, true);
        // A time of 0 ms is the epoch, so any hour-based gap measured from it has long passed.
        ReportPushInitializer.PushPreferences.setEveningAlertedTime(app, 0L);

        // the minute ticker's run
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idleUntil(() -> shadowOf(nm).getNotification(33587) != null);
        Notification change = shadowOf(nm).getNotification(33587);
        assertNotNull(change);
        View view = change.contentView.apply(app, new FrameLayout(app));
        // The title is the warm-increase string because the jump is upward.
        assertEquals(app.getString(R.string.warm_increase), text(view, R.id.right_title));
        assertEquals("Paris", text(view, R.id.whole_location));

        change.contentIntent.send();
        idleUntil(() -> !actions.isEmpty());
        assertEquals("[link temp_change_push]", actions.toString());
        // After the tap the notification is no longer held by the manager.
        assertNull(shadowOf(nm).getNotification(33587));
    }
}
