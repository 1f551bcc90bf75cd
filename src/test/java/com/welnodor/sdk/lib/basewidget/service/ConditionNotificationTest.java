package com.welnodor.sdk.lib.basewidget.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.welnodor.sdk.lib.weatherdata.core.SDKContentProvider;

import org.junit.Test;

import unnamed.CityWeather;
import unnamed.R;

public class ConditionNotificationTest extends NotificationTestBase {
    @Test
    public void conditionChangeInTheNextHourPostsTheConditionNotificationAndItsTapReachesTheApp() throws Exception {
        CityWeather city = updateWeather();
        // The stored forecast turns to a listed condition in the next hour.
        city.weather.hourlyForecasts.get(0).weatherCode = "100";
        city.weather.hourlyForecasts.get(1).weatherCode = "121";
        new SDKContentProvider.ContentProviderHelper(app).updateCityWeather(app, city, false, true, false);

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idleUntil(() -> shadowOf(nm).getNotification(city.cityId) != null);
        Notification condition = shadowOf(nm).getNotification(city.cityId);
        View view = condition.contentView.apply(app, new FrameLayout(app));
        assertEquals(city.location.cityName, text(view, R.id.notification_title));
        assertEquals(city.weather.hourlyForecasts.get(1).iconCode, text(view, R.id.notification_content));

        condition.contentIntent.send();
        idleUntil(() -> !actions.isEmpty());
        assertEquals("[push weather_condition_push]", actions.toString());
    }
}
