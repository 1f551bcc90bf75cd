package com.welnodor.sdk.lib.basewidget.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;
import java.util.List;

import unnamed.CityWeather;
import unnamed.PopPreferences;
import unnamed.R;

public class WarningPopTest extends NotificationTestBase {
    @Test
    public void screenOnWithAnActiveAlertShowsTheWarningPopWhichAnAirQualityPopDoesNotReplace() throws Exception {
        // The last level seen is the top one, so the server's own reading raises no alert.
        PopPreferences.saveAqiLevel(app, manager.getCurrentCityWeatherSync().cityId, 6);
        CityWeather city = updateWeather();
        ShadowSettings.setCanDrawOverlays(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        List<String> warning = Collections.singletonList(city.location.cityName + " - " + app.getString(R.string.warning));
        idleUntil(() -> popped(R.id.tv_summary).equals(warning));
        assertEquals(warning, popped(R.id.tv_summary));

        // A rise in air quality while the warning shows posts its notification but no pop.
        city.weather.current.airQuality.aqi = 320;
        storeWeather(city);
        idleUntil(() -> shadowOf(nm).getNotification(29474) != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(warning, popped(R.id.tv_summary));
    }
}
