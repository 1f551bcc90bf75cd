/*
 * Native ad base that stores the context, listener and three ids. Its constructor stores the step
 * through the NativeAdData setter and creates an AdEventReporter with type code 1, where the
 * banner base uses 3. Subclasses still supply the platform id and name.
 */
package com.welnodor.sdk.ads.natived.base;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.welnodor.sdk.ads.config.AdLoadMethodInfo;

import java.lang.ref.WeakReference;

import unnamed.AdEventListener;
import unnamed.AdEventReporter;

@Keep
public abstract class AmberNativeAdImpl extends AmberNativeAd {
    @NonNull
    protected final Context mContext;
    @NonNull
    public final AdEventListener mAdListener;

    @NonNull
    protected final String amberAppId;
    @NonNull
    protected final String adUnitId;
    @NonNull
    protected final String placementId;

    @NonNull
    public AdEventReporter analyticsAdapter;

    protected AmberNativeAdImpl(int adStep, @NonNull Context context,
                                @NonNull String amberAppId, @NonNull String adUnitId, @NonNull String placementId,
                                @NonNull AdEventListener adListener,
                                @AdLoadMethodInfo int from, WeakReference<Context> weakContext) {
        this.mContext = context;
        this.mAdListener = adListener;
        this.amberAppId = amberAppId;
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        // Stored through the inherited setter, while the reporter below is given the constructor
        // argument directly.
        setAdStep(adStep);
        // getPlatform runs before subclass constructors and field initializers, so implementations
        // must not depend on their own instance fields.
        this.analyticsAdapter = new AdEventReporter(adStep,
                mContext, String.valueOf(getPlatform()),
                amberAppId, adUnitId, placementId,
                1, from, weakContext);
    }

    @NonNull
    public AdEventReporter getAnalyticsAdapter() {
        return analyticsAdapter;
    }
}
