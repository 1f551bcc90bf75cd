/*
 * Wraps a Google Mobile Ads AdView as a banner ad. The constructor builds the view at once through
 * initAd, sizing it from bannerSize. loadAd sends the request and reports it to mAdListener, and
 * the view's listener forwards the outcome, later opens and later closes to that same mAdListener.
 * Only the first load result, success or failure, is passed on; the done flag guards it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welnodor.sdk.ads.banner.base.AmberBannerAdImpl;
import com.welnodor.sdk.lib.statistical.privacy.PrivacyManager;

import java.lang.ref.WeakReference;

/**
 * AdMob 横幅广告
 */
public class AdMobBannerAd extends AmberBannerAdImpl {
    public final String tag = AdMobBannerAd.class.getSimpleName();
    /**
     * Set by the first onAdLoaded or onAdFailedToLoad; any later load result from the same view is
     * then ignored, so the listener sees a single outcome.
     */
    public boolean done = false;
    public AdView adView;

    protected AdMobBannerAd(int adSource, @NonNull Context context, @NonNull String slotId, @NonNull String appId, @NonNull String placementId, @NonNull BannerAdListener listener, int loadMode, int priority, WeakReference<Context> weakRef) {
        super(adSource, context, slotId, appId, placementId, listener, loadMode, weakRef, priority);
        initAd();
    }

    @Override
    public void initAd() {
        AdLog.logFine(tag + " initAd");
        // Destroys any earlier view before replacing it, so calling initAd again does not leave
        // the old view alive.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // 设置广告大小
        AdSize adMobAdSize = AdSize.BANNER;
        // Only bannerSize 1003 changes the size, to MEDIUM_RECTANGLE; 1001 and every other value
        // keep AdSize.BANNER.
        switch (bannerSize) {
            case 1003:
                adMobAdSize = AdSize.MEDIUM_RECTANGLE;
                break;
            case 1001:
            default:
                break;
        }
        adView = new AdView(mContext);
        adView.setAdSize(adMobAdSize);
        // 设置广告Id
        adView.setAdUnitId(placementId);
        AdLog.logInfo(tag + " placementId = " + placementId);
        // 设置广告监听
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (!done) {
                    AdLog.logFine(tag + " onAdLoaded");
                    // setAdView runs before the listener is told, because a loader's onAdLoaded
                    // reads ad.getAdView() to fill its container.
                    setAdView(adView);
                    mAdListener.onAdLoaded(AdMobBannerAd.this);
                    done = true;
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                if (!done) {
                    AdLog.logFine(tag + " onError " + i);
                    // The numeric error code is passed on as a string, both to the listener and to
                    // analytics.
                    mAdListener.onError(String.valueOf(i));
                    analyticsAdapter.sendError(String.valueOf(i));
                    done = true;
                }
            }

            @Override
            public void onAdOpened() {
                AdLog.logFine(tag + " onAdOpened");
                // An opened ad is reported to the listener as a click; the view's own onAdClicked
                // only logs.
                mAdListener.onAdClicked(AdMobBannerAd.this);
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                AdLog.logFine(tag + " onAdClosed");
                mAdListener.onAdClosed(AdMobBannerAd.this);
                super.onAdClosed();
            }

            @Override
            public void onAdLeftApplication() {
                AdLog.logFine(tag + " onAdLeftApplication");
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClicked() {
                AdLog.logFine(tag + " onAdClicked");
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
            }
        });
    }

    @Override
    public void loadAd() {
        AdLog.logFine(tag + " loadAd");
        // When mAdListener is a loader's LoaderListener, its onAdRequest sets startRequestTime
        // again at the end of this method.
        startRequestTime = System.currentTimeMillis();
        AdRequest request;
        // 如果用户拒绝授权，则请求非个性化广告
        if (PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(mContext)) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            request = new AdRequest.Builder().build();
        }
        adView.loadAd(request);
        mAdListener.onAdRequest(this);
    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public int getPlatform() {
        return 50002;
    }

    @Override
    public String getPlatformName() {
        return "admob_banner";
    }
}
