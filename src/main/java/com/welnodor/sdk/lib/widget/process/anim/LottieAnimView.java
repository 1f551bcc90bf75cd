/*
 * Plays a Lottie animation that ignores touch and uses its start and end to drive an interstitial
 * ad. bindAd stores the placement id, the scene id and the process host, then starts playback.
 * When the animation starts, the ad begins loading. When it ends, the view either shows the loaded
 * ad or reports completion. An optional AnimViewListener hears each stage, and the loaded ad sits
 * in interstitialAd until the end handler reads it.
 */
package com.welnodor.sdk.lib.widget.process.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.welnodor.sdk.ads.interstitial.base.AmberInterstitialAd;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.widget.process.WidgetProcess;

import java.util.HashMap;
import java.util.Map;

import unnamed.AnimViewListener;
import unnamed.InterstitialAdCallback;
import unnamed.InterstitialAdHolder;

public class LottieAnimView extends LottieAnimationView {
    public Context context;
    /**
     * Set only by the load callback's onAdLoaded. It stays null until then, and a null here makes
     * showAdOrNext skip the ad.
     */
    public AmberInterstitialAd interstitialAd;
    public AnimViewListener listener;
    /**
     * Both this id and the scene id must be non-empty before loadInterstitial will request an ad.
     * Only bindAd sets them.
     */
    private String adPlacementId;
    private String adSceneId;
    /**
     * Checked at animation end through isAdEnabled to decide whether a loaded ad may be shown. If
     * it is null, no ad is shown.
     */
    private WidgetProcess.ProcessHost process;

    public LottieAnimView(Context context) {
        this(context, null);
    }

    public LottieAnimView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Both shorter constructors lead here, so every instance gets the touch and animator
     * listeners.
     */
    public LottieAnimView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        setupListeners(context);
    }

    @SuppressLint({"ClickableViewAccessibility"})
    private void setupListeners(final Context context) {
        // Consume every touch so the animation cannot be interacted with
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                if (LottieAnimView.this.listener != null) {
                    LottieAnimView.this.listener.onAnimationEnded();
                }
                // This runs after the listener's onAnimationEnded, so that callback always comes
                // before the onAdShown or onFinished that showAdOrNext sends.
                LottieAnimView.this.showAdOrNext();
            }

            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                if (LottieAnimView.this.listener != null) {
                    LottieAnimView.this.listener.onAnimationStarted();
                }
                // The ad starts loading when the animation starts, so it has the whole animation
                // to arrive before showAdOrNext checks for it at the end.
                LottieAnimView.this.loadInterstitial();
            }
        });
    }

    public void setListener(AnimViewListener animViewListener) {
        this.listener = animViewListener;
    }

    /**
     * The fields are set before playAnimation because the start callback reads them in
     * loadInterstitial. Playing without bindAd leaves the ids null, so no ad loads and the end
     * reports onFinished.
     */
    public void bindAd(String str, String str2, WidgetProcess.ProcessHost processConfig) {
        this.adPlacementId = str;
        this.adSceneId = str2;
        this.process = processConfig;
        playAnimation();
    }

    public void loadInterstitial() {
        // If either id is null or empty, no ad is requested and the listener gets no
        // onAdLoadStarted.
        if (TextUtils.isEmpty(this.adPlacementId) || TextUtils.isEmpty(this.adSceneId)) {
            return;
        }
        AnimViewListener animViewListener = this.listener;
        if (animViewListener != null) {
            animViewListener.onAdLoadStarted();
        }
        InterstitialAdHolder interstitialAdHolder = new InterstitialAdHolder(this.context, this.adPlacementId, this.adSceneId, new InterstitialAdCallback() {
            @Override
            public void onAdClicked(AmberInterstitialAd amberInterstitialAd) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("type", "second");
                // Clicks and opens send the same type value and are told apart only by the event
                // name.
                StatisticalManager.getInstance().sendAllEvent(LottieAnimView.this.context, "ad_launch_cli", hashMap);
            }

            @Override
            public void onAdDismissed(AmberInterstitialAd amberInterstitialAd) {
                // When an ad has been shown, the caller learns of the end here, after the ad
                // closes, rather than from showAdOrNext.
                if (LottieAnimView.this.listener != null) {
                    LottieAnimView.this.listener.onAdClosed();
                    LottieAnimView.this.listener.onFinished();
                }
            }

            @Override
            public void onAdLoaded(AmberInterstitialAd amberInterstitialAd) {
                LottieAnimView.this.interstitialAd = amberInterstitialAd;
            }

            @Override
            public void onAdLoading(AmberInterstitialAd amberInterstitialAd) {
            }

            @Override
            public void onAdOpened(AmberInterstitialAd amberInterstitialAd) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("type", "second");
                StatisticalManager.getInstance().sendAllEvent(LottieAnimView.this.context, "ad_launch_show", hashMap);
            }

            @Override
            public void onLoadFailed(String str) {
            }
        });
        interstitialAdHolder.show();
    }

    /**
     * Example: the ad is loaded and isAdEnabled is true, so the ad is shown, onAdShown fires, and
     * onFinished waits for onAdDismissed. If the ad is still loading, the process is null or ads
     * are disabled, onFinished fires at once.
     */
    public void showAdOrNext() {
        AmberInterstitialAd amberInterstitialAd = this.interstitialAd;
        if (amberInterstitialAd != null && amberInterstitialAd.isAdLoad()) {
            WidgetProcess.ProcessHost processConfig = this.process;
            if (processConfig != null && processConfig.isAdEnabled()) {
                this.interstitialAd.showAd();
                AnimViewListener animViewListener = this.listener;
                if (animViewListener != null) {
                    animViewListener.onAdShown();
                    return;
                }
                return;
            }
        }
        AnimViewListener animViewListener2 = this.listener;
        if (animViewListener2 != null) {
            animViewListener2.onFinished();
        }
    }
}
