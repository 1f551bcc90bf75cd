/*
 * Checks two small screens. Calling the service's handler directly must start DialogActivity,
 * whose message names the app and whose close text finishes it. The notification click activity
 * must already be finishing once onCreate has run.
 */
package com.welnodor.sdk.lib.basewidget.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.welnodor.sdk.lib.basewidget.R;
import com.welnodor.sdk.lib.basewidget.notification.NotifyStatisActivity;
import com.welnodor.sdk.lib.basewidget.otheractivity.DialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogServiceTest {
    @Test
    public void theServiceOpensTheSwitchHintWithTheAppName() {
        // The handler is called directly with a null intent, without the service being started.
        Robolectric.buildService(DialogService.class).create().get().onHandleIntent(null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), started.getComponent().getClassName());

        // The activity is built from the very intent the service started, so it sees whatever
        // extras the service put there.
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class, started).setup().get();
        String expected = activity.getString(R.string.dialog_switch_hint, activity.getString(R.string.app_name));
        assertEquals(expected, ((TextView) activity.findViewById(R.id.dialog_message_text)).getText().toString());
        activity.findViewById(R.id.dialog_close_text).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theNotificationClickScreenLogsAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifyStatisActivity.class).putExtra("type", "morning");
        // Only create() runs, and the activity is expected to be finishing already by then.
        assertTrue(Robolectric.buildActivity(NotifyStatisActivity.class, intent).create().get().isFinishing());
    }
}
