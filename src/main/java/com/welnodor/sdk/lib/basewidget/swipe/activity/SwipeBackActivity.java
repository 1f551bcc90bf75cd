package com.welnodor.sdk.lib.basewidget.swipe.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.calnovik.ilanguage.language.base.LBaseSupportActivity;

import unnamed.DisplayUtils;

/**
 * Screen that a swipe to the right from its left edge closes: the content follows the finger and
 * the screen finishes once it has moved past a third of its width.
 */
public class SwipeBackActivity extends LBaseSupportActivity {
    /** Whether the themed status bar colour is applied; set before super.onCreate. */
    public static boolean SKINS = true;
    /** Subclasses that lay out under an immersive status bar set this to false first. */
    public boolean defaultStatusBarEnabled = true;

    private float downX = -1;
    private boolean swiping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (defaultStatusBarEnabled && SKINS) {
            DisplayUtils.setStatusBarColor(this, 0xFF1E88E5);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = findViewById(android.R.id.content);
        int width = content.getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch that starts at the left edge can swipe the screen away.
                downX = ev.getX() < DisplayUtils.dp2px(this, 24) ? ev.getX() : -1;
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downX >= 0 && ev.getX() - downX > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    swiping = true;
                }
                if (swiping) {
                    content.setTranslationX(Math.max(0, ev.getX() - downX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getX() - downX > width / 3f) {
                        finish();
                        overridePendingTransition(0, 0);
                    } else {
                        content.animate().translationX(0).start();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
