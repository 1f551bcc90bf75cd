/*
 * Adapts the Facebook Audience Network interstitial to BaseInterstitialAd. initAd(), run from the
 * constructor, builds the ad for placementId and maps its callbacks onto listener. loadAd() starts
 * the request and showAd() shows the loaded ad. Impressions are reported as opens, and closes as
 * dismissals.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.lang.ref.WeakReference;

public class FacebookInterstitialAd extends BaseInterstitialAd {

    private InterstitialAd facebookInterstitial;

    public FacebookInterstitialAd(int priority, @NonNull Context context,
                                  @NonNull String appId,
                                  @NonNull String unitId,
                                  @NonNull String placementId,
                                  @NonNull InterstitialAdCallback listener,
                                  int loadType,
                                  WeakReference<Context> contextWeakReference
    ) {
        super(priority, context, appId, unitId, placementId, listener, loadType, contextWeakReference);
        initAd();
    }

    public void initAd() {
        AdLog.logFine("FacebookInterstitialAd：initAd");
        facebookInterstitial = new InterstitialAd(appContext, placementId);
        AdLog.logInfo("FacebookInterstitialAd：placementId = " + placementId);
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            // Nothing is forwarded on display; the open is reported from onLoggingImpression
            // instead.
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                AdLog.logFine("FacebookInterstitialAd：onInterstitialDismissed");
                listener.onAdDismissed(FacebookInterstitialAd.this);
            }

            // Every error reported here is treated as a load failure: the message goes to listener
            // first and then to tracker.sendError.
            @Override
            public void onError(Ad ad, AdError adError) {
                AdLog.logFine("FacebookInterstitialAd：onError " + adError.getErrorMessage());
                listener.onLoadFailed(adError.getErrorMessage());
                tracker.sendError(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdLog.logFine("FacebookInterstitialAd：onAdLoaded");
                listener.onAdLoaded(FacebookInterstitialAd.this);
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdLog.logFine("FacebookInterstitialAd：onAdClicked");
                listener.onAdClicked(FacebookInterstitialAd.this);
            }

            // The loader's onAdOpened sends the impression event, so impressions are counted when
            // the network logs one.
            @Override
            public void onLoggingImpression(Ad ad) {
                AdLog.logFine("FacebookInterstitialAd：onLoggingImpression");
                listener.onAdOpened(FacebookInterstitialAd.this);
            }
        });
    }


    public void loadAd() {
        AdLog.logFine("FacebookInterstitialAd：loadAd");
        facebookInterstitial.loadAd();
        // Raised right after the request starts; the loader's listener stamps loadStartTime and
        // sends the request event.
        listener.onAdLoading(this);
    }

    @Override
    public void showAd() {
        AdLog.logFine("FacebookInterstitialAd：showAd");
        facebookInterstitial.show();
    }

    @Override
    public boolean isAdLoad() {
        return facebookInterstitial.isAdLoaded();
    }

    /**
     * Reaches the tracker as its platform string through BaseInterstitialAd's constructor.
     */
    @Override
    public int getPlatform() {
        return 50001;
    }

}
