/*
 * Checks both ways a float window is shown and removed. With permission to draw overlays, it is a
 * view added to the window manager; without it, it is shown inside TransparentActivity. Each test
 * sets that permission through ShadowSettings before calling show, since show picks its path from
 * it. The window class is named in the intent for show and by name for cancel, and the window's
 * own onCreate builds its content from the intent's extras.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welnodor.sdk.lib.floatwindow.api.FloatWindowService;
import com.welnodor.sdk.lib.floatwindow.impl.TransparentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatWindowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Window content for the test: one text view, as the pop views set theirs in onCreate. */
    public static class TextWindow extends FloatWindowBase {
        @Override
        public void onCreate(Bundle extra) {
            super.onCreate(extra);
            TextView text = new TextView(this);
            // The "text" extra set by windowIntent is the value both tests expect to see shown.
            text.setText(extra.getString("text"));
            setContentView(text);
        }
    }

    private Intent windowIntent() {
        return new Intent(app, TextWindow.class).putExtra("text", "pop");
    }

    @Test
    public void overlayWindowShowsAndCancelRemovesIt() {
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowService.show(app, windowIntent());
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The window manager's shadow records added views; the content view itself is the one
        // added, so it can be cast to TextView directly.
        View shown = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().get(0);
        assertEquals("pop", ((TextView) shown).getText().toString());
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) shown.getLayoutParams()).type);

        FloatWindowService.cancel(app, TextWindow.class.getName());
        // Removal is posted to the main looper, so the looper is run before the view list is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().isEmpty());
    }

    @Test
    public void withoutOverlayPermissionTheWindowOpensInTransparentActivity() {
        ShadowSettings.setCanDrawOverlays(false);
        FloatWindowService.show(app, windowIntent());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), started.getComponent().getClassName());

        // Builds the activity from the intent it was started with, so it gets the same extras and
        // can create the window content from them.
        ActivityController<TransparentActivity> controller = Robolectric.buildActivity(TransparentActivity.class, started).setup();
        TransparentActivity activity = controller.get();
        TextView content = (TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("pop", content.getText().toString());

        FloatWindowService.cancel(app, TextWindow.class.getName());
        shadowOf(Looper.getMainLooper()).idle();
        // On this path cancel finishes the host activity instead of removing a view.
        assertTrue(activity.isFinishing());
    }
}
