/*
 * Home activity base that runs startup through startMainScreen: status bar, content layout, blur
 * view, data, and status bar setup. When the screen is not opened as home, it also shows a splash
 * overlay (adContainer) and requests an interstitial. Three paths can end the splash: the ad
 * opening, a load failure, or the splash timeout. Each calls onAdDismissed, which hides the
 * overlay, sets adFinished and calls the onAfterAdDismissed hook. adFinished decides whether the
 * back key simply finishes the activity. The shared handler carries the delayed posts and is
 * cleared in onDestroy.
 */
package com.welnodor.sdk.lib.common_library.base;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welnodor.sdk.ads.interstitial.base.AmberInterstitialAd;
import com.welnodor.sdk.lib.basewidget.AbsMainActivity;
import com.welnodor.sdk.lib.basewidget.customview.blur.BlurredView;
import com.welnodor.sdk.lib.common_library.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.InterstitialAdHolder;
import unnamed.InterstitialAdCallback;

public abstract class BaseHomeActivity extends AbsMainActivity {
    public RelativeLayout adContainer;
    public ImageView splashImage;
    /**
     * Splash timeout in milliseconds, so 10 seconds.
     */
    private long splashDuration = 10000;
    public boolean inForeground = true;
    /**
     * Stays false until onAdDismissed or refreshMainScreen sets it; onKeyDown reads it.
     */
    private boolean adFinished = false;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     */
    public Handler handler = new Handler();

    // Title bar
    @Nullable
    protected ImageButton backButton;
    @Nullable
    protected TextView titleView;

    // Blurred view
    private BlurredView blurView;

    public void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public void initBlurView() {
        FrameLayout rootView = findViewById(android.R.id.content);
        // No image is set here; this class only places the blur view behind the content.
        blurView = new BlurredView(context);
        blurView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        rootView.addView(blurView, 0);
    }

    // Title bar
    @Override
    public void setContentView(int layoutResID) {
        setContentWithTitle(layoutResID, -1);
    }

    private void setContentWithTitle(int layoutResID, int titleResID) {
        setContentWithTitleMode(layoutResID, titleResID, 1);
    }

    private void setContentWithTitleMode(int layoutResID, int titleResID, int uiMode) {
        super.setContentView(layoutResID);
        setupTitleBar(titleResID, uiMode);
    }

    // mode 1 shows a back button that finishes the activity, mode 2 a close icon
    public void setupTitleBar(int titleResId, int mode) {
        backButton = findViewById(R.id.button_back);
        titleView = findViewById(R.id.view_title);

        if (backButton != null) {
            if (mode == 1) {
                backButton.setImageResource(R.drawable.ic_back);
                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            } else if (mode == 2) {
                backButton.setImageResource(R.drawable.ic_close);
            }
        }

        if (titleView != null && titleResId != -1) {
            titleView.setText(titleResId);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the pending splash timeout and the 400 ms post so that neither runs after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public String getAdAppId() {
        return getString(R.string.admob_app_id);
    }

    @Override
    public void startMainScreen(boolean isHome) {
        // initBlurView runs after initContentLayout. A later setContentView would clear
        // android.R.id.content and remove the blur view.
        makeStatusBarTransparent();
        initContentLayout();
        initBlurView();
        initData();

        // When isHome is true, both splash and interstitial are skipped, and adFinished is set
        // only by refreshMainScreen.
        if (!isHome) {
            // showSplash must run first, because the ad callbacks read adContainer, which it
            // assigns.
            showSplash();
            loadInterstitialAd();
        }
        setupStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        // inForeground tracks whether the activity is in front. An interstitial is only shown while it
        // is true.
        inForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        inForeground = false;
    }

    private void loadInterstitialAd()
    {
        // Requests an interstitial with the app id and the default interstitial unit from string
        // resources.
        InterstitialAdHolder interstitialHolder = new InterstitialAdHolder(BaseHomeActivity.this,
                getString(R.string.admob_app_id), getString(R.string.admob_interstitial_default), new InterstitialAdCallback() {
            @Override
            public void onAdLoaded(AmberInterstitialAd ad) {
                // only show the ad while the splash is still visible and the activity is in front
                if (adContainer.getVisibility() == View.VISIBLE && inForeground){
                    ad.showAd();
                }
            }

            @Override
            public void onAdOpened(AmberInterstitialAd ad) {
                // Hides the splash overlay 400 ms after the interstitial opens; the later
                // onAdDismissed callback does nothing.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BaseHomeActivity.this.onAdDismissed();
                    }
                }, 400);
            }

            @Override
            public void onAdClicked(AmberInterstitialAd ad) {

            }

            @Override
            public void onAdDismissed(AmberInterstitialAd ad) {

            }

            @Override
            public void onLoadFailed(String error) {
                // A failed load ends the splash at once instead of waiting out the 10-second
                // timeout.
                BaseHomeActivity.this.onAdDismissed();
            }

            @Override
            public void onAdLoading(AmberInterstitialAd ad) {

            }
        });

        interstitialHolder.show();
    }

    /**
     * Reached from the ad callbacks and from the splash timeout, which is not cancelled before destroy. It can
     * therefore run twice, and onAfterAdDismissed is called each time.
     */
    public void onAdDismissed() {
        adFinished = true;
        adContainer.setVisibility(View.GONE);
        onAfterAdDismissed();
    }

    /**
     * Empty hook that subclasses override to continue once the splash is gone.
     */
    public void onAfterAdDismissed() {
    }

    @Override
    public void refreshMainScreen()
    {
        // Only unlocks the normal back-key behaviour; adContainer visibility is not changed.
        adFinished = true;
    }

    private void showSplash() {
        adContainer = findViewById(R.id.ad_container);
        adContainer.setVisibility(View.VISIBLE);
        // swallow clicks while the splash is shown
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        splashImage = findViewById(R.id.splash);
        // The splash ImageView's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        final AnimationDrawable splashAnim = (AnimationDrawable) splashImage.getDrawable();
        splashAnim.start();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                splashAnim.stop();
                splashImage.setVisibility(View.GONE);
                onAdDismissed();
            }
        }, splashDuration);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Before the splash has finished, back closes the activity directly and consumes the event
        // by returning true.
        if(keyCode == KeyEvent.KEYCODE_BACK && !adFinished) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public abstract void initContentLayout();
    public abstract void setupStatusBar();
    public abstract void initData();

    @Retention(RetentionPolicy.SOURCE)
    public @interface UIMode {
    }
}
