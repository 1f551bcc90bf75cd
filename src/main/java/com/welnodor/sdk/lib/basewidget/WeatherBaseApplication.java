/*
 * Application base class that brings up the weather SDK and its helpers when the process starts.
 * attachBaseContext records a static context and initialises the SDK. onCreate then runs a fixed
 * sequence: the theme manager, networking, analytics channels, usage tracking, cross-package sync,
 * reporting, first-run unit defaults, the privacy module and a geo-event forwarder. It also
 * listens to the theme manager and to pop-up actions, but only onWidgetCountChanged does anything:
 * it starts a one-minute widget refresh task when the first widget appears and removes it when the
 * last one goes. Subclasses inherit this whole sequence and the empty callbacks they may override.
 */
package com.welnodor.sdk.lib.basewidget;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.calnovik.ilanguage.language.base.LBaseApplication;
import com.welnodor.sdk.lib.appuser.AppUseInfo;
import com.welnodor.sdk.lib.net.NetManager;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.statistical.privacy.PrivacyManager;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import unnamed.AppInitializer;
import unnamed.AppPrefs;
import unnamed.Analytics;
import unnamed.ChannelResolver;
import unnamed.AppDeviceIdUtils;
import unnamed.PopActionListener;
import unnamed.ReportPushInitializer;
import unnamed.RetentionCheck;
import unnamed.SyncAppInfo;
import unnamed.SyncManager;
import unnamed.TickerManager;
import unnamed.WeatherTextProvider;
import unnamed.WeatherWidget;
import unnamed.WidgetThemeManager;
import unnamed.SdkInitializer;

/**
 * 天气应用基类
 */
public abstract class WeatherBaseApplication extends LBaseApplication implements PopActionListener, WidgetThemeManager.Listener {

    /**
     * Static so that code without its own context can reach the application; it is set in
     * attachBaseContext, before onCreate runs, and is null until then.
     */
    protected static Context appContext;
    /**
     * True only when the process name found for this pid equals the package name; a failed or
     * empty lookup leaves it false.
     */
    protected boolean isMainProcess;
    /**
     * Created on the widget count change from 0 to 1 and cleared on the change from 1 to 0; null
     * means no task is registered with TickerManager, which stops onWidgetCountChanged from adding
     * a second task or removing one that was never added.
     */
    private TickerManager.UpdateTask backgroundTask;

    /**
     * appContext在attachBaseContext中进行初始化，之后就可以在Applicatin中直接使用
     */
    @SuppressLint("MissingPermission")
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Set right after the base context is attached, so later initialisers and onCreate can use
        // appContext; getProcessName in onCreate reads it.
        WeatherBaseApplication.appContext = this;
        SdkInitializer.init(this);

        //初始化SDK
        SDKContext.initialize(this, false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs first, so the theme manager is initialised before initSyncManager installs a sync
        // manager whose getSyncAppInfo asks it for the theme package.
        initNetListeners();

        // A null result, when the running-process list is unavailable or has no entry for this
        // pid, makes isMainProcess false rather than throwing.
        String pkg = getProcessName(appContext, android.os.Process.myPid());
        isMainProcess = pkg != null && getPackageName().equals(pkg);

        //初始化网络管理
        NetManager.getInstance().init(this, AppDeviceIdUtils.getDeviceId(this));

        //初始化统计相关默认参数
        StatisticalManager.getInstance().addDefaultType(StatisticalManager.TYPE_FACEBOOK)
                .addDefaultType(StatisticalManager.TYPE_UMENG);


        //初始化启动统计
        AppUseInfo.getInstance().init(this);

        initSyncManager();

        //初始化上报相关操作
        AppInitializer.init(this);

        //初始化温度单位
        initWeatherUnitDefault();

        //初始化隐私政策
        initPrivacy();

        //初始化地理行为数据监听
        initGeoEventListener();
    }

    private void initSyncManager() {
        // The installed sync manager reports an empty list of other packages, so no cross-package
        // entries are offered, and describes this app by the package name chosen in
        // getSyncAppInfo.
        SDKContext.getInstance().setSDKSyncManager(new SyncManager() {
            @NonNull
            @Override
            public List<SyncAppInfo> getSyncInfos(Context context) {
                //获取跨包列表信息,如果不需要跨包可以直接重写return new ArrayList();
                return new ArrayList<>();
            }

            @NonNull
            @Override
            public SyncAppInfo getSyncAppInfo(Context context) {
                //获取包名，在天气包中返回渠道包名，在主题包中返回当前主题包名
                String pkgName;
                // A positive channel id selects this context's own package; zero or a negative id
                // uses the current theme package instead.
                if (ChannelResolver.getChannelId(context) > 0) {
                    pkgName = context.getPackageName();
                } else {
                    try {
                        pkgName = WidgetThemeManager.getInstance().getThemePackage();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure while reading the theme package falls back to this
                        // application's package, so a SyncAppInfo is still built.
                        pkgName = WeatherBaseApplication.this.getPackageName();
                    }
                }
                return new SyncAppInfo(pkgName);
            }
        });

        //如果不是初次启动进行一次跨包强制同步
        if (!AppPrefs.getInstance(this).isMainAppFirstOpen(this)) {
            // Runs only when the preference says this is not the first open of the main app; on a
            // first open no forced sync starts here.
            SDKContext.getInstance().startAutoUpdate();
        }
    }

    /**
     * 初始化隐私接口
     */
    private void initPrivacy() {
        PrivacyManager
                .getInstance()
                .setIconRes(R.drawable.ic_launcher)
                .setNameRes(R.string.app_name)
                .setPrivacyLevel(this, 2)
                .setPrivacyUrl("https://privacy.example/policy")
                .setTermsOfUse("https://privacy.example/eula")
                .init(this);
        PrivacyManager.getInstance().getPrivacyLevel(this);
    }

    /**
     * 注册主题管理相关监听
     */
    public void initNetListeners() {
        // Initialises the theme manager before registering this application as its listener.
        WidgetThemeManager.getInstance().init(this);
        WidgetThemeManager.getInstance().addListener(this);
    }

    /**
     * 设置点击后跳转的Activity
     *
     * @param cls 点击后的跳转Activity
     */
    public void startPage(Class cls) {
        // Stores the activity class in ReportPushInitializer; the Javadoc above describes it as
        // the activity opened on click.
        ReportPushInitializer.setLaunchActivity(cls);
    }

    /**
     * 初始化天气温度单位
     */
    public void initWeatherUnitDefault() {
        //首次打开时进行默认天气单位设置
        if (AppUseInfo.getInstance(this).getOpenCount(this) < 1) {
            // Runs only while the recorded open count is below 1, read after AppUseInfo was
            // initialised earlier in onCreate. It installs the default unit texts and sets the
            // auto-update interval to 3 * 60 * 60 * 1000 = 10,800,000 ms, which is three hours.
            SDKContext.getInstance().setWeatherUnitDefault(new WeatherTextProvider() {
                @Override
                public String getSummaryText(Context context) {
                    return "mph";
                }

                @Override
                public int getSummaryCode(Context context) {
                    return 1;
                }

                @Override
                public String getWindText(Context context) {
                    return "\u2103";
                }

                @Override
                public String getPressureText(Context context) {
                    return "Km";
                }

                @Override
                public String getVisibilityText(Context context) {
                    return "kPa";
                }

                @Override
                public String getUvText(Context context) {
                    return "mm";
                }

                @Override
                public String getAirQualityText(Context context) {
                    return "24\u5c0f\u65f6\u5236";
                }
            });
            //设置天气自动更新配置（3小时）
            SDKContext.getInstance().getSDKConfig().setAutoUpdateWeatherConfig(
                    this, 3 * 60 * 60 * 1000L);
        }
    }

    /**
     * 通过进程Id获取进程名
     *
     * @param context 上下文
     * @param pid     进程Id
     * @return 进程名
     */
    public static String getProcessName(Context context, int pid) {
        // Scans the running-process list for the given pid and returns that entry's name. It
        // returns null if the list is null, no entry matches, or any exception is thrown; the
        // exception is only printed.
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps == null) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onThemeChanged(String prePackage, String currentPackage) {
    }

    @Override
    public void onWarningAction(Context context, int action, String channelId, String title) {

    }

    @Override
    public void onPopClick(Context context, String pkgName) {

    }

    @Override
    public void onPopClickWithNews(Context context, String pkgName, boolean firstLaunchApp) {

    }

    @Override
    public void onWidgetCountChanged(int pre, int current) {
        // Only the exact changes 0 to 1 and 1 to 0 act; a change such as 0 to 2 or 3 to 2 neither
        // starts nor stops the task. On 0 to 1 a task keyed by RetentionCheck's simple name is
        // added that calls WeatherWidget.refreshWidgets on each trigger, with a 60 * 1000 = 60,000
        // ms interval.
        if (pre == 0 && current == 1) {
            //启动后台定时刷新
            if (backgroundTask == null) {
                //检测时间为每一分钟,若想改变请自行修改后台检测时间
                backgroundTask = new TickerManager.UpdateTask(
                        this, RetentionCheck.class.getSimpleName(), false, true, 60 * 1000L) {
                    @Override
                    public boolean onTrigger(Context context, int detectionCount) {
                        WeatherWidget.refreshWidgets(context);
                        return true;
                    }
                };
                // Registered for this application; the null check above keeps a repeated 0-to-1
                // change from adding another task while one is held.
                TickerManager.getInstance(this).addTask(this, backgroundTask);
            }
        } else if (current == 0 && pre == 1) {
            //移除后台定时刷新
            if (backgroundTask != null) {
                TickerManager.getInstance(this).removeTask(this, backgroundTask);
                // Clearing the field lets the next 0-to-1 change create and register a fresh task.
                backgroundTask = null;
            }
        }
    }

    @Override
    public void onPushClick(Context context, String pkgName) {
    }

    @Override
    public void onLinkClick(Context context, String url) {
    }

    /**
     * 初始化地址事件监听
     */
    private void initGeoEventListener() {
        Analytics.registerListener(new Analytics() {
            @Override
            public void onEvent(Context context, String eventKey, Map<String, String> param) {
                // Every event is logged before the empty-key check, so an empty key is logged but
                // then dropped without reaching StatisticalManager.
                Log.i("GEO_INFO_TAG", "\n" + eventKey + "||\n" + param.toString());
                if (TextUtils.isEmpty(eventKey)) {
                    return;
                }
                // Four geo keys are renamed and sent through sendAllEvent with the same
                // parameters; for example, dev_geo_search_success goes out as
                // dev_zh_search_geo_success.
                if ("dev_geo_location_start".equals(eventKey)) {
                    //定位开始 -> 开始定位事件
                    StatisticalManager.getInstance().sendAllEvent(context, "dev_zh_location_geo_start", param);
                } else if ("dev_geo_search_start".equals(eventKey)) {
                    //搜索开始 -> 开始搜索事件
                    StatisticalManager.getInstance().sendAllEvent(context, "dev_zh_search_geo_start", param);
                } else if ("dev_geo_location_success".equals(eventKey)) {
                    //定位成功 -> 定位成功事件
                    StatisticalManager.getInstance().sendAllEvent(context, "dev_zh_location_geo_success", param);
                } else if ("dev_geo_search_success".equals(eventKey)) {
                    //搜索成功 -> 搜索成功事件
                    StatisticalManager.getInstance().sendAllEvent(context, "dev_zh_search_geo_success", param);
                } else {
                    // Any other non-empty key is passed on unchanged through sendDefaultEvent.
                    StatisticalManager.getInstance().sendDefaultEvent(context, eventKey, param);
                }
            }
        });
    }
}
