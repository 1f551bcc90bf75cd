/*
 * Wraps one Google Mobile Ads unified native ad request for the SDK's native slot base class. The
 * constructor creates an AdmobNativeRenderer and builds an AdLoader keyed by placementId, and
 * loadAd sends a request. The loaded callback either reports the first ad through mAdListener or,
 * when refresh is on, swaps in the new ad and re-renders and re-registers renderedView.
 * renderAdView and registerViews hand the work to the renderer, and registerViews also starts
 * refresh when startRefresh is set.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.welnodor.sdk.ads.AmberAdSdk;
import com.welnodor.sdk.ads.natived.base.AmberNativeAdImpl;
import com.welnodor.sdk.lib.statistical.privacy.PrivacyManager;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Admob advanced native ad
 */

class AdmobNativeAd extends AmberNativeAdImpl {

    private final String logPrefix = "Admob advanced：";
    @Nullable
    private AdLoader adLoader = null;
    @Nullable
    public UnifiedNativeAd nativeAd = null;
    @Nullable
    private AdmobNativeRenderer renderer = null;
    /**
     * Last view passed to renderAdView, reused as the target when a refreshed ad arrives.
     */
    public View renderedView = null;

    /**
     * constructor
     */
    AdmobNativeAd(int platform, @NonNull Context context, @NonNull String adKey,
                  @Nullable NativeViewConfig adRequestParams, @NonNull String unitId,
                  @NonNull String placementId, @NonNull AdEventListener eventRelay, int weight, WeakReference<Context> contextRef) {
        super(platform, context, adKey, unitId, placementId, eventRelay, weight, contextRef);
        renderer = new AdmobNativeRenderer(adRequestParams, eventRelay);

        // The loader has to exist before loadAd is called, so it is built during construction.
        initAd();
    }

    public void initAd() {
        AdLog.logFine(logPrefix + "initAd");
        AdLog.logInfo(logPrefix + "placementId = " + placementId);
        // placementId is the id given to AdLoader.Builder; unitId only goes to the superclass.
        adLoader = new AdLoader.Builder(mContext, placementId).forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    //Call this function after receiving ads
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // Cleared on every loaded result so that a later startRefresh call passes
                        // its check.
                        onRefresh=false;
                        // A null ad is ignored without telling the listener.
                        if (nativeAd == null) {
                            return;
                        }
                        // The first ad goes to onAdLoaded. A later ad, when refresh is on, is
                        // rendered into renderedView and registered again, which schedules the
                        // next refresh. Otherwise it is destroyed.
                        if (AdmobNativeAd.this.nativeAd == null) {
                            AdmobNativeAd.this.nativeAd = nativeAd;
                            AdLog.logInfo(logPrefix + "onAdLoaded");
                            mAdListener.onAdLoaded(AdmobNativeAd.this);
                        } else if(startRefresh) {
                            AdmobNativeAd.this.nativeAd.destroy();
                            AdmobNativeAd.this.nativeAd = nativeAd;
                            AdLog.logInfo(logPrefix + "onRefresh");
                            renderAdView(renderedView);
                            registerView(renderedView);
                        } else {
                            nativeAd.destroy();
                        }
                    }
                }).withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdLog.logInfo(logPrefix + "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failure clears the refresh flag as well, then reports the numeric error code
                // to both the listener and analytics.
                onRefresh=false;
                AdLog.logInfo(logPrefix + "onAdFailedToLoad error code:" + errorCode);
                mAdListener.onAdFailed(String.valueOf(errorCode));
                analyticsAdapter.sendError("admob error code" + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdLog.logInfo(logPrefix + "onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                AdLog.logInfo(logPrefix + "onAdOpened");
                // Opening is forwarded to the listener as a shown event.
                mAdListener.onAdShown(AdmobNativeAd.this);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                AdLog.logInfo(logPrefix + "onAdImpression");
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder()
                .setAdChoicesPlacement(AmberAdSdk.getInstance().getAdChoicesPlacement())
                .setRequestMultipleImages(false)
                .build())
                .build();
    }

    /**
     * start ad
     */
    public void loadAd() {
        AdLog.logFine(logPrefix + "loadAd");
        if (adLoader != null) {
            // To load an ad.
            AdRequest adRequest;
            // When the user has refused data collection, the request carries the npa extra set to
            // "1", which asks AdMob for non-personalized ads.
            if (PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(mContext)){
                Bundle bundle = new Bundle();
                bundle.putString("npa", "1");
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            adLoader.loadAd(adRequest);
            mAdListener.onAdClosed(this);
        } else {
            mAdListener.onAdFailed("Failed to build AdLoader.");
        }
    }

    /**
     * get ad data
     */
    @Nullable
    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * create ad view
     *
     */
    @Nullable
    @Override
    public View createAdView(@Nullable ViewGroup inflateParent) {
        AdLog.logFine(logPrefix + "createAdView");
        return null == renderer ? null : renderer.createAdView(mContext, inflateParent);
    }

    /**
     * render ad view
     */
    @Override
    @Nullable
    public NativeAdViews renderAdView(@Nullable View adView) {
        AdLog.logFine(logPrefix + "renderAdView");
        // Stored before delegating so that a refresh can render into the same view; returns null
        // when there is no renderer.
        renderedView=adView;
        return null == renderer ? null : renderer.renderAdView(adView, this);
    }

    /**
     * register view
     *
     */
    @Override
    public void registerView(@Nullable View adView) {
        // Same as registerViews with no asset view list.
        this.registerViews(adView, null);
    }

    @Override
    public void registerViews(@Nullable View adView, @Nullable List<View> assetViewsList) {
        AdLog.logFine(logPrefix + "prepare");
        if (null != renderer) {
            renderer.prepare(adView, assetViewsList, this);
            // 控制刷新频率
            if (startRefresh) {
                startRefresh(refreshInterval);
            }
        }
    }

    @Override
    public void startRefresh(long internal) {
        // Does nothing while a refresh is pending or when the interval is under 10000 ms, so an
        // interval of 5000 starts nothing.
        if (!onRefresh && internal >= 10000) {
            super.startRefresh(internal);
            TickerManager.UpdateTask refreshAdTask = null;
            refreshAdTask.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadAd();
                }
            }, internal);
        }
    }

    @Override
    public int getPlatform() {
        // Fixed platform code and name for this adapter.
        return 50002;
    }

    @Override
    public String getPlatformName() {
        return "admob_native";
    }
}
