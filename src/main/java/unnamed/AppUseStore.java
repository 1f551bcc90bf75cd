/*
 * Keeps per-install usage and ad statistics in one private preference file through the
 * PreferenceStore base class: install time, open count, days used, the current and longest streaks
 * of consecutive days, ad show and click counts with their ltv sums, the install referrer and the
 * last active time. The constructor stores both callbacks and then resolves the install time.
 * updateStatisticalDayUse and getUseDaysSinceInstall read that install time from memory, so the
 * store must be constructed before either is used. Each counter change reads the old value, saves
 * the new one and then passes both to the matching callback.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.welnodor.sdk.lib.appuser.AppUseInfo;

import java.util.concurrent.TimeUnit;

public class AppUseStore extends PreferenceStore {
    /**
     * These are preference keys, so changing any string leaves the values already saved under the
     * old key unread.
     */
    private final String adClickCountKey = "ad_click_count";
    private final String adClickLtvKey = "ad_click_ltv";
    private final String adShowCountKey = "ad_show_count";
    private final String adShowLtvKey = "ad_show_ltv";

    private final String installTimeKey = "install_time";
    private final String lastActiveTimeKey = "last_send_active_time";
    private final String lastVersionCodeKey = "last_version_code";
    private final String needStatisticalDayKey = "need_statistical_day";
    private final String nowVersionCodeKey = "now_version_code";

    private final String openTimeKey = "open_time";
    private final String appReferrerKey = "app_referrer";

    private final String continuousMaxKey = "statistical_day_continuous_max";
    private final String continuousMaxStartKey = "statistical_day_continuous_max_start_time";
    private final String continuousNowKey = "statistical_day_continuous_now";
    private final String continuousNowStartKey = "statistical_day_continuous_now_start_time";
    private final String statisticalDayInstallKey = "statistical_day_install";

    private final String statisticalDayUseKey = "statistical_day_use";
    private final String statisticalDayUseChangeKey = "statistical_day_use_change_time";
    /**
     * Both callbacks are called without a null check, so the constructor's NonNull arguments are
     * required.
     */
    private AppUseInfo.UseCallback dayCountListener;
    private AppUseInfo.AdCallback adStatListener;
    /**
     * 0 means not resolved yet, and initInstallTime only does work while this is 0.
     */
    private long installTime = 0;
    /**
     * In-memory copy of the stored last active time; 0 means it has not been loaded.
     */
    private long lastActiveTime = 0;
    /**
     * Cached package last update time; a value of 0 or below makes getLastUpdateTime ask the
     * package manager again.
     */
    private long lastUpdateTime = 0;
    /**
     * 86,400,000 ms. The day counts below are whole multiples of this measured from installTime,
     * not calendar days.
     */
    public static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1L);

    public AppUseStore(Context context, @NonNull AppUseInfo.AdCallback adCallback,
            @NonNull AppUseInfo.UseCallback useCallback) {
        super(context);
        adStatListener = adCallback;
        dayCountListener = useCallback;
        initInstallTime(context);
    }

    /**
     * Only runs while the cached value is 0. It first tries the package manager's first install
     * time, then the stored value, then two older preference files, then the current time.
     */
    public void initInstallTime(Context context) {
        if (installTime == 0) {
            try {
                // When this lookup succeeds, the fallback branches below are skipped and the value
                // reaches the final save, so the stored key is rewritten from the package manager
                // each time a store is constructed.
                installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (installTime == 0) {
                // A stored value is returned without saving again, since it already came from this
                // key.
                installTime = getLong(context, installTimeKey, 0);
                if (installTime != 0) return;
            }

            // A value found in either older preference file is copied into this store's key, so
            // the next construction finds it at the stored-value step.
            if (installTime == 0) {
                installTime = context.getSharedPreferences("base_share_preference",
                        Context.MODE_PRIVATE).getLong("widget_base_first_open_time", 0);
                if (installTime != 0) {
                    saveLong(context, installTimeKey, installTime);
                    return;
                }
            }

            if (installTime == 0) {
                installTime =
                        context.getSharedPreferences("mul_world", Context.MODE_PRIVATE)
                                .getLong("first_open_time", 0);
                if (installTime != 0) {
                    saveLong(context, installTimeKey, installTime);
                    return;
                }
            }

            if (installTime == 0) {
                // As a last resort the current time is used, which makes the app count as
                // installed right now.
                installTime = System.currentTimeMillis();
            }
            if (installTime != 0) {
                saveLong(context, installTimeKey, installTime);
            }
        }
    }

    public long getInstallTime(Context context) {
        return installTime;
    }

    public long getLastUpdateTime(Context context) {
        // A failed lookup caches -1, which is still <= 0, so the next call retries instead of
        // keeping the failure.
        if (lastUpdateTime <= 0) {
            try {
                lastUpdateTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
            } catch (Exception e) {
                e.printStackTrace();
                lastUpdateTime = -1;
            }
        }
        return lastUpdateTime;
    }

    public int getLastVersionCode(Context context) {
        return getInt(context, lastVersionCodeKey, -1);
    }

    public void increaseOpenTime(Context context) {
        saveInt(context, openTimeKey, getOpenTime(context) + 1);
    }

    public int getOpenTime(Context context) {
        return getInt(context, openTimeKey, 0);
    }

    public long getStatisticalDayUse(Context context) {
        return getLong(context, statisticalDayUseKey, 0);
    }

    public void updateStatisticalDayUse(Context context) {
        // Time of the last day-count change; 0 means this method has never counted a day.
        long statisticalDayUseChangeTime = getLong(context, statisticalDayUseChangeKey, 0);
        long now = System.currentTimeMillis();
        //距离上次记录的天数
        int oneDayDistance = 1;
        if (statisticalDayUseChangeTime > 0) {
            // This is the difference of whole-day indexes measured from installTime. Example:
            // install at T and last change at T+1.5 days (index 1); now at T+2.2 days (index 2)
            // gives 1, now at T+3.1 days gives 2, and any time still in index 1 gives 0. A
            // negative result, as after the clock moves back, matches none of the branches below
            // and changes nothing.
            oneDayDistance =
                    (int) ((now - installTime) / ONE_DAY_MILLIS - (statisticalDayUseChangeTime - installTime)
                            / ONE_DAY_MILLIS);
        }
        //大于才做处理，等于说明处理过了。0没法计算
        if (oneDayDistance > 0) {
            long oldAppUseDayCount = getStatisticalDayUse(context);
            long newAppUseDayCount = oldAppUseDayCount + 1;
            saveLong(context, statisticalDayUseKey, newAppUseDayCount);
            // Saving now moves the reference index, so a second call in the same day index
            // computes 0.
            saveLong(context, statisticalDayUseChangeKey, now);
            dayCountListener.onUseDayCountChange(context, oldAppUseDayCount, newAppUseDayCount);
        }
        // Consecutive day index, so the current streak is extended. On the very first call the
        // distance defaults to 1, so the streak starts at 1 and its start time is written because
        // the old count was 0.
        if (oneDayDistance == 1) {
            long oldNowMaxAppUseContinuousDayCount = getLong(context, continuousNowKey, 0);
            if (oldNowMaxAppUseContinuousDayCount == 0) {
                saveLong(context, continuousNowStartKey, now);
            }
            long newNowMaxAppUseContinuousDayCount = oldNowMaxAppUseContinuousDayCount + 1;
            saveLong(context, continuousNowKey, newNowMaxAppUseContinuousDayCount);
            dayCountListener.onNowMaxContinuousUseDayCountChange(context, oldNowMaxAppUseContinuousDayCount,
                    newNowMaxAppUseContinuousDayCount);

            long oldContinuousMaxUseDayCount = getLong(context, continuousMaxKey, 0);
            // A new record copies the current streak's start time, so both start keys agree
            // whenever a new maximum is set.
            if (oldContinuousMaxUseDayCount < newNowMaxAppUseContinuousDayCount) {
                saveLong(context, continuousMaxKey, newNowMaxAppUseContinuousDayCount);
                saveLong(context, continuousMaxStartKey, getLong(context, continuousNowStartKey, 0));
                dayCountListener.onHistoryMaxContinuousUseDayCountChange(context, oldContinuousMaxUseDayCount,
                        newNowMaxAppUseContinuousDayCount);
            }
        } else if (oneDayDistance > 1) {
            // A gap of two or more day indexes restarts the current streak at 1 from now, and the
            // recorded maximum is left as it is.
            long oldNowMaxAppUseContinuousDayCount = getLong(context, continuousNowKey, 0);
            saveLong(context, continuousNowStartKey, now);
            saveLong(context, continuousNowKey, 1);
            dayCountListener.onNowMaxContinuousUseDayCountChange(context, oldNowMaxAppUseContinuousDayCount, 1L);
        }
    }

    public long getContinuousMaxDays(Context context) {
        return getLong(context, continuousMaxKey, 0);
    }

    public long getContinuousMaxStartTime(Context context) {
        return getLong(context, continuousMaxStartKey, 0);
    }

    public long getContinuousNowDays(Context context) {
        return getLong(context, continuousNowKey, 0);
    }


    public long getContinuousNowStartTime(Context context) {
        return getLong(context, continuousNowStartKey, 0);
    }

    public long getUseDaysSinceInstall(Context context) {
        // Adds 1 so the install day counts as day 1. Example: 30 hours after install gives 30/24 =
        // 1, plus 1 = 2.
        return (System.currentTimeMillis() - installTime) / ONE_DAY_MILLIS + 1;
    }

    public long getStatisticalDayInstall(Context context) {
        return getLong(context, statisticalDayInstallKey, 0);
    }

    public void setStatisticalDayInstall(Context context, long time) {
        saveLong(context, statisticalDayInstallKey, time);
    }

    public long getAdShowCount(Context context) {
        return getLong(context, adShowCountKey, 0);
    }

    /**
     * The show count always grows by one, but the ltv sums and their callbacks change only when
     * ltv is not 0.
     */
    public void recordAdShow(Context context, int ltv) {
        long oldShowCount = getAdShowCount(context);
        long newShowCount = oldShowCount + 1;
        saveLong(context, adShowCountKey, newShowCount);
        adStatListener.onAdShowCountChange(context, oldShowCount, newShowCount);
        if (ltv != 0) {
            int oldShowLtv = getAdShowLtv(context);
            int newShowLtv = oldShowLtv + ltv;

            // The combined value must be read before the save so the callback gets the totals from
            // before and after. Example: show 5, click 3 and ltv 2 give show 5 to 7 and all 8 to
            // 10.
            int oldAllLtv = getAdAllLtv(context);

            saveInt(context, adShowLtvKey, newShowLtv);
            int newAllLtv = getAdAllLtv(context);
            adStatListener.onAdShowLtvChange(context, oldShowLtv, newShowLtv);
            adStatListener.onAdAllLtvChange(context, oldAllLtv, newAllLtv);
        }
    }

    public long getAdClickCount(Context context) {
        return getLong(context, adClickCountKey, 0);
    }

    /**
     * Mirrors recordAdShow for clicks. The all-ltv callback fires from both methods because the
     * total is show plus click.
     */
    public void recordAdClick(Context context, int ltv) {
        long oldClickCount = getAdClickCount(context);
        long newClickCount = oldClickCount + 1;
        saveLong(context, adClickCountKey, newClickCount);
        adStatListener.onAdClickCountChange(context, oldClickCount, newClickCount);
        if (ltv != 0) {
            int oldClickLtv = getAdClickLtv(context);
            int newClickLtv = oldClickLtv + ltv;

            int oldAllLtv = getAdAllLtv(context);

            saveInt(context, adClickLtvKey, newClickLtv);
            int newAllLtv = getAdAllLtv(context);
            adStatListener.onAdClickLtvChange(context, oldClickLtv, newClickLtv);
            adStatListener.onAdAllLtvChange(context, oldAllLtv, newAllLtv);
        }
    }

    public int getAdShowLtv(Context context) {
        return getInt(context, adShowLtvKey, 0);
    }

    public int getAdClickLtv(Context context) {
        return getInt(context, adClickLtvKey, 0);
    }

    public int getAdAllLtv(Context context) {
        // Computed on each call from the two stored sums; no separate total is saved.
        return getAdShowLtv(context) + getAdClickLtv(context);
    }

    @Override
    public String getPrefsName(Context context) {
        // Name of the preference file that the base class reads and writes for every key above.
        return "__toollib_appuse";
    }

    @Override
    public int getPrefsMode(Context context) {
        return Context.MODE_PRIVATE;
    }


    public void setAppReferrer(Context context, String referrer) {
        saveString(context, appReferrerKey, referrer);
    }

    public String getAppReferrer(Context context) {
        // The legacy lookup runs only while the stored referrer is empty and the compat flag is
        // still true, which is its default. The flag is then set to false even when nothing was
        // found, so an empty referrer is searched for only once, and a later setAppReferrer still
        // takes effect.
        String referrer = getString(context, appReferrerKey, "");
        //版本兼容
        if (TextUtils.isEmpty(referrer) && getBoolean(context, "app_referrer_compat", true)) {
            SharedPreferences spFile;
            //讲referrer保存问题统一加版本兼容实现，不同的sp保存的key不一样需要单独处理
            spFile = context.getSharedPreferences("__lib_aws_new_user_event", Context.MODE_PRIVATE);
            if (spFile != null && spFile.contains("install_referrer")) {
                referrer = spFile.getString("install_referrer", "");
            }

            if (TextUtils.isEmpty(referrer)) {
                spFile = context.getSharedPreferences("launcher_sp", Context.MODE_PRIVATE);
                if (spFile != null && spFile.contains("install_referrer")) {
                    referrer = spFile.getString("install_referrer", "");
                }
            }
            if (TextUtils.isEmpty(referrer)) {
                spFile = context.getSharedPreferences("locker_pro", Context.MODE_PRIVATE);
                if (spFile != null && spFile.contains("app_referrer")) {
                    referrer = spFile.getString("app_referrer", "");
                }
            }
            if (TextUtils.isEmpty(referrer)) {
                spFile = context.getSharedPreferences("callerlive", Context.MODE_PRIVATE);
                if (spFile != null && spFile.contains("GOOGLE_PLAY_REFERRER")) {
                    referrer = spFile.getString("GOOGLE_PLAY_REFERRER", "");
                }
            }
            //从旧的存储拿到referrer,保存到当前key
            if (!TextUtils.isEmpty(referrer)) {
                // The found value is copied into this store's key, so later calls return it on the
                // first read.
                saveString(context, appReferrerKey, referrer);
            }
            //标记之前的referrer已经兼容过了，下次则不用进这个方法
            saveBoolean(context, "app_referrer_compat", false);
        }
        return referrer;
    }

    /**
     * Both methods lock on this store, so a get cannot interleave with a set of the cached field
     * and the saved value.
     */
    public synchronized void setLastActiveTime(Context context, long time) {
        this.lastActiveTime = time;
        saveLong(context, lastActiveTimeKey, this.lastActiveTime);
    }

    public synchronized long getLastActiveTime(Context context) {
        if (this.lastActiveTime == 0) {
            // A missing key yields 1, so the cache becomes non-zero and the file is not read
            // again; only setting 0 causes a later reload.
            this.lastActiveTime = getLong(context, lastActiveTimeKey, 1);
        }
        return this.lastActiveTime;
    }
}
