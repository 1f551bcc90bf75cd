/*
 * Displays an ad inside a weather card layout. setUpView first checks AppConfig.adBlocked, fills
 * an empty title or subtitle from string resources, and then calls loadAd. loadAd puts a
 * fixed-size placeholder view into the card's FrameLayout and starts a NativeAdHolder. Its
 * listener swaps the placeholder for either a native ad view or a banner view, and clears the
 * container on error. The weather-data hooks of WeatherCardView return empty or default values,
 * because the card shows no weather content.
 */
package com.welnodor.sdk.lib.common_library.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.common_library.R;
import com.welnodor.sdk.lib.common_library.home.weather.card.WeatherCardView;

import unnamed.AdHolder;
import unnamed.AdImpressionInfo;
import unnamed.AppConfig;
import unnamed.CityWeather;
import unnamed.Detachable;
import unnamed.DisplayUtils;
import unnamed.NativeAdHolder;
import unnamed.NativeViewConfig;
import unnamed.AdHolderListener;

/**
 * A weather card to show lwp ads
 */

public class LwpAdCardView extends WeatherCardView
{
    private LwpAdListener adListener;
    private String subtitle;
    private String title;

    /**
     * Title and subtitle given here may be null or empty; setUpView replaces them from resources
     * in that case.
     */
    public LwpAdCardView(Context context, String title, String subTitle) {
        super(context);
        this.title = title;
        this.subtitle = subTitle;
    }

    public LwpAdCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(cardContext, attrs);
    }

    /**
     * Reads styleable index 0 as the title and index 1 as the subtitle. An attribute that is not
     * set yields null, which setUpView later fills in. recycle returns the TypedArray after the
     * values are copied out.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Load attributes
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.LwpAdCardView);

        title       = typedArray.getString(0);
        subtitle    = typedArray.getString(1);
        typedArray.recycle();
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_lwp_ads_layout;
    }

    @Override
    public Detachable createData() {
        // No Detachable is created for this card.
        return null;
    }

    @Override
    public void setUpData(CityWeather cityWeatherDli) {

    }

    @Override
    public boolean hasMoreDetails() {
        return false;
    }

    @Override
    public int getCardBgColor() {
        // 0 is a fully transparent ARGB colour.
        return 0;
    }

    @Override
    public void setUpView() {
        // When ads are blocked nothing is added, so the container stays empty.
        if (!AppConfig.adBlocked) {
            if (TextUtils.isEmpty(title))
                title = cardContext.getString(R.string.admob_app_id);
            if (TextUtils.isEmpty(subtitle))
                subtitle = cardContext.getString(R.string.subtitle_lwp_ads);

            loadAd();
        }
    }

    private void loadAd() {
        final FrameLayout container = findViewById(R.id.card_ads_item_container_framelayout);
        // loading view
        final View loadingView = new View(cardContext);
        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp0.gravity = Gravity.CENTER;
        // The placeholder is 270 dp tall and spans the full screen width.
        lp0.height = DisplayUtils.dp2px(cardContext, 270);
        lp0.width = DisplayUtils.getScreenWidth(cardContext);
        container.addView(loadingView, lp0);

        // The listener captures the final container, so every callback works on the same
        // FrameLayout that holds the placeholder.
        NativeAdHolder adLoader = new NativeAdHolder(cardContext, title, subtitle, NativeViewConfig.createDefault(), new AdHolderListener() {
            @Override
            public void onAdRequest(AdHolder holder) {
                // Both the native and banner branches remove the placeholder first.
                if (holder.hasNativeAd()) {
                    container.removeAllViews();
                    // The view from createAdView is rendered and registered before it is attached
                    // to the container.
                    View nativeAdView = holder.getNativeAd().createAdView(container);
                    holder.getNativeAd().renderAdView(nativeAdView);
                    holder.getNativeAd().registerView(nativeAdView);

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER;
                    container.addView(nativeAdView, lp);
                } else if (holder.hasBanner()) {
                    container.removeAllViews();

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER;
                    container.addView(holder.getBanner().getAdView(), lp);
                }
            }

            @Override
            public void onAdClosed(AdHolder holder) {

            }

            @Override
            public void onError(String error) {
                // On failure the placeholder is removed as well, leaving the card empty rather
                // than blank at 270 dp.
                if (container != null) {
                    container.removeAllViews();
                }
            }

            @Override
            public void onAdLoaded(AdHolder holder) {

            }

            @Override
            public void onAdClicked(AdHolder holder) {

            }

            @Override
            public void onAdImpression(AdHolder holder) {

            }

            @Override
            public void onAdEvent(AdImpressionInfo info) {

            }
        }, null, 1003);

        // Starts the request; its outcome reaches the card only through the listener above.
        adLoader.show();
    }

    public void setLwpAdListener(LwpAdListener adListener) {
        this.adListener = adListener;
    }

    public interface LwpAdListener {
    }
}
