package com.welnodor.sdk.lib.basewidget.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnodor.sdk.lib.weatherdata.core.SDKContentProvider;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.ticker.TimeTickerReceiver;
import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import replacement.ReplacementServer;
import unnamed.CityWeather;
import unnamed.PopActionListener;
import unnamed.PopManager;
import unnamed.R;
import unnamed.ScreenStateManager;
import unnamed.TickerManager;
import unnamed.ReportPushInitializer;
import unnamed.ServiceStarter2;
import unnamed.TemperatureUnit;
import unnamed.WeatherInfo;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest extends NotificationTestBase {
    @Test
    public void persistentNotificationShowsTheServersWeatherAndWarning() throws Exception {
        assertEquals(849, shadowOf(service).getLastForegroundNotificationId());
        CityWeather city = updateWeather();
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        View forecast = ongoing.contentView.apply(app, new FrameLayout(app));
        assertEquals(TemperatureUnit.convertLevel(app, (int) city.weather.current.temperature) + "°", text(forecast, R.id.current_temp_text));
        assertEquals("Paris", text(forecast, R.id.region_text_2));
        assertEquals(city.weather.dailyForecasts.get(2).getDate(app),
                text(ongoing.bigContentView.apply(app, new FrameLayout(app)), R.id.date_text_2));

        Notification warning = shadowOf(nm).getNotification(25378);
        View warningView = warning.contentView.apply(app, new FrameLayout(app));
        assertEquals(city.weather.alertInfo.content, text(warningView, R.id.warning_msg));
        assertEquals(city.location.showName, text(warningView, R.id.weather_location));
    }

    @Test
    public void temperatureJumpPostsTheChangeNotificationAndItsTapReachesTheApp() throws Exception {
        CityWeather city = updateWeather();
        // The stored forecast says tomorrow is 10 degrees warmer than today.
        WeatherInfo.DailyForecast today = city.weather.dailyForecasts.get(0);
        WeatherInfo.LifeIndex tomorrow = city.weather.dailyForecasts.get(1).dayIndex;
        tomorrow.levelValue = today.dayIndex.levelValue + 10;
        tomorrow.levelCode = today.dayIndex.levelCode + 1;
        new SDKContentProvider.ContentProviderHelper(app).updateCityWeather(app, city, false, true, false);
        ReportPushInitializer.PushPreferences.setTempChangeNotifyShown(app, true);

        // the minute ticker's run
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        idleUntil(() -> shadowOf(nm).getNotification(33587) != null);
        Notification change = shadowOf(nm).getNotification(33587);
        assertNotNull(change);
        View view = change.contentView.apply(app, new FrameLayout(app));
        assertEquals(app.getString(R.string.warm_increase), text(view, R.id.right_title));
        assertEquals("Paris", text(view, R.id.whole_location));

        change.contentIntent.send();
        idleUntil(() -> !actions.isEmpty());
        assertEquals("[link temp_change_push]", actions.toString());
        assertNull(shadowOf(nm).getNotification(33587));
    }
}
