/*
 * Static entry for ad page-view events: sendAdPvEvent forwards the name and ad units to realSend
 * on the analytics object that the SDK instance supplies.
 */
package com.welnodor.sdk.ads.analytics;

import android.content.Context;

import androidx.annotation.Keep;

import com.welnodor.sdk.ads.AmberAdSdk;

@Keep
public abstract class AdPvAnalytics {


    /**
     * AD PV事件
     */
    public static void sendAdPvEvent(Context context, String name, String... adUnits) {
        AmberAdSdk.getInstance().getAdPvAnalytics().realSend(context, name, adUnits);
    }

    public abstract void realSend(Context context, String name, String... adUnits);
}
