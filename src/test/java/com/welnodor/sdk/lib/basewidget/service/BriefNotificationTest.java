/*
 * Checks that the notification posted under id 951 follows the local hour. The test moves the
 * JVM's default time zone so the clock reads 8, then refreshes the weather and reads the morning
 * view. It then moves the zone so the clock reads 19, stores the same weather again, and checks
 * the evening layout and tomorrow's temperature range.
 */
package com.welnodor.sdk.lib.basewidget.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;
import android.widget.FrameLayout;

import com.welnodor.sdk.lib.common_library.ScreenCities;

import org.junit.Test;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import unnamed.CityWeather;
import unnamed.R;
import unnamed.WeatherInfo;

public class BriefNotificationTest extends NotificationTestBase {
    @Test
    public void morningAndEveningBriefsFollowTheLocalHour() throws Exception {
        // The default zone is process-wide, so it is saved here and put back in the finally block
        // for whatever runs next in this JVM.
        TimeZone zone = TimeZone.getDefault();
        try {
            atLocalHour(8);
            CityWeather city = updateWeather();
            Notification morning = shadowOf(nm).getNotification(951);
            View view = morning.contentView.apply(app, new FrameLayout(app));
            assertEquals(city.location.showName, text(view, R.id.title));
            assertEquals(ScreenCities.server(city.location.lat, city.location.lng).getJSONObject("cc").getInt("t") + "°", text(view, R.id.time));

            // Cancelling first makes the wait below stop on a fresh post rather than on the
            // morning notification still present.
            nm.cancel(951);
            atLocalHour(19);
            storeWeather(city);
            idleUntil(() -> shadowOf(nm).getNotification(951) != null);
            Notification evening = shadowOf(nm).getNotification(951);
            assertEquals(R.layout.widget_notify_night_evening, evening.contentView.getLayoutId());
            WeatherInfo.LifeIndex tomorrow = city.weather.dailyForecasts.get(1).dayIndex;
            // The expected text is "high°/low°" for the day at index 1 of the stored daily
            // forecasts.
            assertEquals(tomorrow.getHighTemp(app) + "°/" + tomorrow.getLowTemp(app) + "°",
                    text(evening.contentView.apply(app, new FrameLayout(app)), R.id.notify_desc));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** A zone where the clock now reads the given hour. */
    private static void atLocalHour(int hour) {
        // Example: for hour 19 at 03 UTC, floorMod(16, 24) is 16; because that is above 12 it
        // becomes 16 − 24 = −8 hours, and 03 − 8 reads 19 on the day before, so offsets stay
        // between −11 and +12 hours.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        TimeZone.setDefault(new SimpleTimeZone((offset > 12 ? offset - 24 : offset) * 3600000, "hour" + hour));
    }
}
