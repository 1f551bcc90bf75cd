/*
 * Turns one ad slot's lifecycle into statistics events: request, load, error, impression and
 * click. Each call rebuilds the shared params map from the common app fields plus this slot's
 * platform, unit, placement, step and load method, picks an event name from adType, and sends it
 * through StatisticalManager. Timing fields link the calls, so sendRequest should run before
 * sendLoad, and sendLoad before sendImpression or sendClick, for the durations to mean anything.
 * sendLoad also reports whether the page in contextRef is still alive, while every event itself is
 * sent with the strong context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AdEventReporter {

    private HashMap<String, String> params = new HashMap<>();
    private Context context;
    private String adPlatform;
    private final int step;
    private int adType; //1原生 2插屏 3banner 4激励视频
    private int loadMethod;

    private String unitId;
    private String adAppId;
    private String placementId;

    /**
     * Set by sendRequest and read by sendLoad; it is still 0 if sendLoad runs first, and
     * ad_re_time then equals the whole current epoch time in milliseconds.
     */
    private long requestStartTime;
    /**
     * Set by sendLoad and used by sendImpression and sendClick as the base of ad_to_filled_time.
     */
    private long loadStartTime;

    /**
     * Kept between calls: an adType outside 1 to 4 matches no case, so the event reuses the
     * previous name, or null before any send.
     */
    private String eventName;

    /**
     * Held weakly so reporting does not keep the page alive; only sendLoad reads it, to fill
     * ad_page_alive.
     */
    private WeakReference<Context> contextRef;
    private String cacheUnitId;
    private boolean delivered;

    public AdEventReporter(int step, @NonNull Context context, @NonNull String adPlatform,
                           @NonNull String adAppId,
                           @NonNull String unitId, @NonNull String placementId,
                           @NonNull int adType, int loadMethod, WeakReference<Context> contextRef
    ) {
        this.context = context;
        this.adPlatform = adPlatform;
        this.unitId = unitId;
        this.adAppId = adAppId;
        this.placementId = placementId;
        this.step = step;
        this.adType = adType;
        this.loadMethod = loadMethod;
        this.contextRef = contextRef;
    }

    public void sendRequest() {
        requestStartTime = System.currentTimeMillis();
        params.clear();
        params.putAll(AdRequestParams.getCommonParams(context));
        fillCommonParams(params);

        switch (adType) {
            case 1:
                eventName = "n_request";
                break;
            case 2:
                eventName = "i_ad_request";
                break;
            case 3:
                eventName = "b_ad_request";
                break;
            case 4:
                eventName = "r_ad_request";
                break;
        }
        sendFacebookEvent(context, eventName, params);

        AdLog.logConfig("send_request_" + params.toString());
    }

    public void sendLoad(boolean result) {
        // Taken before the event is built, so impressions and clicks measure from this moment.
        loadStartTime = System.currentTimeMillis();
        params.clear();
        params.putAll(AdRequestParams.getCommonParams(context));
        fillCommonParams(params);
        // Example: a request at 1000 ms and a load at 1800 ms give ad_re_time "800".
        params.put("ad_re_time", String.valueOf(System.currentTimeMillis() - requestStartTime));

        switch (adType) {
            case 1:
                eventName = "n_filled";

                break;
            case 2:
                eventName = "i_ad_filled";

                break;
            case 3:
                eventName = "b_ad_filled";

                break;
            case 4:
                eventName = "r_ad_filled";
                break;
        }
        // A true result appends a suffix, so adType 2 sends i_ad_filled_result instead of
        // i_ad_filled.
        if (result) {
            eventName += "_result";
        }

        // This local shadows the context field and only classifies the page. The checks go from a
        // cleared reference, to a non-Activity context, to a finishing Activity, and only a live,
        // unfinished Activity gives "true".
        Context context = contextRef.get();
        if (context == null) {
            //页面已死
            params.put("ad_page_alive", "activity_is_null");
        } else if (!(context instanceof Activity)) {
            params.put("ad_page_alive", "not_activity");
        } else if (((Activity) context).isFinishing()) {
            params.put("ad_page_alive", "false");
        } else {
            params.put("ad_page_alive", "true");
        }

        sendFacebookEvent(this.context, eventName, params);

        AdLog.logConfig("send_load_" + (result ? "result" : "") + params.toString());
    }

    public void sendError(@NonNull String error) {
        params.clear();
        params.putAll(AdRequestParams.getCommonParams(context));
        fillCommonParams(params);

        // A null or empty message adds no ad_err_msg key. Longer messages are cut to their first
        // 32 characters before spaces become underscores, so a 40-character message reports 32
        // characters.
        if (!TextUtils.isEmpty(error)) {
            if (error.length() >= 32) {
                params.put("ad_err_msg", error.substring(0, 32).replace(" ", "_"));
            } else {
                params.put("ad_err_msg", error.replace(" ", "_"));
            }
        }

        switch (adType) {
            case 1:
                eventName = "n_error";
                break;
            case 2:
                eventName = "i_ad_error";
                break;
            case 3:
                eventName = "b_ad_error";
                break;
            case 4:
                eventName = "r_ad_error";
                break;
        }
        sendFacebookEvent(context, eventName, params);

        AdLog.logConfig("send_error_" + params.toString());
    }

    public void sendImpression() {
        params.clear();
        params.putAll(AdRequestParams.getCommonParams(context));
        fillCommonParams(params);

        switch (adType) {
            case 1:
                eventName = "n_impression";

                break;
            case 2:
                eventName = "i_ad_impression";

                break;
            case 3:
                eventName = "b_ad_impression";

                break;
            case 4:
                eventName = "r_ad_impression";
                break;
        }
        // Measured from sendLoad, not sendRequest; for example, an impression 3000 ms after the
        // load reports "3000".
        params.put("ad_to_filled_time", String.valueOf(System.currentTimeMillis() - loadStartTime));
        sendFacebookEvent(context, eventName, params);

        AdLog.logConfig("send_impression_" + params.toString());

    }

    public void sendClick() {

        params.clear();
        params.putAll(AdRequestParams.getCommonParams(context));
        fillCommonParams(params);
        switch (adType) {
            case 1:
                eventName = "n_click";

                break;
            case 2:
                eventName = "i_ad_click";

                break;
            case 3:
                eventName = "b_ad_click";

                break;
            case 4:
                eventName = "r_ad_click";
                break;
        }
        params.put("ad_to_filled_time", String.valueOf(System.currentTimeMillis() - loadStartTime));

        sendFacebookEvent(context, eventName, params);

        AdLog.logConfig("send_click_" + params.toString());
    }


    /**
     * Adds the slot fields on top of the common ones and overwrites any key with the same name.
     * ad_event_time is read fresh on each call, and ad_using_cache_unit_id appears only once
     * setCacheUnitId has given a non-empty value.
     */
    private void fillCommonParams(HashMap<String, String> params) {
        if (params != null) {
            params.put("ad_platform", adPlatform);
            params.put("ad_unit_id", unitId);
            params.put("ad_placement_id", placementId);
            params.put("ad_amber_app_id", adAppId);
            params.put("ad_event_time", String.valueOf(System.currentTimeMillis()));
            params.put("ad_step", String.valueOf(getStep()));
            params.put("ad_load_method", String.valueOf(loadMethod));
            params.put("ad_config", AdDataStorage.getAdDataConfig(context));
            if (!TextUtils.isEmpty(cacheUnitId)){
                params.put("ad_using_cache_unit_id", cacheUnitId);
            }

            AdLog.logConfig("step" + step);
        }
    }

    private void sendFacebookEvent(Context context, String eventName, HashMap<String, String> params) {
        StatisticalManager.getInstance().sendEvent(context, StatisticalManager.TYPE_FACEBOOK, eventName, params);
    }

    public final int getStep() {
        return step;
    }


    /**
     * Affects only events built after this call, through fillCommonParams.
     */
    public void setCacheUnitId(String conditionUnitId) {
        this.cacheUnitId = conditionUnitId;
    }

    public void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }
}
