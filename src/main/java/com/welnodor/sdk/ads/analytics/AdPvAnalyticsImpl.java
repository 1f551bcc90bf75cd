/*
 * Builds an ad page-view event from the common request params plus the event name and the
 * comma-joined ad-unit IDs, then sends it to the Firebase and Amazon channels.
 */
package com.welnodor.sdk.ads.analytics;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.AdRequestParams;

@Keep
public class AdPvAnalyticsImpl extends AdPvAnalytics{
    private static final String AD_PV_NAME = "ad_pv_name";
    private static final String AD_PV_AD_IDS = "ad_pv_ad_ids";
    private static final String AD_PV_EVENT = "ad_pv_event";

    private static AdPvAnalyticsImpl adPvAnalytics = null;

    /**
     * Lazily creates one shared instance on the first call.
     */
    public static AdPvAnalyticsImpl getInstance() {
        if(adPvAnalytics ==null){
            adPvAnalytics = new  AdPvAnalyticsImpl();
        }
        return adPvAnalytics;
    }

    @Override
    public void realSend(Context context, String name, String... adUnits) {
        // Copies the common params into a new map, so the keys added below go only into this
        // event.
        Map customMap = new HashMap<>(AdRequestParams.getCommonParams(context));
        customMap.put(AD_PV_NAME, name);
        if (adUnits != null) {
            // Joins with commas and no trailing comma, e.g. "u1","u2" gives u1,u2; an empty array
            // gives an empty string, so no IDs key is added.
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < adUnits.length; i++) {
                ids.append(adUnits[i]);
                if (i < adUnits.length - 1) {
                    ids.append(",");
                }
            }
            if(!TextUtils.isEmpty(ids.toString())){
                customMap.put(AD_PV_AD_IDS, ids.toString());
            }
        }
        // The two type flags are OR-ed so that one call targets both channels.
        StatisticalManager.getInstance().sendEvent(context, StatisticalManager.TYPE_FIREBASE | StatisticalManager.TYPE_AMAZON, AD_PV_EVENT, customMap);
    }
}
