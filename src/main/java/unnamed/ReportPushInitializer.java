/*
 * Sets up the app's SDKs at startup. initSdks runs a one-time reset for the paid version, then
 * registers an activity ticker task, starts services, initialises the ad, news and report modules,
 * and starts a background worker, in that order. The report module's callbacks turn shown, clicked
 * and guide events into statistics events. Those callbacks can also open the report or launch
 * activity held in static fields, so those classes should be set before such events arrive. The
 * nested PushPreferences class reads and writes push flags in two preference files, using the
 * current PushConfig for defaults.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.welnodor.sdk.ads.AmberAdSdk;
import com.welnodor.sdk.lib.appuser.AppUseInfo;
import com.welnodor.sdk.lib.report.ReportManger;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.newslib.NewsManager;
import com.welnodor.sdk.newslib.NewsPushManager;
import com.welnodor.sdk.newslib.callback.NewsPushListener;
import com.welnodor.sdk.newslib.model.entity.News;

import java.util.HashMap;
import java.util.Map;


/**
 * The type Report push initializer.
 */
public class ReportPushInitializer {


    /**
     * Set from the application's FLAG_DEBUGGABLE bit during initSdks and passed to the ad SDK
     * there.
     */
    private static boolean debuggable; //Whether you are debugging apps

    /**
     * 初始化sdk 公用的，主要 执行某些特殊任务需要用到的sdk
     */
    public static void initSdks(Context context, Class reportClass, boolean isInitAppIcon, final PopActionListener
            listener) {
        //第一次初始化且是付费版时处理
        if (AppPrefs.getInstance(context).isFirstInitApplication(context) && AppConfig.isPro) {
            //只在第一次初始化sdk才清除
            AppPrefs.getInstance(context).clearFirstInitApplication(context);
            //付费版：清除老用户push关闭标记
            openPayUserPush(context);
            //关闭早报、晚报推送
            ReportManger.closeMorningBriefReport(context);
            // The first-init flag is cleared before these steps, so a later initSdks call skips
            // this whole block.
            ReportManger.closeEveningBriefReport(context);
        }
        //活跃统计任务 Start
        initActiveUserTask(context);
        // Weather SDK: refreshes stored weather older than the chosen update interval.
        SDKContext.getInstance().init(null);
        //启动后台服务
        NotificationServiceStarter.startServices(context.getApplicationContext());
        PopManager.getInstance().init(context, listener);
        // Computed before the ad SDK call below, which takes it as an argument.
        debuggable = isDebuggableApp(context);
        //初始化sdk adsdk
        if (isInitAppIcon && !AppConfig.isPro) {
            //init ad sdk
            long installTime = AppUseInfo.getInstance().getInstallTime();
            // Runs only when the caller asks for it and the app is not the paid build. The install
            // time passed comes from AppUseInfo.
            AmberAdSdk.getInstance().initSDK(context,
                    context.getResources().getString(R.string.amber_ad_app_id),
                    installTime, debuggable);
        }
        //初始化广告
        AdManager.getInstance().init(ChannelResolver.getChannel(context));
        doNothing();
        //间隔定时启动电量、充电状态服务
        BatteryServiceScheduler.scheduleBatteryMonitor(context);
        //News sdk前置任务
        initNewsSdk(context.getApplicationContext());
        //Report sdk前置任务
        initReportSdk(context.getApplicationContext());
        HttpRequestManager.deprecatedNoOp("redesign_widget", "redesign_widget");
        // Started last, after the news and report modules, using the application context.
        BackgroundWorker.getInstance(context.getApplicationContext()).start();
    }


    /**
     * Static and public so the task body can change its own interval. Being non-null also stops
     * initActiveUserTask from registering a second task.
     */
    public static TickerManager.UpdateTask activeUserTask;

    /**
     * 活跃用户统计任务
     */
    private static void initActiveUserTask(final Context context) {
        // A second initSdks call in the same process finds the task already set and registers
        // nothing.
        if (null == activeUserTask) {
            //60s后执行
            activeUserTask = new TickerManager.UpdateTask(context, RetentionCheck.class.getSimpleName(), false,
                    true, 60 * 1000) {
                @Override
                public boolean onTrigger(Context context, int flag) {
                    //下次执行时间
                    activeUserTask.setIntervalMillis(10 * 60 * 1000);
                    String active24H = null;
                    // 统计从安装到现在的时间
                    long installPeriod =
                            System.currentTimeMillis() - AppUseInfo.getInstance(context).getInstallTime(context);

                    AppPrefs appPrefs = AppPrefs.getInstance(context);
                    // At most one milestone is reported per run: the else-if chain checks the
                    // longest span first, and each milestone's sent flag keeps it from repeating.
                    // The windows in ms are 86,400,000 to 87,600,000 for 24 h, and the 12 h, 6 h
                    // and 1 h windows are also 20 minutes wide, twice the 10-minute interval. The
                    // 10 m window spans 10 to 30 minutes and the 1 m window 0 to 3 minutes.
                    // Example: installPeriod 3,700,000 misses the first three and sets active_1h.
                    if (!appPrefs.isSend24HourActive(context) && installPeriod >= 86400000 &&
                            installPeriod <= 87600000) {
                        active24H = "active_24h";
                        appPrefs.setSend24HourActive(context);
                    } else if (!appPrefs.isSend12HourActive(context) && installPeriod >= 43200000 &&
                            installPeriod <= 44400000) {
                        active24H = "active_12h";
                        appPrefs.setSend12HourActive(context);
                    } else if (!appPrefs.isSend6HourActive(context) && installPeriod >= 21600000 &&
                            installPeriod <= 22800000) {
                        active24H = "active_6h";
                        appPrefs.setSend6HourActive(context);
                    } else if (!appPrefs.isSend1HourActive(context) && installPeriod >= 3600000 &&
                            installPeriod <= 4800000) {
                        active24H = "active_1h";
                        appPrefs.setSend1HourActive(context);
                    } else if (!appPrefs.isSend10MinuteActive(context) && installPeriod >= 600000 &&
                            installPeriod <= 1800000) {
                        active24H = "active_10m";
                        appPrefs.setSend10MinuteActive(context);
                    } else if (!appPrefs.isSend1MinuteActive(context) && installPeriod >= 0 &&
                            installPeriod <= 180000) {
                        active24H = "active_1m";
                        appPrefs.setSend1MinuteActive(context);
                    }
                    //每日活跃统计
                    boolean reportActive = TickerManager.tryAcquireDaily(context, "daily_active");
                    if (reportActive) {
                        //统计活跃用户量
                        StatisticalManager.getInstance().sendAllEvent(context, "Retention");
                    }
                    // The milestone event is sent after the daily one, and its sent flag was
                    // already saved above, before sending.
                    if (!TextUtils.isEmpty(active24H)) {
                        StatisticalManager.getInstance().sendAllEvent(context, active24H);
                    }
                    return true;
                }
            };
            TickerManager.getInstance(context).addTask(context, activeUserTask);
        }
    }


    /**
     * 获取报表要跳转的页面
     */
    public static Class<?> getReportActivity() {
        return reportActivity;
    }

    /**
     * Public and mutable; onMoreClicked opens whatever class is stored here when the click
     * happens.
     */
    public static Class<?> reportActivity;

    /**
     * 设置报表要跳转的页面
     */
    public static void setReportActivity(Class<?> reportActivity) {
        ReportPushInitializer.reportActivity = reportActivity;
    }

    /**
     * 获取引导页要跳转的页面
     */
    public static Class<?> getLaunchActivity() {
        return launchActivity;
    }

    /**
     * Read through getLaunchActivity by startLaunchActivity when the guide's setting button is
     * used.
     */
    private static Class<?> launchActivity;

    /**
     * 设置引导页要跳转的页面
     */
    public static void setLaunchActivity(Class<?> reportActivity) {
        // Stores into launchActivity despite the parameter's name.
        ReportPushInitializer.launchActivity = reportActivity;
    }


    private static void initReportSdk(final Context context) {
        // On API levels above KITKAT this runs in every process; on KITKAT and below it runs only
        // in the main process.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT || ProcessUtils.isMainProcess(context)) {
            // An ad placement description built from two string resources and passed to the report
            // module through setAdConfig.
            Descriptor descriptor = new Descriptor.Builder()
                    .setName(context.getResources().getString(R.string.amber_ad_app_id))
                    .setDescription(context.getResources().getString(R.string.report_ad_placement))
                    .build();
            // The builder chain ends with autoShowReport(true) and finish(), and each listener set
            // here forwards its events to StatisticalManager.
            ReportManger.getInitializer(context)
                    .setAppIcon(R.drawable.ic_launcher)//应用icon
                    .setAppName(context.getResources().getString(R.string.app_name))//应用名称
                    .setReportInfoListener(new ReportManger.ReportInfoListener() {
                        @Override
                        public String getReportPackage(Context context) {
                            // The report targets whatever package the widget theme manager
                            // currently returns.
                            return WidgetThemeManager.getInstance().getAppPackage();
                        }
                    })
                    .setAdConfig(descriptor)
                    .setEventCallback(new BriefReportListenerAdapter() {
                        @Override
                        public void onReportShown(Activity activity, int reportType, int briefType) {
                            //运营埋点：新闻、天气报表推送的点击展示统计上报
                            String eventId = "";
                            // reportType 0 is morning and 1 is night. Any other value leaves the
                            // event id empty, and the event is still sent.
                            if (reportType == 0) {
                                eventId = "report_morning_show";
                            } else if (reportType == 1) {
                                eventId = "report_night_show";
                            }
                            Map<String, String> map = new HashMap<>();
                            // Shown events carry the current network type name as an extra
                            // parameter; the click events below do not.
                            map.put("network_status", NetworkUtils.getNetworkTypeName(context));
                            StatisticalManager.getInstance().sendAllEvent(context, eventId, map);
                        }

                        @Override
                        public void onMoreClicked(Activity activity, int reportType, int briefType) {
                            //运营埋点：新闻、天气报表推送的点击展示统计上报
                            String eventId = "";
                            if (reportType == 0) {
                                eventId = "report_morning_click";
                            } else if (reportType == 1) {
                                eventId = "report_night_click";
                            }
                            // The click is sent with sendDefaultEvent, unlike the other report
                            // events here.
                            StatisticalManager.getInstance().sendDefaultEvent(context, eventId);
                            try {
                                // A failed start, for example with no report activity set, is
                                // caught and printed, so the callback returns normally.
                                activity.startActivity(new Intent(activity, reportActivity));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onResumed(Activity activity, int reportType, int briefType) {
                            super.onResumed(activity, reportType, briefType);
                            Log.d("REPORT_LOG", "activity onResume()");
                        }

                        @Override
                        public void onPaused(Activity activity, int reportType, int briefType) {
                            super.onPaused(activity, reportType, briefType);
                            Log.d("REPORT_LOG", "activity onPause()");
                        }
                    })
                    .setAdLoadListener(new AbstractCardListener() {
                        @Override
                        public void onAdClicked(AdHolder ad) {
                            //广告点击统计上报
                            StatisticalManager.getInstance().sendAllEvent(context, "ad_brief_cli");
                        }

                        @Override
                        public void onAdImpression(AdHolder ad) {
                            //广告展示统计上报
                            StatisticalManager.getInstance().sendAllEvent(context, "ad_brief_show");
                        }

                        // Left empty, so the ad view is not rendered by this listener.
                        @Override
                        public void renderCardView(AdHolder ad, ViewGroup adContainer) {
                        }
                    })
                    .setGuideEventCallback(new ReportEventAdapter() {
                        @Override
                        public void onGuideShow(Activity activity, int briefType, int reportType) {
                            super.onGuideShow(activity, briefType, reportType);
                            // The guide callbacks take briefType before reportType. briefType 0
                            // picks the M prefix and any other value the N prefix.
                            String eventId = briefType == 0 ? "Mbrief_guide_show" : "Nbrief_guide_show";
                            StatisticalManager.getInstance().sendAllEvent(context, eventId);
                        }

                        @Override
                        public void onGuideSetting(Activity activity, int briefType, int reportType) {
                            super.onGuideSetting(activity, briefType, reportType);
                            String eventId = briefType == 0 ? "Mbrief_guide_setting" : "Nbrief_guide_setting";
                            StatisticalManager.getInstance().sendAllEvent(context, eventId);
                            // Opens the launch activity from the captured application context
                            // after the event is sent.
                            startLaunchActivity(context);
                        }

                        @Override
                        public void onGuideClose(Activity activity, int briefType, int reportType) {
                            super.onGuideClose(activity, briefType, reportType);
                            String eventId = briefType == 0 ? "Mbrief_guide_close" : "Nbrief_guide_close";
                            Map<String, String> map = new HashMap<>();
                            map.put("close_type", "close");
                            StatisticalManager.getInstance().sendAllEvent(context, eventId, map);
                        }

                        @Override
                        public void onGuideBack(Activity activity, int briefType, int reportType) {
                            super.onGuideBack(activity, briefType, reportType);
                            String eventId = briefType == 0 ? "Mbrief_guide_close" : "Nbrief_guide_close";
                            Map<String, String> map = new HashMap<>();
                            // Same event id as onGuideClose; close_type back is what tells the two
                            // apart.
                            map.put("close_type", "back");
                            StatisticalManager.getInstance().sendAllEvent(context, eventId, map);
                        }

                        @Override
                        public void onGuideCheck(Activity activity, int briefType, int reportType) {
                            super.onGuideCheck(activity, briefType, reportType);
                            String eventId = briefType == 0 ? "Mbrief_guide_check" : "Nbrief_guide_check";
                            StatisticalManager.getInstance().sendAllEvent(context, eventId);
                        }
                    })
                    .autoShowReport(true)
                    .finish();
        }
    }

    /**
     * 启动引导页
     */
    public static void startLaunchActivity(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is needed because callers such as the guide callback pass the
        // application context, which has no task of its own.
        Intent intent = new Intent(context, getLaunchActivity());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 初始化新闻推送
     *
     */
    private static void initNewsSdk(final Context context) {
        // Same process and API gate as initReportSdk.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT || ProcessUtils.isMainProcess(context)) {
            Log.d("TAG_initNewsSDK", "TAG_initNewsSDK");
            // The second argument is true only for the non-paid build.
            NewsManager.getInstance().initNewsSdk(context, !AppConfig.isPro);
            NewsPushManager.getInstance().setPushIconRes(context, R.drawable.ic_launcher);
            NewsPushManager.getInstance().setPushAppNameRes(context, R.string.app_name);
            NewsPushManager.getInstance().setNewsPushListener(context, new NewsPushListener() {
                // All three listener methods are empty, so news push events are not reported.
                @Override
                public void onNewsPushShow(News news) {
                    //新闻推送展示事件
                }

                @Override
                public void onNewsPushClick(News news) {
                    //新闻推送点击事件
                }

                @Override
                public void onNewsPushRemove(News news, int reason) {
                    //新闻推送移除事件
                }
            });
        }
    }


    /**
     * The type Push preferences.
     */
    public static class PushPreferences extends PreferenceStore {

        /**
         * Passes null to the base constructor; every method shown here opens its preference file
         * from the context argument instead.
         */
        protected PushPreferences() {
            super(null);
        }

        public static boolean isWeatherAlertPush(Context context) {
            // The stored value wins. When the key is absent, the current PushConfig switch
            // supplies the default.
            return context.getSharedPreferences("__pushlib_base", Context.MODE_PRIVATE)
                    .getBoolean("weather_alert_push", PushConfigHolder.getInstance().getConfig().getWeatherAlertSwitch());
        }

        /**
         * 设置关闭老用户push
         */
        protected static void setPayUserClosePush(Context context, boolean flag) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            context.getSharedPreferences("__pushlib_base", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("pay_user_close_push", flag)
                    .apply();
        }

        /**
         * 老用户push是否关闭
         */
        protected static boolean isPayUserClosePush(Context context) {
            return context.getSharedPreferences("__pushlib_base", Context.MODE_PRIVATE)
                    .getBoolean("pay_user_close_push", PushConfigHolder.getInstance().getConfig().getPayUserCloseSwitch());
        }


        public static void setWeatherConditionShowTime(Context context, long time) {
            // These timing values live in a separate push_preference file, not the __pushlib_base
            // file that the overrides below name.
            context.getSharedPreferences("push_preference", Context.MODE_PRIVATE)
                    .edit()
                    .putLong("weather_condition_show_time", time)
                    .apply();
        }

        public static long getWeatherConditionShowTime(Context context) {
            return context.getSharedPreferences("push_preference", Context.MODE_PRIVATE)
                    .getLong("weather_condition_show_time", 0);
        }

        public static void setLastWeatherPushTime(Context context, long time) {
            context.getSharedPreferences("push_preference", Context.MODE_PRIVATE)
                    .edit()
                    .putLong("last_weather_push_time", time)
                    .apply();
        }

        public static long getLastWeatherPushTime(Context context) {
            return context.getSharedPreferences("push_preference", Context.MODE_PRIVATE)
                    .getLong("last_weather_push_time", 0);
        }

        public static void setLastCheckWeatherTime(Context context, long time) {
            context.getSharedPreferences("push_preference", Context.MODE_PRIVATE)
                    .edit()
                    .putLong("last_check_weather_time", time)
                    .apply();
        }

        public static long getLastCheckWeatherTime(Context context) {
            return context.getSharedPreferences("push_preference", Context.MODE_PRIVATE).
                    getLong("last_check_weather_time", 0);
        }

        public static void setTempChangeNotifySent(Context context, boolean sent) {
            context.getSharedPreferences("__pushlib_base", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("is_send_temp_change_notify", sent)
                    .apply();
        }

        public static void setTempChangeNotifyShown(Context context, boolean show) {
            context.getSharedPreferences("__pushlib_base", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("is_show_temp_change_notify", show)
                    .apply();
        }

        public static boolean isTempChangeNotifyShown(Context context) {
            return context.getSharedPreferences("__pushlib_base", Context.MODE_PRIVATE)
                    .getBoolean("is_show_temp_change_notify", false);
        }

        /**
         * 外界调用判断当日是否推送过温度突变消息时，处理一下隔0点的问题（0点过后
         * 重置退出页面后是否显示温差标识）
         *
         * @param context 上下文
         * @return 是否发送过温度突变消息
         */
        public static boolean isTempChangeNotifySent(Context context) {
            // When DateUtil.isNewDay reports true, the shown flag is reset to false and false is
            // returned without reading or clearing the stored sent flag.
            if (!DateUtil.isNewDay(context)) {
                return context.getSharedPreferences("__pushlib_base", Context.MODE_PRIVATE)
                        .getBoolean("is_send_temp_change_notify", false);
            }
            //如果是第二天，当做新的一天判断
            setTempChangeNotifyShown(context, false);
            return false;
        }

        public static void setEveningAlertedTime(Context context, long time) {
            context.getSharedPreferences("__pushlib_base", Context.MODE_PRIVATE).edit().putLong("send_evening_alerted_time",
                    time).apply();
        }

        public static long getEveningAlertedTime(Context context) {
            return context.getSharedPreferences("__pushlib_base", Context.MODE_PRIVATE).getLong("send_evening_alerted_time", 0);
        }

        public static boolean isTemperatureChangeSwitchOn(Context c) {
            return c.getSharedPreferences("__pushlib_base", Context.MODE_PRIVATE)
                    .getBoolean("push_temp_change_switch",
                    PushConfigHolder.getInstance().getConfig().getTemperatureChangeSwitch());
        }

        public static boolean isConditionSwitchOn(Context c) {
            return c.getSharedPreferences("__pushlib_base", Context.MODE_PRIVATE)
                    .getBoolean("push_condition_switch",
                    PushConfigHolder.getInstance().getConfig().getConditionSwitch());
        }

        public static boolean isAqiSwitchOn(Context c) {
            // This key is upper case, unlike the other two switch keys in this class, so any
            // reader or writer must use the same spelling.
            return c.getSharedPreferences("__pushlib_base", Context.MODE_PRIVATE)
                    .getBoolean("PUSH_AQI_SWITCH", PushConfigHolder.getInstance().getConfig().getAqiSwitch());
        }

        @Override
        public String getPrefsName(Context context) {
            // The same file name that the static methods use for the switch and flag keys.
            return "__pushlib_base";
        }

        @Override
        public int getPrefsMode(Context context) {
            return Context.MODE_PRIVATE;
        }
    }

    /**
     * 老用户push是否关闭
     */
    public static boolean isPayUserPushClosed(Context context) {
        // Public wrappers over the protected PushPreferences methods. The closed state defaults to
        // the config's payUserCloseSwitch when nothing is stored.
        return PushPreferences.isPayUserClosePush(context);
    }

    /**
     * 关闭老用户push
     */
    public static void closePayUserPush(Context context) {
        PushPreferences.setPayUserClosePush(context, true);
    }

    /**
     * 打开老用户push
     */
    public static void openPayUserPush(Context context) {
        // Writes false rather than removing the key, so the config default no longer applies
        // afterwards.
        PushPreferences.setPayUserClosePush(context, false);
    }

    public static boolean isDebuggableApp(Context context) {
        // Tests the FLAG_DEBUGGABLE bit of the application flags, so it is true only for
        // debuggable builds.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static void doNothing() {
        //nothing
    }
}
