package com.welnodor.sdk.lib.appuser;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Keep;

import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AppUseStore;

@Keep
class AppUseInfoImpl extends AppUseInfo implements AppUseInfo.AdCallback, AppUseInfo.UseCallback {

    private final int MSG_UPDATE_DAY = 1001;
    private final int MSG_UPDATE_SESSION_EVENT = 1002;
    private final long ONE_DAY_TIME = TimeUnit.DAYS.toMillis(1);
    private final String SELF_SESSION = "universal_alive";

    private final static String TAG = "AppUseInfoLog";
    private boolean logInfo = false;

    private AppUseStore mAppUseInfoDB; // 持久化的使用数据

    private final List<HighLtvTrigger> mHighLtvList = new ArrayList<>();
    private final List<ReferrerListener> mReferrerListeners = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler mHandle;

    private boolean mUseNewStatisticalApi = true;

    @Override
    @SuppressLint("MissingPermission")
    public void onInit() {
        mAppUseInfoDB = new AppUseStore(mApplicationContext, this, this);
        //安装时间初始化
        mAppUseInfoDB.initInstallTime(mApplicationContext);
        //安装天数初始化
        mAppUseInfoDB.setStatisticalDayInstall(mApplicationContext, mAppUseInfoDB.getUseDaysSinceInstall(mApplicationContext));


        mHandle = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.d(TAG, "handleMessage");
                if (msg.what == MSG_UPDATE_DAY) {
                    notifyInstallDayCountChang();
                } else if (msg.what == MSG_UPDATE_SESSION_EVENT) {
                    startSendNewDayEvent();
                }
            }
        };
        //设置第一次定时器
        notifyInstallDayCountChang();


        startSendNewDayEvent();
        //时间变动系统广播接收器
        BroadcastReceiver timeChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyInstallDayCountChang();
                startSendNewDayEvent();
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        mApplicationContext.registerReceiver(timeChangeReceiver, intentFilter);
    }

    public synchronized void startSendNewDayEvent() {
        long currentTimeMillis = System.currentTimeMillis();
        long updateWaitTime = getNextWaitTime(currentTimeMillis, mAppUseInfoDB.getLastActiveTime(mApplicationContext), 1000 * 60 * 60 * 8);
        if (updateWaitTime < 0) {
            if (mUseNewStatisticalApi) {
                try {
                    StatisticalManager.getInstance().sendAllEvent(mApplicationContext, false, SELF_SESSION);
                } catch (NoSuchMethodError e) { //旧版本 lib 没有该方法
                    mUseNewStatisticalApi = false;
                    StatisticalManager.getInstance().sendAllEvent(mApplicationContext, SELF_SESSION);
                }
            } else {
                StatisticalManager.getInstance().sendAllEvent(mApplicationContext, SELF_SESSION);
            }
            mAppUseInfoDB.setLastActiveTime(mApplicationContext, currentTimeMillis);
            //递归调用,重新计算下一次任务
            startSendNewDayEvent();
        } else {
            mHandle.removeMessages(MSG_UPDATE_SESSION_EVENT);
            mHandle.sendEmptyMessageDelayed(MSG_UPDATE_SESSION_EVENT, updateWaitTime + 50);
        }
    }


    /**
     * @param utcMillis 系统utc时间戳
     * @param preTime   本地计算的时间戳
     * @param timeZone  时区
     * @return 返回需要等待的毫秒数, -1 为不需要等待
     */
    private long getNextWaitTime(long utcMillis, long preTime, long timeZone) {
        //排除 抽风情况
        if (preTime <= utcMillis && (utcMillis - preTime) < ONE_DAY_TIME) {
            if (logInfo) {
                long local = timeZone / (1000 * 60 * 60);
                long seconds = utcMillis / 1000;
                long year = seconds / (24 * 60 * 60);
                long hour = seconds % (24 * 60 * 60) / (60 * 60);
                long minute = seconds / 60 % 60;
                Log.d(TAG, "当前时区：" + local + ":00  时间：" + year + "天" + hour + "小时" + minute + "分钟");
            }

            //当天(UTC)已过去的毫秒数
            long dayLessTime = utcMillis % ONE_DAY_TIME;
            //修正天数,边界条件
            long modify = 0;
            if (dayLessTime >= -timeZone) {
                modify += 1;
            }
            if (dayLessTime >= ONE_DAY_TIME - timeZone) {
                modify += 1;
            }
            //下一天时间
            long nextDay = (utcMillis / ONE_DAY_TIME + modify) * ONE_DAY_TIME - timeZone;
            //这一步其实是在确保 24 小时内只有一次跨天，
            if (nextDay - preTime <= ONE_DAY_TIME) {  //如果是需要更新
                long timeValue = nextDay - utcMillis;
                if (logInfo) {
                    long seconds = timeValue / 1000;
                    long year = seconds / (24 * 60 * 60);
                    long hour = seconds % (24 * 60 * 60) / (60 * 60);
                    long minute = seconds / 60 % 60;
                    Log.d(TAG,"延期：" + year + "天" + hour + "小时" + minute + "分钟");
                }
                return timeValue;
            } else { //如果不需要更新
                if (logInfo) {
                    Log.d(TAG,"延期：立即发送吧");
                }
                return -1;
            }
        } else {
            return -1;
        }
    }


    /**
     * 更新安装天数，并在下一个安装日边界后 30 秒再次检查
     */
    public synchronized void notifyInstallDayCountChang() {
        mHandle.removeMessages(MSG_UPDATE_DAY);
        long oldDayCount = mAppUseInfoDB.getStatisticalDayInstall(mApplicationContext);
        long newDayCount = mAppUseInfoDB.getUseDaysSinceInstall(mApplicationContext);
        if (newDayCount > oldDayCount) {
            mAppUseInfoDB.setStatisticalDayInstall(mApplicationContext,newDayCount);
            onInstallDayCountChange(mApplicationContext,oldDayCount,newDayCount);
        }
        //下一天时间的间隔
        long delay = AppUseStore.ONE_DAY_MILLIS
                - (System.currentTimeMillis() - mAppUseInfoDB.getInstallTime(mApplicationContext)) % AppUseStore.ONE_DAY_MILLIS
                + 1000 * 30;//30秒缓冲时间
        mHandle.sendEmptyMessageDelayed(MSG_UPDATE_DAY, delay);
    }

    @Override
    public synchronized long getInstallTime() {
        return mAppUseInfoDB.getInstallTime(mApplicationContext);
    }

    @Override
    public synchronized long getUpdateTime() {
        return mAppUseInfoDB.getLastUpdateTime(mApplicationContext);
    }

    public synchronized int getUpdateVersion() {
        return mAppUseInfoDB.getLastVersionCode(mApplicationContext);
    }

    @Override
    public synchronized void addOpenCount() {
        mAppUseInfoDB.increaseOpenTime(mApplicationContext);
    }

    @Override
    public synchronized int getOpenCount() {
        return mAppUseInfoDB.getOpenTime(mApplicationContext);
    }


    @Override
    public synchronized long getUseDayCount() {
        return mAppUseInfoDB.getStatisticalDayUse(mApplicationContext);
    }


    /**
     * 记录使用天数。
     */
    @Override
    public synchronized void addUseDay() {
        mAppUseInfoDB.updateStatisticalDayUse(mApplicationContext);
    }

    @Override
    public synchronized long getHistoryMaxContinuousUseDayCount() {
        return mAppUseInfoDB.getContinuousMaxDays(mApplicationContext);
    }

    @Override
    public long getHistoryMaxContinuousUseDayStartTime() {
        return mAppUseInfoDB.getContinuousMaxStartTime(mApplicationContext);
    }

    @Override
    public long getNowMaxContinuousUseDayCount() {
        return mAppUseInfoDB.getContinuousNowDays(mApplicationContext);
    }

    @Override
    public long getNowMaxContinuousUseDayStartTime() {
        return mAppUseInfoDB.getContinuousNowStartTime(mApplicationContext);
    }


    @Override
    public synchronized long getInstallDayCount() {
        return mAppUseInfoDB.getUseDaysSinceInstall(mApplicationContext);
    }


    @Override
    public synchronized long getAdShowCount() {
        return mAppUseInfoDB.getAdShowCount(mApplicationContext);
    }

    @Override
    public synchronized void addAdShowCount(int area) {
        mAppUseInfoDB.recordAdShow(mApplicationContext, area);
    }

    @Override
    public double getAdShowLtv() {
        return mAppUseInfoDB.getAdShowLtv(mApplicationContext);
    }

    @Override
    public synchronized long getAdClickCount() {
        return mAppUseInfoDB.getAdClickCount(mApplicationContext);
    }

    @Override
    public synchronized void addAdClickCount(int area) {
        mAppUseInfoDB.recordAdClick(mApplicationContext, area);
    }

    @Override
    public double getAdClickLtv() {
        return mAppUseInfoDB.getAdClickLtv(mApplicationContext);
    }

    @Override
    public double getAdAllLtv() {
        return mAppUseInfoDB.getAdAllLtv(mApplicationContext);
    }

    @Override
    public void addHighLtvCallback(long installDayCount, long adShowCount, long adClickCount, HighLtvCallback callback) {
        if (null != callback) {
            HighLtvTrigger cb = new HighLtvTrigger(mApplicationContext, installDayCount, adShowCount, adClickCount, callback);
            if (cb.shouldRegister(getInstallDayCount(), getAdShowCount(), getAdClickCount())) {
                addHighLtv(cb);
            }
        }
    }

    @Override
    public void registerReferrer(ReferrerListener listener) {
        synchronized (mReferrerListeners) {
            if (!mReferrerListeners.contains(listener)) {
                mReferrerListeners.add(listener);
            }
        }
    }

    @Override
    public void unregisterReferrer(ReferrerListener listener) {
        synchronized (mReferrerListeners) {
            mReferrerListeners.remove(listener);
        }
    }

    @Override
    public String getReferrer() {
        return mAppUseInfoDB.getAppReferrer(mApplicationContext);
    }

    @Override
    public void notifyReferrer(String referrer) {
        mAppUseInfoDB.setAppReferrer(mApplicationContext, referrer);
        synchronized (mReferrerListeners) {
            for (ReferrerListener listener : new ArrayList<>(mReferrerListeners)) {
                listener.onReferrerChanged(referrer);
            }
        }
    }

    private void addHighLtv(HighLtvTrigger item) {
        synchronized (mHighLtvList) {
            if (mHighLtvList.contains(item)) {
                Log.d("HighLtv", "is contains");
                return;
            }
            Log.d("HighLtv", "add success");
            mHighLtvList.add(item);
        }
    }

    private void removeHighLtv(HighLtvTrigger item) {
        synchronized (mHighLtvList) {
            mHighLtvList.remove(item);
        }
    }

    private void notifyHighLtv() {
        synchronized (mHighLtvList) {
            long installDayCount = getInstallDayCount();
            long adShowCount = getAdShowCount();
            long adClickCount = getAdClickCount();
            Iterator<HighLtvTrigger> iterator = mHighLtvList.iterator();
            HighLtvTrigger item;
            while (iterator.hasNext()) {
                item = iterator.next();
                if (item.tryTrigger(installDayCount, adShowCount, adClickCount)) {
                    iterator.remove();
                }
            }
        }
    } //结束一轮尝试通知


    /******************************** 回调方法 ****************************************************/

    @Override
    public void onAdShowCountChange(Context context, long oldCount, long newCount) {
        if (null != mAdCallback) mAdCallback.onAdShowCountChange(context, oldCount, newCount);
        notifyHighLtv();
    }

    @Override
    public void onAdClickCountChange(Context context, long oldCount, long newCount) {
        if (null != mAdCallback) mAdCallback.onAdClickCountChange(context, oldCount, newCount);
        notifyHighLtv();
    }

    @Override
    public void onAdShowLtvChange(Context context, int oldCentLtv, int newCentLtv) {
        if (null != mAdCallback) mAdCallback.onAdShowLtvChange(context, oldCentLtv, newCentLtv);
    }

    @Override
    public void onAdClickLtvChange(Context context, int oldCentLtv, int newCentLtv) {
        if (null != mAdCallback) mAdCallback.onAdClickLtvChange(context, oldCentLtv, newCentLtv);
    }

    @Override
    public void onAdAllLtvChange(Context context, int oldCentLtv, int newCentLtv) {
        if (null != mAdCallback) mAdCallback.onAdAllLtvChange(context, oldCentLtv, newCentLtv);
    }

    @Override
    public void onHistoryMaxContinuousUseDayCountChange(Context context, long oldCount, long newCount) {
        if (null != mUseCallback)
            mUseCallback.onHistoryMaxContinuousUseDayCountChange(context, oldCount, newCount);
    }
    @Override
    public void onNowMaxContinuousUseDayCountChange(Context context, long oldCount, long newCount) {
        if (null != mUseCallback)
            mUseCallback.onNowMaxContinuousUseDayCountChange(context, oldCount, newCount);
    }

    @Override
    public void onUseDayCountChange(Context context, long oldCount, long newCount) {
        if (null != mUseCallback)
            mUseCallback.onUseDayCountChange(context, oldCount, newCount);
    }

    @Override
    public void onInstallDayCountChange(Context context, long oldCount, long newCount) {
        if (null != mUseCallback)
            mUseCallback.onInstallDayCountChange(context, oldCount, newCount);
        notifyHighLtv();
    }

    static class HighLtvTrigger {

        private static SharedPreferences prefs;

        long installDayCount;
        long adShowCount;
        long adClickCount;

        HighLtvCallback callback;

        private HighLtvTrigger(Context context, long installDayCount, long adShowCount, long adClickCount, HighLtvCallback callback) {
            if (null == prefs) {
                prefs = context.getSharedPreferences("HighLtv", Context.MODE_PRIVATE);
            }
            this.installDayCount = installDayCount;
            this.adShowCount = adShowCount;
            this.adClickCount = adClickCount;
            this.callback = callback;
        }

        public boolean shouldRegister(long installDayCount, long adShowCount, long adClickCount) {
            boolean needCallback = (installDayCount <= this.installDayCount && (adShowCount <= this.adShowCount || adClickCount <= this.adClickCount));
            boolean isSend = prefs.getBoolean(buildKey(),false);
            Log.d("HighLtv", "needAddCallback:"+ needCallback);
            Log.d("HighLtv", "isSend:"+ isSend);
            return needCallback&&!isSend;
        }

        public boolean tryTrigger(long installDayCount, long adShowCount, long adClickCount) {
            Log.d("HighLtv", installDayCount+"<?"+this.installDayCount+" & "+ adShowCount+">=?"+this.adShowCount+" & "+ adClickCount+">=?"+this.adClickCount);
            boolean needCallback = (installDayCount <= this.installDayCount && (adShowCount >= this.adShowCount && adClickCount >= this.adClickCount));
            if (needCallback) {
                Log.d("HighLtv", "result:true");
                String key = buildKey();
                boolean isSend = prefs.getBoolean(key,false);
                Log.d("HighLtv", "isSend:"+ isSend);
                if (isSend) {
                    return false;
                }else {
                    callback.onHighLtvReached(installDayCount, this.installDayCount, adShowCount, this.adShowCount,adClickCount, this.adClickCount);
                    return prefs.edit().putBoolean(key,true).commit();
                }
            } else {
                Log.d("HighLtv", "result:false");
                return false;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof HighLtvTrigger) {
                HighLtvTrigger item = (HighLtvTrigger) obj;
                return this.installDayCount == item.installDayCount
                        && this.adShowCount == item.adShowCount
                        && this.adClickCount == item.adClickCount;
            }
            return super.equals(obj);
        }

        private String buildKey() {
            return "key_"+installDayCount+"_"+adShowCount+"_"+adClickCount;
        }
    }
}
