/*
 * Reports the outcome of an ad chain request as a StatisticalManager event of type TYPE_FACEBOOK.
 * Each send rebuilds the shared params map from the common app and device fields plus the ad and
 * position IDs.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.util.HashMap;

public class AdChainReporter {

    /**
     * Both sends reuse this map and clear it first, so an error message key from an earlier send
     * never carries into a success event.
     */
    private HashMap<String, String> params = new HashMap<>();
    private final Context context;
    private String adId;
    private String posId;

    public AdChainReporter(@NonNull Context context, @Nullable String adId, @Nullable String posId){
        this.context = context;
        this.adId = adId;
        this.posId = posId;
    }

    public void sendSuccess(){
        params.clear();
        params.putAll(AdRequestParams.getCommonParams(context));
        params.put("ad_amber_id", adId);
        params.put("ad_pos_id", posId);

        StatisticalManager.getInstance().sendEvent(context, StatisticalManager.TYPE_FACEBOOK, "ad_chain_request_success", params);
    }


    public void sendError(String requestErrorMsg){
        params.clear();
        params.putAll(AdRequestParams.getCommonParams(context));
        params.put("reqeust_error_msg", requestErrorMsg);
        params.put("ad_amber_id", adId);
        params.put("ad_pos_id", posId);

        StatisticalManager.getInstance().sendEvent(context, StatisticalManager.TYPE_FACEBOOK, "ad_chain_request_error", params);
    }
}
