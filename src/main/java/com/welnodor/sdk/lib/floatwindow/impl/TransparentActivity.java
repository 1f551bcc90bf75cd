/*
 * Hosts a floating window inside an activity. start records the window class name from the given
 * intent's component and copies its extras. createWindow then builds that class by reflection,
 * lays out the activity window from it, shows its content and listens for its disappear signal.
 * closeWindow hides the current window at most once and finishes the activity, and onDestroy calls
 * it with force before resetting the window.
 */
package com.welnodor.sdk.lib.floatwindow.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.calnovik.ilanguage.language.base.LBaseActivity;
import com.welnodor.sdk.lib.floatwindow.WindowDisappearObserver;

import unnamed.ClassNameUtils;
import unnamed.FloatWindowBase;
import unnamed.WindowLayoutUtils;

public class TransparentActivity extends LBaseActivity {

    private FloatWindowBase window;

    /**
     * True once onHide has run for the current window; createWindow clears it.
     */
    private boolean hidden;

    public static void start(Context context, Intent intent) {
        Intent activityIntent = new Intent(context, TransparentActivity.class);
        // A non-activity context must add FLAG_ACTIVITY_NEW_TASK, because Android refuses to start
        // an activity from such a context without it.
        if (!(context instanceof Activity)) {
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The intent must name a component, because its class name is what createWindow later
        // loads.
        activityIntent.putExtra("key_class", ClassNameUtils.checkNotNull(intent.getComponent()).getClassName());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            activityIntent.putExtras(extras);
        }
        context.startActivity(activityIntent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate with zero animations, so the activity appears without a
        // transition.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        createWindow(getIntent());
    }

    /**
     * A new intent for a running instance builds a fresh window in the same way.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        createWindow(intent);
    }

    private void createWindow(Intent intent) {
        // Cleared first so that the new window can be hidden later.
        hidden = false;
        try {
            // The class needs a public no-argument constructor. Reflection or cast failures reach
            // the catch, which finishes the activity.
            window = (FloatWindowBase) Class.forName(ClassNameUtils.checkNotNull(intent.getStringExtra("key_class")))
                    .getConstructor().newInstance();
            window.attachBaseContext(this);
            Bundle extras = intent.getExtras();
            if (extras == null) {
                extras = new Bundle();
            }
            // Adds key_window_type set to 1 to the extras, using an empty bundle when none came,
            // before onCreate reads them.
            extras.putInt("key_window_type", 1);
            window.onCreate(extras);

            View view = window.getContentView();
            // A window with no content view ends the activity at once, without animation.
            if (view == null) {
                finish();
                overridePendingTransition(0, 0);
                return;
            }

            WindowManager.LayoutParams params = getWindow().getAttributes();
            // FLAG_NOT_TOUCH_MODAL lets touches outside the activity window pass to the windows
            // behind it.
            params.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            // The window's own layout callback then adjusts the params, and the resulting width
            // and height are also used for the content view below.
            WindowLayoutUtils.applyLayout(WindowLayoutUtils.LayoutCallback.of(window), params);
            getWindow().setAttributes(params);
            // A disappear signal closes without force, which gives drop way 1, and then clears the
            // listener so the close happens only once.
            window.registerDisappearListener(new WindowDisappearObserver.OnDisappearListener() {
                @Override
                public void onDisappear(int triggerFrom) {
                    closeWindow(false);
                    window.registerDisappearListener(null);
                }
            });
            setContentView(view, new FrameLayout.LayoutParams(params.width, params.height));
            window.onShow();

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * closeWindow(true) sets drop way 0 only if the window was not already hidden. reset and the
     * null assignment then release the window before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        closeWindow(true);

        if (window != null) {
            window.reset();
            window = null;
        }
        super.onDestroy();
    }

    /**
     * The hidden flag keeps onHide from running twice for one window, so a broadcast close
     * followed by onDestroy hides only once, and the first call decides the drop way: 0 when
     * forced, 1 otherwise. finish runs on every call, even when nothing was hidden.
     */
    public void closeWindow(boolean forceClose) {
        if (window != null && !hidden) {
            hidden = true;
            window.setDropWay(forceClose ? 0 : 1);
            window.onHide();
        }

        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Back presses are ignored, so the window closes only through closeWindow or when the activity
     * is destroyed.
     */
    @Override
    public void onBackPressed() {
    }
}
