/*
 * Hint screen that puts the app's name into two message lines and loops a small animation in which
 * a hint image slides 20 dp right while a switch turns from off to on. A background scheduler
 * ticks every 2.5 seconds and passes each tick to a main-thread Handler, which starts the shared
 * slide animation. onDestroy stops both the scheduler and the Handler so that no tick outlives the
 * screen.
 */
package com.welnodor.sdk.lib.basewidget.otheractivity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.calnovik.ilanguage.language.base.LBaseSupportActivity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.DisplayUtils;
import com.welnodor.sdk.lib.basewidget.R;

public class DialogActivity extends LBaseSupportActivity {
    private TextView closeButton;
    private TextView messageText;
    public ImageView swipeHintImage;
    public SwitchCompat toggleSwitch;
    public TranslateAnimation slideAnimation;
    /**
     * This Handler is created while the activity is constructed on the main thread, so it posts to
     * the main looper, where view animations must start.
     */
    Handler handler = new Handler();
    private ScheduledExecutorService hintExecutor;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dialog_hint);
        toggleSwitch = findViewById(R.id.dialog_switch);
        closeButton = findViewById(R.id.dialog_close_text);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DialogActivity.this.finish();
            }
        });
        messageText = findViewById(R.id.dialog_message_text);
        // The same format string, with the app label filled in, is used for both message views.
        String format = getResources().getString(R.string.dialog_switch_hint);
        messageText.setText(String.format(format, getAppName(this)));
        swipeHintImage = findViewById(R.id.dialog_hint_image);
        ((TextView) findViewById(R.id.dialog_message_text2)).setText(String.format(format, getAppName(this)));
        // The animation moves the image from x offset 0 to 20 dp, converted to pixels, with no
        // vertical motion. Fill-after keeps the image at the end position until the next run
        // starts it again from 0.
        this.slideAnimation = new TranslateAnimation(0.0f, (float) DisplayUtils.dpToPx((Context) this, 20.0f), 0.0f, 0.0f);
        this.slideAnimation.setDuration(800);
        this.slideAnimation.setFillAfter(true);
        // The switch is off when each run starts and on when the 800 ms run ends, so every cycle
        // replays the toggle.
        this.slideAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                DialogActivity.this.toggleSwitch.setChecked(false);
            }

            public void onAnimationEnd(Animation animation) {
                DialogActivity.this.toggleSwitch.setChecked(true);
            }
        });
        hintExecutor = Executors.newSingleThreadScheduledExecutor();
        // The fixed delay is counted from the end of each run. A run only posts a message, so
        // ticks land about 2500 ms apart, with the first one at once.
        hintExecutor.scheduleWithFixedDelay(new Runnable() {
            public void run() {
                DialogActivity.this.handler.post(new Runnable() {
                    public void run() {
                        DialogActivity.this.swipeHintImage.startAnimation(DialogActivity.this.slideAnimation);
                    }
                });
            }
        }, 0, 2500, TimeUnit.MILLISECONDS);
    }

    public void onDestroy() {
        // The executor is shut down first so it makes no new posts, and then the Handler drops any
        // posts already queued, so no animation starts on a destroyed activity.
        if (hintExecutor != null) {
            hintExecutor.shutdownNow();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Reads the app's label from the package manager and returns an empty string if this package
     * cannot be found.
     */
    public String getAppName(Context context) {
        String str;
        try {
            PackageManager packageManager = context.getPackageManager();
            str = packageManager.getApplicationInfo(context.getPackageName(), 0).loadLabel(packageManager).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }
}
