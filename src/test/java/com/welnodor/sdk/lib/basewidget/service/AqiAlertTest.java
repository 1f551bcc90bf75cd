/*
 * Checks, on the shared NotificationTestBase fixture, that raising the current city's AQI above
 * the level last seen posts both the AQI notification and the pop window. Both must show the
 * matching level description, and the pop window must show the city's summary line. The saved
 * level starts at 6, and overlays are allowed before the raised reading is stored.
 */
package com.welnodor.sdk.lib.basewidget.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;

import unnamed.AqiLevels;
import unnamed.CityWeather;
import unnamed.PopPreferences;
import unnamed.R;

public class AqiAlertTest extends NotificationTestBase {
    @Test
    public void airQualityRisePostsTheAqiNotificationAndPop() throws Exception {
        // The last level seen is the top one, so the server's own reading raises no alert.
        PopPreferences.saveAqiLevel(app, manager.getCurrentCityWeatherSync().cityId, 6);
        CityWeather city = updateWeather();
        // Overlay permission is granted before the reading is stored, so the pop window can be
        // drawn when the alert fires.
        ShadowSettings.setCanDrawOverlays(true);
        // The reading of 320 is mapped through AqiLevels to the description expected in both
        // places.
        city.weather.current.airQuality.aqi = 320;
        storeWeather(city);

        String level = app.getString(AqiLevels.getDescriptionRes(320));
        // The wait ends only once both the notification and the pop text exist, since they may
        // appear at different times.
        idleUntil(() -> shadowOf(nm).getNotification(29474) != null && popped(R.id.tv_level_text).contains(level));
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so its aqi_text
        // view can be read.
        assertEquals(level, text(shadowOf(nm).getNotification(29474).contentView.apply(app, new FrameLayout(app)), R.id.aqi_text));
        // The summary joins the city name, " - " and the AQI label string.
        assertTrue(popped(R.id.tv_summary).contains(city.location.cityName + " - " + app.getString(R.string.aqi)));
    }
}
