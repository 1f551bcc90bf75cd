/*
 * Wraps a Facebook AdView as a banner ad. The constructor builds the view through initAd, with a
 * size picked from bannerSize. loadAd starts the request and reports it to mAdListener, and the
 * view's listener forwards load results, errors and clicks to that listener, with errors also sent
 * to analytics. No done flag guards these callbacks, so each load or error callback from the view
 * is forwarded.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.welnodor.sdk.ads.banner.base.AmberBannerAdImpl;

import java.lang.ref.WeakReference;

public class FacebookBannerAd extends AmberBannerAdImpl {
    public final String tag = FacebookBannerAd.class.getSimpleName();
    public AdView adView;

    protected FacebookBannerAd(int adSource, @NonNull Context context, @NonNull String slotId, @NonNull String appId, @NonNull String placementId, @NonNull BannerAdListener listener, int loadMode, int priority, WeakReference<Context> weakRef) {
        super(adSource, context, slotId, appId, placementId, listener, loadMode, weakRef, priority);
        initAd();
    }

    @Override
    public void initAd() {
        AdLog.logFine(tag + " initAd");
        AdSize bannerAdSize = AdSize.BANNER_HEIGHT_50;
        // 1001 and any unknown value keep the height-50 banner; 1003 selects the height-250
        // rectangle.
        switch (bannerSize) {
            case 1001:
                bannerAdSize = AdSize.BANNER_HEIGHT_50;
                break;
            case 1003:
                bannerAdSize = AdSize.RECTANGLE_HEIGHT_250;
                break;
            default:
                break;
        }
        // An existing view is destroyed before the new one is made, so initAd can be called again.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // Placement id and size are fixed when the view is constructed, so changing either needs a
        // new initAd.
        adView = new AdView(mContext, placementId, bannerAdSize);
        AdLog.logInfo(tag + " placementId = " + placementId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                AdLog.logFine(tag + " onError " + adError.getErrorMessage());
                mAdListener.onError(adError.getErrorMessage());
                analyticsAdapter.sendError(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdLog.logFine(tag + " onAdLoaded");
                // setAdView runs before onAdLoaded, so a listener reading getAdView gets this
                // view.
                setAdView(adView);
                mAdListener.onAdLoaded(FacebookBannerAd.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdLog.logFine(tag + " onAdClicked");
                mAdListener.onAdClicked(FacebookBannerAd.this);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }


    @Override
    public void loadAd() {
        AdLog.logFine(tag + " loadAd");
        startRequestTime = System.currentTimeMillis();
        adView.loadAd();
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
        return 50001;
    }

    @Override
    public String getPlatformName() {
        return "facebook_banner";
    }
}
