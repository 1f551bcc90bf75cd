/*
 * Checks two setup pieces. The screen state manager passes screen-off and screen-on broadcasts to
 * its listeners in the order sent. The notification channel setup creates its channels and groups
 * with the expected names, importance and grouping, and only on its first run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenAndChannelsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenBroadcastsReachTheListenersInOrder() throws Exception {
        // Clears the private static instance by reflection so getInstance builds a new manager for
        // this test's application instead of returning one made earlier.
        java.lang.reflect.Field f = ScreenStateManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        final List<String> events = new ArrayList<>();
        ScreenStateManager.getInstance(app).addListener(new ScreenStateListener() {
            @Override
            public void onScreenOn(Context context) {
                events.add("on");
            }

            @Override
            public void onScreenOff(Context context) {
                events.add("off");
            }
        });
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Waits at most about a second, 50 rounds of idle and a 20 ms sleep, and stops as soon as
        // both events are in.
        for (int i = 0; i < 50 && events.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("[off, on]", events.toString());
    }

    @Test
    public void channelsAreCreatedOnceInTheirGroups() {
        NotificationChannelsSetup.createNotificationChannels(app);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel permanent = nm.getNotificationChannel(NotificationChannelConfig.PERMANENT_WEATHER_INFO_CHANNEL_ID);
        assertEquals(app.getString(R.string.notification_channel_name_permanent), permanent.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_LOW, permanent.getImportance());
        assertEquals(NotificationChannelConfig.IMPORTANT_GROUP,
                nm.getNotificationChannel(NotificationChannelConfig.HEAVY_WEATHER_WARNING_CHANNEL_ID).getGroup());
        // One setup call leaves three groups and twelve channels.
        assertEquals(3, nm.getNotificationChannelGroups().size());
        assertEquals(12, nm.getNotificationChannels().size());

        nm.deleteNotificationChannel(NotificationChannelConfig.PERMANENT_WEATHER_INFO_CHANNEL_ID);
        NotificationChannelsSetup.createNotificationChannels(app);
        // A second setup call does not bring back a channel deleted after the first, so channels
        // are created only the first time.
        assertTrue(nm.getNotificationChannel(NotificationChannelConfig.PERMANENT_WEATHER_INFO_CHANNEL_ID) == null);
    }
}
