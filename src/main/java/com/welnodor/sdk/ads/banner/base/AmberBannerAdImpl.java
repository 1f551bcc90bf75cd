/*
 * Binds a banner ad to its context, listener and three ids, and creates an AdEventReporter for
 * them during construction. setAdView stores the view and starts a VisibilityTracker on it. The
 * listener gets onAdImpression once the tracker finds the view at least 50 percent visible for the
 * required duration. After that the shared flag makes later tracking skip. Subclasses still supply
 * the platform, init, load and destroy.
 */
package com.welnodor.sdk.ads.banner.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.welnodor.sdk.ads.config.AdLoadMethodInfo;

import java.lang.ref.WeakReference;

import unnamed.AdEventReporter;
import unnamed.ViewTrackable;
import unnamed.VisibilityTracker;
import unnamed.BannerAdListener;

@Keep
public abstract class AmberBannerAdImpl extends AmberBannerAd {
    @NonNull
    public final Context mContext;
    @NonNull
    public final BannerAdListener mAdListener;
    @NonNull
    protected final String amberAppId;
    @NonNull
    protected final String adUnitId;
    @NonNull
    protected final String placementId;
    @NonNull
    public AdEventReporter analyticsAdapter;


    /**
     * getPlatform is called here before subclass constructors and field initializers run, so
     * implementations must return a value without reading their own instance fields.
     */
    protected AmberBannerAdImpl(int adStep, @NonNull Context context,
                                @NonNull String amberAppId, @NonNull String adUnitId, @NonNull String placementId,
                                @NonNull BannerAdListener bannerAdListener,
                                @AdLoadMethodInfo int method, WeakReference<Context> weakContext,
                                int bannerSize) {
        this.mContext = context;
        this.mAdListener = bannerAdListener;
        this.amberAppId = amberAppId;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.adStep = adStep;
        // The platform id goes in as text, for example 50002 becomes "50002". The fixed code 3 is
        // where the native base passes 1.
        this.analyticsAdapter = new AdEventReporter(adStep,
                mContext, String.valueOf(getPlatform()),
                amberAppId, adUnitId, placementId,
                3, method, weakContext);
        // Assigned after the reporter is built, so the reporter never receives the size.
        this.bannerSize = bannerSize;
    }

    public int getAdStep() {
        return adStep;
    }

    public int getBannerSize() {
        return bannerSize;
    }

    @NonNull
    public AdEventReporter getAnalyticsAdapter() {
        return analyticsAdapter;
    }

    public View getAdView() {
        return adView;
    }

    /**
     * Each call creates a new tracker. target must be non-null because setRecordImpression calls
     * target.getContext().
     */
    public void setAdView(View target) {
        this.adView = target;
        setRecordImpression(target);
    }

    /**
     * Shared by every tracker this instance creates. Once onImpressionLogged sets it,
     * shouldSkipTracking returns true for all of them, so a view passed to setAdView later gets no
     * second impression.
     */
    public boolean mImpressionRecorded;

    private void setRecordImpression(@NonNull View target) {
        // The tracker uses the view's own context, not mContext.
        final VisibilityTracker tracker = new VisibilityTracker(target.getContext());
        tracker.track(target, new ViewTrackable() {
            @Override
            public void onImpressionStart(View view) {
                // The listener receives this ad object rather than the view. The view is then
                // untracked so the callback does not repeat.
                mAdListener.onAdImpression(AmberBannerAdImpl.this);
                //impression计算完毕之后，停止跟踪
                tracker.untrack(view);
            }

            @Override
            public boolean shouldSkipTracking() {
                //有impression就停止跟踪
                return mImpressionRecorded;
            }

            @Override
            public void onImpressionLogged() {
                mImpressionRecorded = true;
            }

            @Override
            public int getMinVisiblePercent() {
                // The view must be at least 50 percent visible to count.
                return 50;
            }

            @Override
            public int getMinVisibleDuration() {
                // The visibility must last 1000, in the duration unit VisibilityTracker uses,
                // before the impression starts.
                return 1000;
            }
        });
    }

    @Override
    public abstract void destroy();

    @Override
    public abstract int getPlatform();

    @Override
    public abstract String getPlatformName();

    @Override
    public abstract void initAd();

    @Override
    public abstract void loadAd();
}
