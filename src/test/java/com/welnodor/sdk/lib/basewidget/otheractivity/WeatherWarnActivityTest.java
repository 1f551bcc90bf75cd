/*
 * Opens the weather warning screen as if from its notification, for a seeded current city that
 * carries an alert. It checks that the alert's type and text are shown, that the header takes the
 * background color for the alert's grade, and that the posted notification is gone once the screen
 * opens. It then checks the expandable text: collapsed to two lines, toggled by the expand control
 * and by a tap on the text. Views and strings are looked up by their numeric ids.
 */
package com.welnodor.sdk.lib.basewidget.otheractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.welnodor.sdk.lib.common_library.ScreenCities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;

import unnamed.CityWeather;
import unnamed.WarningUtils;

@RunWith(RobolectricTestRunner.class)
public class WeatherWarnActivityTest {
    @Test
    public void openedFromTheWarningNotificationShowsTheAlertOnItsColourCancelsItAndExpandsTheText() throws Exception {
        CityWeather paris = ScreenCities.current("Paris", 48.8566, 2.3522);
        // Precondition: the seeded city must carry an alert, or the screen would have nothing to
        // show.
        assertTrue(paris.weather.alertInfo.hasAlert());
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted first so the test can tell whether the activity clears it; the
        // size check below expects none left.
        notifications.notify(25378, new Notification());

        WeatherWarnActivity warn = Robolectric.buildActivity(WeatherWarnActivity.class,
                new Intent(context, WeatherWarnActivity.class).putExtra("open_from_extra", "notification")).setup().get();

        assertEquals(paris.weather.alertInfo.type, ((TextView) warn.findViewById(2131297085)).getText().toString());
        assertEquals(paris.weather.alertInfo.content, ((TextView) warn.findViewById(2131297083)).getText().toString());
        assertEquals(WarningUtils.getBackgroundColor(paris.weather.alertInfo.grade),
                ((ColorDrawable) warn.findViewById(2131296637).getBackground()).getColor());
        assertEquals(0, Shadows.shadowOf(notifications).size());

        TextView content = warn.findViewById(2131297083);
        // Collapsed, the text area is exactly two line heights of the content text.
        assertEquals(content.getLineHeight() * 2, warn.expandLayout.getLayoutParams().height);
        // Tapping the expand control switches the label to one string; tapping the content
        // switches it back.
        warn.findViewById(2131296625).performClick();
        assertEquals(warn.getString(2131624505), warn.expandText.getText().toString());
        content.performClick();
        // Idling one second runs whatever the tap posted to the main looper before the label and
        // the restored two-line height are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(warn.getString(2131624504), warn.expandText.getText().toString());
        assertEquals(content.getLineHeight() * 2, warn.expandLayout.getLayoutParams().height);
    }
}
