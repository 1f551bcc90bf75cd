/*
 * Base activity that fixes the order of setup in onCreate: transparent status bar, presenter
 * creation, subclass views, blurred background, listeners, then data. The blurred background is a
 * BlurredView inserted behind the content, and updateBlurBackground swaps its image for the
 * current weather. setContentView is routed through setupTitleBar so that every layout gets the
 * back button and optional title wiring. The presenter created here is detached in onDestroy.
 */
package com.welnodor.sdk.lib.common_library.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calnovik.ilanguage.language.base.LBaseSupportActivity;
import com.welnodor.sdk.lib.basewidget.customview.blur.BlurredView;
import com.welnodor.sdk.lib.common_library.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.BackgroundFactory;
import unnamed.ComponentFactory;
import unnamed.DefaultBackgroundFactory;
import unnamed.Detachable;
import unnamed.WeatherInfo;

public abstract class BaseActivity<T extends Detachable> extends LBaseSupportActivity {
    public Context context;
    public T presenter;

    // Title bar
    @Nullable
    protected ImageButton backButton;
    @Nullable
    protected TextView titleView;

    // Blurred view
    private BlurredView blurView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        context = this;
        // The presenter exists before initViews, so subclass view setup can already use it.
        presenter = createPresenter();
        initViews();
        // Runs after initViews, which is expected to set the layout. A later setContentView would
        // clear android.R.id.content and drop the blur view.
        initBlurView();
        initListeners();
        initData();
    }

    public void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN lets content draw under the status bar and LAYOUT_STABLE keeps the
            // insets steady. Together with the transparent colour, the background shows through
            // the bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public abstract void initViews();
    public abstract void initData();
    public abstract void initListeners();
    public abstract T createPresenter();

    // Blurred background
    public void initBlurView() {
        FrameLayout rootView = findViewById(android.R.id.content);
        blurView = new BlurredView(context);
        Drawable imgDrawable = getResources().getDrawable(R.drawable.bg_weather_normal);
        blurView.setBlurredImg(imgDrawable);
        blurView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        // Index 0 places the blur view behind every child already in the content frame.
        rootView.addView(blurView, 0);
    }

    /**
     * Requires initBlurView to have run, because blurView is used directly. Info that is not
     * loaded keeps the normal background.
     */
    public void updateBlurBackground(WeatherInfo currentCityInfo) {
        int backgroundResId = R.drawable.bg_weather_normal;
        if (currentCityInfo.isLoaded) {
            boolean isDay = currentCityInfo.current.isDaytime();
            BackgroundFactory factory = ComponentFactory.getInstance().createModel();
            // Falls back to DefaultBackgroundFactory when ComponentFactory supplies none.
            if (factory == null) {
                factory = new DefaultBackgroundFactory();
            }
            backgroundResId = factory.getIconResId(this, currentCityInfo.current.weatherIcon, isDay);
        }

        Drawable imgDrawable = getResources().getDrawable(backgroundResId);
        blurView.setBlurredImg(imgDrawable);
    }

    // Title bar
    @Override
    public void setContentView(int layoutResID) {
        // A title id of -1 means the title view keeps its text, and mode 1 gives the back button
        // that finishes the activity.
        setContentWithTitle(layoutResID, -1);
    }

    public void setContentWithTitle(int layoutResID, int titleResID) {
        setContentWithTitleMode(layoutResID, titleResID, 1);
    }

    public void setContentWithTitleMode(int layoutResID, int titleResID, int uiMode) {
        super.setContentView(layoutResID);
        setupTitleBar(titleResID, uiMode);
    }

    // mode 1 shows a back button that finishes the activity, mode 2 a close icon
    public void setupTitleBar(int titleResId, int mode) {
        backButton = findViewById(R.id.button_back);
        titleView = findViewById(R.id.view_title);

        // Layouts without these ids are allowed. Mode 2 only changes the icon and adds no click
        // listener, and other modes leave the button untouched.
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
        super.onDestroy();

        if (presenter != null) {
            // Guards against createPresenter having returned null.
            presenter.detach();
        }
    }

    /**
     * SOURCE retention means the annotation is discarded at compile time, and it declares no
     * members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UIMode {
    }
}
