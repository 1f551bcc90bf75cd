/*
 * Full-screen weather alert page. onCreate builds the views. bindWeatherData then reads the
 * current city's alert synchronously, fills its title lines and text, paints the header and body
 * in the colour for the alert's grade, wires a collapse/expand toggle and requests an ad into the
 * ad container. The expand state lives in isExpanded and is shared by two click handlers that
 * animate the text area between two lines and its full line count. When the page is opened from a
 * notification, it also cancels that notification and turns the warning pop-up off.
 */
package com.welnodor.sdk.lib.basewidget.otheractivity;

import android.animation.ValueAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welnodor.sdk.ads.analytics.AdPvAnalytics;
import com.welnodor.sdk.lib.basewidget.swipe.activity.SwipeBackActivity;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.util.Arrays;

import unnamed.AdHolder;
import unnamed.AdHolderListener;
import unnamed.AdImpressionInfo;
import androidx.core.content.ContextCompat;
import unnamed.DisplayUtils;
import unnamed.NativeAdHolder;
import unnamed.NativeViewConfig;
import unnamed.PopManager;
import unnamed.PopPreferences;
import unnamed.WarningUtils;
import unnamed.WeatherInfo;
import com.welnodor.sdk.lib.basewidget.R;

public class WeatherWarnActivity extends SwipeBackActivity {
    public Context appContext;
    public ImageView arrowIcon;
    public TextView contentText;
    public FrameLayout adContainer;
    private LinearLayout bodyLayout;
    private LinearLayout headerLayout;
    private TextView headlineView;
    private TextView subtitleView;
    private TextView titleView;
    public LinearLayout expandLayout;
    public TextView expandText;
    private LinearLayout expandButton;

    /**
     * True while the alert text is shown in full. The expand button and the text itself both flip
     * this flag, so either one collapses what the other opened.
     */
    public boolean isExpanded = false;
    private ScrollView scrollView;

    public void onCreate(Bundle bundle) {
        // Set before super.onCreate so it holds when the base class's onCreate runs.
        this.defaultStatusBarEnabled = false;
        super.onCreate(bundle);
        this.appContext = this;

        setContentView(R.layout.activity_weather_warn);
        initViews();
        // initViews must run first because binding writes into the view fields that it fills.
        bindWeatherData();
        String simpleName = getClass().getSimpleName();
        // Page-view event for the alert ad placement, keyed by this class's simple name.
        AdPvAnalytics.sendAdPvEvent(this, simpleName, getString(R.string.ad_placement_warn));

        String stringExtra = getIntent().getStringExtra("open_from_extra");
        // TextUtils.isEmpty is true for null, so equals is only reached with a non-null extra.
        if (!TextUtils.isEmpty(stringExtra) && stringExtra.equals("notification")) {
            // When opened from the alert notification, the notification with this fixed id is
            // cancelled, and the weather-condition pop is disabled in preferences and cleared.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(25378);
            }
            PopPreferences.setWarningPopEnabled(this.appContext, false);
            PopManager.getInstance().clearPop(PopManager.PopType.WEATHER_CONDITION);
        }
    }

    private void bindWeatherData() {
        // If the current city has no alert, none of the text, colours or click handlers below are
        // set, but the ad is still loaded.
        WeatherInfo.AlertInfo alertInfo = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync().weather.alertInfo;
        int color;
        if (alertInfo != null) {
            this.headlineView.setText(alertInfo.type);
            this.subtitleView.setText(alertInfo.endTime);
            this.titleView.setText(alertInfo.number);
            String str = alertInfo.content;
            if (TextUtils.isEmpty(str)) {
                // Alert text that is empty or null hides the whole content block instead of
                // showing a blank area.
                findViewById(R.id.warn_content_block).setVisibility(View.GONE);
            } else {
                this.contentText.setText(str);
            }

            // Collapsed state shows two lines of the alert text
            setContentHeight(this.contentText.getLineHeight() * 2);
            // The alert colour follows its grade. If the lookup throws, a fixed fallback colour is
            // used.
            try {
                color = WarningUtils.getBackgroundColor(alertInfo.grade);
            } catch (Exception e) {
                e.printStackTrace();
                color = ContextCompat.getColor(this.appContext, R.color.warn_fallback);
            }
            // The content block stays white while the header, its parent and the body take the
            // grade colour.
            findViewById(R.id.warn_content_block).setBackgroundColor(Color.WHITE);
            ((ViewGroup) findViewById(R.id.warn_header_layout).getParent()).setBackgroundColor(color);
            this.bodyLayout.setBackgroundColor(color);
            this.headerLayout.setBackgroundColor(color);
            // Expanding animates expandLayout from 2 line heights to lineHeight × lineCount. For
            // example, with 40 px lines and 6 lines, the height goes from 80 px to 240 px over 500
            // ms. Collapsing runs the same pair of heights in reverse and swaps the label and the
            // arrow back.
            this.expandButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (!WeatherWarnActivity.this.isExpanded) {
                        WeatherWarnActivity.this.isExpanded = true;
                        WeatherWarnActivity.this.expandText.setText(WeatherWarnActivity.this.getString(R.string.warn_less));
                        WeatherWarnActivity.this.arrowIcon.setImageDrawable(WeatherWarnActivity.this.getIconDrawable(R.drawable.ic_warn_arrow_up));
                        WeatherWarnActivity.this.createHeightAnimator(WeatherWarnActivity.this.expandLayout, WeatherWarnActivity.this.contentText, WeatherWarnActivity.this.contentText.getLineHeight() * 2, WeatherWarnActivity.this.contentText.getLineHeight() * WeatherWarnActivity.this.contentText.getLineCount()).start();
                        return;
                    }
                    WeatherWarnActivity.this.isExpanded = false;
                    WeatherWarnActivity.this.expandText.setText(WeatherWarnActivity.this.getString(R.string.warn_more));
                    WeatherWarnActivity.this.arrowIcon.setImageDrawable(WeatherWarnActivity.this.getIconDrawable(R.drawable.ic_warn_arrow_down));
                    WeatherWarnActivity.this.createHeightAnimator(WeatherWarnActivity.this.expandLayout, WeatherWarnActivity.this.contentText, WeatherWarnActivity.this.contentText.getLineHeight() * WeatherWarnActivity.this.contentText.getLineCount(), WeatherWarnActivity.this.contentText.getLineHeight() * 2).start();
                }
            });
            // Tapping the text toggles the same way the button does, through the same isExpanded
            // flag.
            this.contentText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (!WeatherWarnActivity.this.isExpanded) {
                        WeatherWarnActivity.this.isExpanded = true;
                        WeatherWarnActivity.this.expandText.setText(WeatherWarnActivity.this.getString(R.string.warn_less));
                        WeatherWarnActivity.this.arrowIcon.setImageDrawable(WeatherWarnActivity.this.getIconDrawable(R.drawable.ic_warn_arrow_up));
                        WeatherWarnActivity.this.createHeightAnimator(WeatherWarnActivity.this.expandLayout, WeatherWarnActivity.this.contentText, WeatherWarnActivity.this.contentText.getLineHeight() * 2, WeatherWarnActivity.this.contentText.getLineHeight() * WeatherWarnActivity.this.contentText.getLineCount()).start();
                        return;
                    }
                    WeatherWarnActivity.this.isExpanded = false;
                    WeatherWarnActivity.this.expandText.setText(WeatherWarnActivity.this.getResources().getString(R.string.warn_more));
                    WeatherWarnActivity.this.arrowIcon.setImageDrawable(WeatherWarnActivity.this.getIconDrawable(R.drawable.ic_warn_arrow_down));
                    WeatherWarnActivity.this.createHeightAnimator(WeatherWarnActivity.this.expandLayout, WeatherWarnActivity.this.contentText, WeatherWarnActivity.this.contentText.getLineHeight() * WeatherWarnActivity.this.contentText.getLineCount(), WeatherWarnActivity.this.contentText.getLineHeight() * 2).start();
                }
            });
        }
        loadAd();
    }

    /**
     * appContext is this activity, so drawables resolve with the activity's theme.
     */
    public Drawable getIconDrawable(int iconRes) {
        return ContextCompat.getDrawable(appContext, iconRes);
    }

    private int getThemeColor(int colorRes) {
        return ContextCompat.getColor(appContext, colorRes);
    }

    /**
     * Builds a 500 ms integer animator from startHeight to endHeight that writes each value into
     * the view's height, and starts it before returning it. The view's layout params must be
     * LinearLayout.LayoutParams.
     */
    public ValueAnimator createHeightAnimator(final View view, final View animatedView, int startHeight, int endHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int intValue = (Integer) valueAnimator.getAnimatedValue();
                // A frame is skipped only when the new value would not shrink the view and the
                // view is already taller than animatedView. Every other frame sets the height.
                if (intValue >= view.getHeight() && view.getHeight() > animatedView.getHeight()) {
                    return;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.height = intValue;
                view.setLayoutParams(layoutParams);
            }
        });
        animator.start();
        return animator;
    }

    /**
     * Sets the collapsed height before any animation runs. The cast requires expandLayout to sit
     * in a LinearLayout.
     */
    private void setContentHeight(int height) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) expandLayout.getLayoutParams();
        layoutParams.height = height;
        contentText.setLayoutParams(layoutParams);
    }

    private void initViews() {
        DisplayUtils.applyImmersiveStatusBar(this);
        this.headlineView = findViewById(R.id.warn_headline_text);
        this.subtitleView = findViewById(R.id.warn_subtitle_text);
        this.titleView = findViewById(R.id.warn_title_text);
        this.headerLayout = findViewById(R.id.warn_header_layout);
        this.scrollView = findViewById(R.id.warn_scroll);
        this.contentText = findViewById(R.id.warn_content_text);
        // Typefaces are loaded by asset file name through DisplayUtils. The label and headline use
        // the medium weight, and the content text uses the regular one.
        this.contentText.setTypeface(DisplayUtils.getTypeface(this.appContext, "Roboto Regular.ttf"));
        this.bodyLayout = findViewById(R.id.warn_body_layout);
        TextView view = findViewById(R.id.warn_label_text);
        findViewById(R.id.warn_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WeatherWarnActivity.this.finish();
            }
        });
        view.setTypeface(DisplayUtils.getTypeface(this.appContext, "Roboto-Medium.ttf"));
        this.headlineView.setTypeface(DisplayUtils.getTypeface(this.appContext, "Roboto-Medium.ttf"));
        this.expandButton = findViewById(R.id.warn_expand_button);
        this.arrowIcon = findViewById(R.id.warn_arrow_icon);
        this.expandText = findViewById(R.id.warn_expand_text);
        this.expandLayout = findViewById(R.id.warn_expand_layout);
        // From API 21 on, the header's parent is padded by the status bar height so the header
        // content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((ViewGroup) findViewById(R.id.warn_header_layout).getParent()).setPadding(0, DisplayUtils.getStatusBarHeight(this.appContext), 0, 0);
        }
        this.adContainer = findViewById(R.id.warn_ad_container);
    }

    private void loadAd() {
        // Uses the default native view config, whose icon and title ids are looked up in the
        // inflated ad view below.
        NativeViewConfig viewConfig = NativeViewConfig.createDefault();
        NativeAdHolder nativeAdHolder = new NativeAdHolder(this.appContext, getString(R.string.amber_ad_app_id), getString(R.string.ad_placement_warn), viewConfig, new AdHolderListener() {
            @Override
            public void onError(String str) {
                // A failed request leaves the ad container empty.
                if (WeatherWarnActivity.this.adContainer != null) {
                    WeatherWarnActivity.this.adContainer.removeAllViews();
                }
            }

            @Override
            public void onAdClosed(AdHolder adHolder) {

            }

            @Override
            public void onAdRequest(AdHolder adHolder) {
                // A native ad is preferred over a banner. The native view is inflated for the
                // container and rendered, and its title and icon are registered as the views that
                // react to taps before the view is added.
                if (adHolder.hasNativeAd()) {
                    View adView = adHolder.getNativeAd().createAdView(WeatherWarnActivity.this.adContainer);
                    View adIconView = adView.findViewById(viewConfig.iconId);
                    View adTitleView = adView.findViewById(viewConfig.titleId);
                    adHolder.getNativeAd().renderAdView(adView);
                    adHolder.getNativeAd().registerViews(adView, Arrays.asList(adTitleView, adIconView));
                    WeatherWarnActivity.this.adContainer.addView(adView);
                } else if (adHolder.hasBanner()) {
                    // A banner fills the container's width at its own height and is centred.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    WeatherWarnActivity.this.adContainer.addView(adHolder.getBanner().getAdView(), layoutParams);
                }
            }

            @Override
            public void onAdClicked(AdHolder adHolder) {
                // Ad clicks and loads are reported as analytics events for the alert placement.
                StatisticalManager.getInstance().sendAllEvent(WeatherWarnActivity.this.appContext, "ad_alert_cli");
            }

            @Override
            public void onAdLoaded(AdHolder adHolder) {
                StatisticalManager.getInstance().sendAllEvent(WeatherWarnActivity.this.appContext, "ad_alert_show");
            }

            @Override
            public void onAdEvent(AdImpressionInfo adEvent) {
                adEvent.render(adContainer);
            }

            @Override
            public void onAdImpression(AdHolder adHolder) {

            }
        }, null, 1003);
        nativeAdHolder.show();
    }
}
