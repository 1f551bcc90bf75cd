package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计渠道
 */
public abstract class StatisticsChannel{
    /**
     * No code in this class assigns this field, so isEnabled() returns true for every overload
     * that uses it.
     */
    private boolean enabled = true;
    /**
     * Every send copies this map before passing it on, so implementations never receive the shared
     * instance.
     */
    private Map<String, String> commonParams = new HashMap<>();

    /**
     * 发送事件
     *
     * @param context
     * @param id      事件ID
     */
    public final void sendEvent(Context context, String id) {
        // Defaults to attaching the common parameters.
        sendEvent(context, id, true);
    }

    /**
     * 发送事件
     *
     * @param context
     * @param id      事件ID
     * @param needCommonParam 是否需要设置common参数
     */
    @Deprecated
    public final void sendEvent(Context context, String id, boolean needCommonParam) {
        Map<String, String> result;
        if(needCommonParam){
            result = new HashMap<>(commonParams);
        }else{
            // Null rather than an empty map, so logEvent logs the short form without a map.
            result = null;
        }
        logEvent(context,  id, isEnabled(), null, result);
    }

    /**
     * 发送收益
     *
     * @param context
     * @param revenue   币种单位
     * @param currency
     */
    public abstract void sendRevenue(final Context context, BigDecimal revenue, final Currency currency);

    /**
     * 发送收益
     *
     * @param context
     * @param needCommonParam   是否需要添加公共参数到收益
     * @param revenue   币种单位
     * @param currency
     */
    public abstract void sendRevenue(final Context context, boolean needCommonParam, BigDecimal revenue, final Currency currency);

    /**
     * 发送事件
     *
     * @param context
     * @param enabled 是否发送
     * @param id      事件ID
     */
    public final void sendEvent(Context context, boolean enabled, String id) {
        Map<String, String> result;
        // An empty common map is passed as null. The caller's enabled flag is used instead of
        // isEnabled().
        if(commonParams.isEmpty()){
            result = null;
        }else{
            result = new HashMap<>(commonParams);
        }
        logEvent(context,  id, enabled, null, result);
    }

    /**
     * 发送事件
     *
     * @param context
     * @param id      事件ID
     * @param value   值
     */
    public final void sendEvent(Context context, String id, String value) {
        sendEvent(context, id, value, true);
    }

    /**
     * 发送事件
     *
     * @param context
     * @param id      事件ID
     * @param value   值
     */
    @Deprecated
    public final void sendEvent(Context context, String id, String value, boolean needCommonParam) {
        Map<String, String> result;
        if(needCommonParam){
            result = new HashMap<>(commonParams);
        }else{
            result = null;
        }
        logEvent(context, id, isEnabled(), value, result);
    }

    /**
     * 发送事件
     *
     * @param context
     * @param id      事件ID
     * @param value   值
     */
    public final void sendEvent(Context context, boolean needCommonParam, String id, String value) {
        logEvent(context, id, isEnabled(), value, !commonParams.isEmpty() ? new HashMap<>(commonParams) : null);
    }

    /**
     * 发送事件
     *
     * @param context
     * @param id      事件ID
     * @param map      参数
     */
    public final void sendEvent(Context context, String id, @Nullable Map<String, String> map) {
        sendEvent(context, id, map, true);
    }

    /**
     * 发送事件
     *
     * @param context
     * @param id      事件ID
     * @param params  参数
     * @param needCommonParam 是否需要添加公共参数、
     */
    @Deprecated
    public final void sendEvent(Context context, String id,  Map<String, String> params, boolean needCommonParam) {
        Map<String, String> result;
        if(needCommonParam){
            result = new HashMap<>(commonParams);
        }else{
            // A fresh map even without common parameters, so the caller's params map is never
            // changed and trySendEvent always gets a non-null map here.
            result = new HashMap<>();
        }
        if(params != null){
            // Caller params are added after the common ones, so on a duplicate key the caller's
            // value wins.
            result.putAll(params);
        }
        logEvent(context, id, isEnabled(), null, result);
    }

    /**
     * 发送事件
     *
     * @param context
     * @param id      事件ID
     * @param map      参数
     */
    public final void sendEvent(Context context, boolean needCommonParam, String id, Map<String, String> map) {
        Map<String, String> result = new HashMap<>(commonParams);
        if(map != null){
            result.putAll(map);
        }
        logEvent(context, id, isEnabled(), null, result);
    }

    /**
     * 是否生效中
     * @return true=生效中
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * 是否自己 生效
     * @param platform 平台ID
     * @return true=自己生效
     */
    public final boolean isPlatformEnabled(int platform) {
        // True only when every bit of this channel's id is set in platform. Example: id 4 with
        // platform 5 (1|4) gives 4&5=4, true; with platform 3 it gives 4&3=0, false. An id of 0
        // matches any mask.
        return (getPlatformId() == (getPlatformId() & platform));
    }

    /**
     * 获取平台ID
     * @return 平台ID
     */
    public abstract int getPlatformId();

    /**
     * Used only for the debug log line. Ids other than 1, 4, 8, 16 and 32 log as unknown.
     */
    private String getPlatformName(){
        String platformName;
        switch(getPlatformId()){
            case 1:
                platformName = "Umeng";
                break;
            case 16:
                platformName = "Facebook";
                break;
            case 32:
                platformName = "Amber";
                break;
            case 4:
                platformName = "Firebase";
                break;
            case 8:
                platformName = "Amazon";
                break;
            default:
                platformName = "unknown";
                break;
        }
        return platformName;
    }

    /**
     * 发送事件
     *
     * @param context
     * @param id      事件ID
     * @param map      参数
     */
    private void logEvent(Context context, @NonNull final String id, boolean isEnabled, @Nullable final String value, @Nullable final Map<String, String> map){
        // The result is only logged; it is neither retried nor returned to the caller.
        boolean result = trySendEvent(context,id,isEnabled,value,map);

        // 日志
        if(map == null){
            Log.d("lib_statistical_tag", (result ? "Send   :: " : "UnSend :: ")+ getPlatformName() +"=Name:"+id);
        }else{
            Log.d("lib_statistical_tag", (result ? "Send   :: " : "UnSend :: ")+ getPlatformName() +"=Name:"+id + " map:"+map.toString());
        }
    }

    /**
     * The return value only decides whether the log line reads Send or UnSend. isEnabled is passed
     * in so each implementation decides whether to skip the event.
     */
    public abstract boolean trySendEvent(Context context, @NonNull final String id, boolean isEnabled, @Nullable final String value, @Nullable final Map<String, String> map);
}
