package com.welnodor.sdk.lib.appuser;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Keep;

/**
 * App 使用情况统计<br>
 *
 * 注意：
 * setUseCallback 与 setAdCallback 不要传 lambda 或 this ，不然有泄露风险。（addHighLtvCallback 除外，能正确自动移除监听器）
 * 
 */
@Keep
public abstract class AppUseInfo {

    public interface AdCallback {
        void onAdShowCountChange(Context context, long oldCount, long newCount);
        void onAdClickCountChange(Context context, long oldCount, long newCount);

        void onAdShowLtvChange(Context context, int oldCentLtv, int newCentLtv);
        void onAdClickLtvChange(Context context, int oldCentLtv, int newCentLtv);
        void onAdAllLtvChange(Context context, int oldCentLtv, int newCentLtv);
    }

    public interface UseCallback {
        void onInstallDayCountChange(Context context, long oldCount, long newCount);
        void onUseDayCountChange(Context context, long oldCount, long newCount);
        void onHistoryMaxContinuousUseDayCountChange(Context context, long oldCount, long newCount);
        void onNowMaxContinuousUseDayCountChange(Context context, long oldCount, long newCount);
    }

    public interface HighLtvCallback {
        void onHighLtvReached(long remindInstallDay, long currentInstallDay, long remindAdShow, long currentAdShow, long remindAdClick, long currentAdClick);
    }

    public interface ReferrerListener {
        void onReferrerChanged(String referrer);
    }

    private static AppUseInfo sInstance;

    protected Context mApplicationContext;
    protected AdCallback mAdCallback;
    protected UseCallback mUseCallback;


    public static AppUseInfo getInstance() {
        if (null == sInstance) {
            synchronized (AppUseInfo.class) {
                if (null == sInstance)
                    sInstance = new AppUseInfoImpl();
            }
        }
        return sInstance;
    }

    /** 已废弃。请使用 {@link #getInstance()} 来代替。 */
    @Deprecated
    public static AppUseInfo getInstance(Context context) {
        AppUseInfo sInstance = AppUseInfo.getInstance();
        sInstance.init(context);
        return sInstance;
    }


    public final AppUseInfo setAdCallback(AdCallback cb) {
        this.mAdCallback = cb;
        return this;
    }

    public final AppUseInfo setUseCallback(UseCallback cb) {
        this.mUseCallback = cb;
        return this;
    }

    public final void init(Context context) {
        if (null == mApplicationContext && null != context) {
            if (context instanceof Application) {
                mApplicationContext = context;
            } else {
                mApplicationContext = context.getApplicationContext();
            }
            onInit();
        }
    }

    public abstract void onInit();



    /** 单位：毫秒。 */
    public abstract long getInstallTime();
    /** 已废弃。请使用 {@link #getInstallTime()} 来代替。 */
    @Deprecated
    public long getInstallTime(Context context) {
        return getInstallTime();
    }


    public abstract long getUpdateTime();
    /** 已废弃。请使用 {@link #getUpdateTime()} 来代替。 */
    @Deprecated
    public long getUpdateTime(Context context) {
        return getUpdateTime();
    }



    public abstract void addOpenCount();
    /** 已废弃。请使用 {@link #addOpenCount()} 来代替。 */
    @Deprecated
    public void addOpenCount(Context context) {
        addOpenCount();
    }


    public abstract int getOpenCount();
    /** 已废弃。请使用 {@link #getOpenCount()} 来代替。 */
    @Deprecated
    public int getOpenCount(Context context) {
        return getOpenCount();
    }


    public abstract long getInstallDayCount();


    public abstract long getUseDayCount();

    public abstract void addUseDay();




    public abstract long getHistoryMaxContinuousUseDayCount();
    public abstract long getHistoryMaxContinuousUseDayStartTime();


    public abstract long getNowMaxContinuousUseDayCount();
    public abstract long getNowMaxContinuousUseDayStartTime();








    public abstract long getAdShowCount();

    public abstract void addAdShowCount(int adRegion);
    /** 以地区标记 0 记录一次广告展示 */
    public final void addAdShowCount() {
        addAdShowCount(0);
    }

    public abstract double getAdShowLtv();


    public abstract long getAdClickCount();

    public abstract void addAdClickCount(int adRegion);
    /** 以地区标记 0 记录一次广告点击 */
    public final void addAdClickCount() {
        addAdClickCount(0);
    }

    public abstract double getAdClickLtv();

    public abstract double getAdAllLtv();

    /**
     * 添加一个只触发一次的 [ 高ltv ] 监听器：
     * 安装天数不超过 installDayCount，且广告展示数与广告点击数都达到给定值时回调。
     */
    public abstract void addHighLtvCallback(long installDayCount, long adShowCount, long adClickCount, HighLtvCallback callback);





    /** 添加一个 监听器 以接收 referrer 。 */
    public abstract void registerReferrer(ReferrerListener listener);

    /** 移除一个 referrer 监听器。 */
    public abstract void unregisterReferrer(ReferrerListener listener);

    /** 获取 referrer。 */
    public abstract String getReferrer();

    /** 广播 referrer 到所有监听器。 */
    public abstract void notifyReferrer(String referrer);
}
