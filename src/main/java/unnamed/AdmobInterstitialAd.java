/*
 * Adapts the Google Mobile Ads interstitial to BaseInterstitialAd. The constructor builds the ad
 * object and its listener, loadAd() issues the request, and the library's callbacks are turned
 * into InterstitialAdCallback calls. initAd() must run before loadAd(), showAd() or isAdLoad(),
 * since all of them use admobInterstitial; the constructor guarantees this.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.welnodor.sdk.lib.statistical.privacy.PrivacyManager;

import java.lang.ref.WeakReference;

/**
 * Wraps InterstitialAd and relays its callbacks to listener, which does the tracking.
 */
public class AdmobInterstitialAd extends BaseInterstitialAd {

    private InterstitialAd admobInterstitial;

    public AdmobInterstitialAd(int priority, Context context, String appId, String unitId, String placementId, InterstitialAdCallback listener, int loadType, WeakReference<Context> contextRef) {
        super(priority, context, appId, unitId, placementId, listener, loadType, contextRef);
        initAd();
    }

    public void initAd() {
        AdLog.logFine("AdmobInterstitialAd：initAd");
        admobInterstitial = new InterstitialAd(appContext);
        // The unit id comes from placementId; AdmobLoader passes its resolved unit id in that
        // position.
        admobInterstitial.setAdUnitId(placementId);
        AdLog.logInfo("AdmobInterstitialAd：placementId = " + placementId);
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AdLog.logFine("AdmobInterstitialAd：onAdLoaded");
                super.onAdLoaded();
                listener.onAdLoaded(AdmobInterstitialAd.this);
            }

            // The integer code becomes a string for both listener and tracker.sendError; listener
            // is called first, so a loader chain may already move on before the error is tracked.
            @Override
            public void onAdFailedToLoad(int code) {
                AdLog.logFine("AdmobInterstitialAd：onAdFailedToLoad " + code);
                super.onAdFailedToLoad(code);
                listener.onLoadFailed(String.valueOf(code));
                tracker.sendError(String.valueOf(code));
            }

            @Override
            public void onAdOpened() {
                AdLog.logFine("AdmobInterstitialAd：onAdOpened");
                super.onAdOpened();
                listener.onAdOpened(AdmobInterstitialAd.this);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                listener.onAdDismissed(AdmobInterstitialAd.this);
            }

            // Leaving the application is what this adapter reports as a click.
            @Override
            public void onAdLeftApplication() {
                AdLog.logFine("AdmobInterstitialAd：onAdLeftApplication");
                super.onAdLeftApplication();
                listener.onAdClicked(AdmobInterstitialAd.this);
            }

        });
    }

    public void loadAd() {
        AdLog.logFine("AdmobInterstitialAd：loadAd");
        AdRequest.Builder builder;
        // When the user has refused data collection, the extra "npa"="1" asks for non-personalised
        // ads; otherwise a plain request is built.
        if (PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(appContext)) {
            Bundle bundle;
            bundle = new Bundle();
            bundle.putString("npa", "1");
            builder = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        } else {
            builder = new AdRequest.Builder();
        }
        admobInterstitial.loadAd(builder.build());
        // Raised after the request is handed to the ad object; the loader's listener then stamps
        // loadStartTime and sends the request event.
        listener.onAdLoading(this);
    }

    @Override
    public void showAd() {
        AdLog.logFine("AdmobInterstitialAd：showAd");
        admobInterstitial.show();
    }

    @Override
    public boolean isAdLoad() {
        return admobInterstitial.isLoaded();
    }

    /**
     * Reaches the tracker as its platform string through BaseInterstitialAd's constructor.
     */
    @Override
    public int getPlatform() {
        return 50002;
    }
}
