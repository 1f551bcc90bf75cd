/*
 * Drives the hourly condition check end to end. The stored forecast is edited so the next hour's
 * code changes, and a time-tick broadcast makes the app post a notification under the city's id. A
 * screen-on broadcast then shows the condition pop. Sending the notification's PendingIntent ends
 * in the listener's push callback, which the test reads from actions.
 */
package com.welnodor.sdk.lib.basewidget.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

import unnamed.CityWeather;
import unnamed.PopPreferences;
import unnamed.R;
import unnamed.WeatherInfo;

public class ConditionNotificationTest extends NotificationTestBase {
    @Test
    public void conditionChangeInTheNextHourPostsTheConditionNotificationAndPopAndTheTapReachesTheApp() throws Exception {
        CityWeather city = updateWeather();
        // The stored forecast turns to a listed condition in the next hour, in the server's codes:
        // the hour's day or night letter, then three digits.
        WeatherInfo.HourlyForecast now = city.weather.hourlyForecasts.get(0), next = city.weather.hourlyForecasts.get(1);
        now.weatherCode = now.weatherCode.charAt(0) + "100";
        next.weatherCode = next.weatherCode.charAt(0) + "210";
        storeWeather(city);

        // A minute-tick broadcast starts the check over the forecast just stored.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idleUntil(() -> shadowOf(nm).getNotification(city.cityId) != null);
        Notification condition = shadowOf(nm).getNotification(city.cityId);
        View view = condition.contentView.apply(app, new FrameLayout(app));
        assertEquals(city.location.cityName, text(view, R.id.notification_title));
        // The body shows the icon code of the next hour, the entry whose code was changed.
        assertEquals(city.weather.hourlyForecasts.get(1).iconCode, text(view, R.id.notification_content));
        // 210 is a type 0 change.
        assertEquals(0, shadowOf(condition.contentIntent).getSavedIntent().getIntExtra("push_weather_type", -1));

        // The next screen-on within the hour, the warning pop already seen, shows the condition pop.
        PopPreferences.setWarningPopEnabled(app, false);
        // Robolectric's Settings shadow reports overlay permission from here on; pops are then
        // looked up as windows held by the shadow WindowManager.
        ShadowSettings.setCanDrawOverlays(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        String change = city.location.cityName + " - " + city.weather.hourlyForecasts.get(1).iconCode;
        // idleUntil returns quietly on timeout, so the assert on the next line is what fails the
        // test.
        idleUntil(() -> popped(R.id.tv_level_text).contains(change));
        assertTrue(popped(R.id.tv_level_text).contains(change));

        condition.contentIntent.send();
        idleUntil(() -> !actions.isEmpty());
        // The listener writes onPushClick as "push " plus the type, so exactly one push callback
        // with this type is expected.
        assertEquals("[push weather_condition_push]", actions.toString());
    }
}
