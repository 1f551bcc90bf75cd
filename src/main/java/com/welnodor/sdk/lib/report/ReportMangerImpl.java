/*
 * Implements the report facade by storing settings in static fields, keeping the morning, evening
 * and notification switches in BriefReportPrefs, and handing report display to
 * BriefReportScheduler. InitializerImpl collects settings in instance fields and copies them all
 * into the statics on finish. When auto show is on, finish registers one shared screen listener,
 * and on each screen-off it asks a new BriefReportScheduler to check and show a report, gated by
 * the current auto-show flag and the host package check.
 */
package com.welnodor.sdk.lib.report;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;

import unnamed.AbstractCardListener;
import unnamed.BriefReportListener;
import unnamed.BriefReportPrefs;
import unnamed.BriefReportScheduler;
import unnamed.Descriptor;
import unnamed.NativeViewConfig;
import unnamed.ReportEventListener;
import unnamed.ScreenStateListener;
import unnamed.ScreenStateManager;

@Keep
class ReportMangerImpl extends ReportManger {

    /**
     * Package-private shared state written only by finish; before that they hold null, 0 or false.
     */
    static String sAppName;
    static int sAppIconId;

    static Descriptor sAdConfig;
    static NativeViewConfig sAdViewBinder;
    static BriefReportListener sEventCallback;
    static ReportEventListener sGuideEventCallback;
    static AbstractCardListener sAdLoadListener;
    static int sReportRealShowTime;
    static ReportInfoListener sReportInfoListener;
    /**
     * Defaults to false, so the screen listener does nothing before finish has run.
     */
    static boolean sAutoShowReport;

    /**
     * One static instance is shared by every finish call.
     */
    private static final ScreenStateListener SCREEN_LISTENER = new ScreenStateListener() {
        @Override
        public void onScreenOn(Context context) {
        }

        @Override
        public void onScreenOff(Context context) {
            // The flag is read at event time, so a later finish with auto show off silences the
            // listener even while it stays registered.
            if (!sAutoShowReport) {
                return;
            }
            // Without a listener every host package qualifies; otherwise the current package must
            // equal the one the listener returns.
            if (sReportInfoListener == null
                    || context.getPackageName().equals(sReportInfoListener.getReportPackage(context))) {
                new BriefReportScheduler(context).checkAndShowReport(context);
            }
        }
    };

    @Override
    public Initializer absGetInitializer(Context context) {
        // Each call gives a fresh builder with default values, not the values committed earlier.
        return new InitializerImpl(context);
    }

    @Override
    public void absOpenMorningBriefReport(Context context) {
        // The report switches are kept in BriefReportPrefs, so they persist independently of the
        // Initializer settings.
        BriefReportPrefs.setMorningSwitchOn(context, true);
    }

    @Override
    public void absCloseMorningBriefReport(Context context) {
        BriefReportPrefs.setMorningSwitchOn(context, false);
    }

    @Override
    public void absOpenEveningBriefReport(Context context) {
        BriefReportPrefs.setNightSwitchOn(context, true);
    }

    @Override
    public void absCloseEveningBriefReport(Context context) {
        BriefReportPrefs.setNightSwitchOn(context, false);
    }

    @Override
    public boolean absIsMorningReportOpen(Context context) {
        return BriefReportPrefs.isMorningSwitchOn(context);
    }

    @Override
    public boolean absIsEveningReportOpen(Context context) {
        return BriefReportPrefs.isNightSwitchOn(context);
    }

    @Override
    @Deprecated
    public boolean absIsOpenNotificationReport(Context context) {
        return BriefReportPrefs.isNotificationReport(context);
    }

    @Override
    @Deprecated
    public void absSetNotificationReport(Context context, boolean show) {
        BriefReportPrefs.setNotificationReport(context, show);
    }

    @Override
    public void absShowReport(Context context, @BRIEF_REPORT_TYPE int type) {
        // Shows a report on demand through the scheduler's guide dialog, independent of the
        // auto-show setting.
        BriefReportScheduler.startBriefReportGuideDialog(context, type);
    }

    /**
     * Holds pending values until finish; auto show defaults to true and the show time to 500.
     */
    @Keep
    public static class InitializerImpl extends Initializer {
        private Context mContext;
        private Descriptor mAdConfig;
        private boolean isAutoShowReport = true;
        private NativeViewConfig mAdViewBinder;
        private AbstractCardListener mNativeAdListener;
        private BriefReportListener mCallback;
        private ReportEventListener mGuideCallback;
        private int mReportRealShowTime = 500;
        private int mAppIconId;
        private String mAppName;
        private ReportInfoListener mReportInfoListener;

        /**
         * Private, so builders come only from absGetInitializer.
         */
        private InitializerImpl(Context context) {
            this.mContext = context;
        }

        @Override
        public Initializer setAdConfig(Descriptor config) {
            this.mAdConfig = config;
            return this;
        }

        @Override
        public Initializer setEventCallback(BriefReportListener cb) {
            this.mCallback = cb;
            return this;
        }

        @Override
        public Initializer setGuideEventCallback(ReportEventListener cb) {
            this.mGuideCallback = cb;
            return this;
        }

        @Override
        public Initializer autoShowReport(boolean auto) {
            this.isAutoShowReport = auto;
            return this;
        }

        @Override
        public Initializer setAdViewBinder(NativeViewConfig binder) {
            this.mAdViewBinder = binder;
            return this;
        }

        @Override
        public Initializer setAdLoadListener(AbstractCardListener listener) {
            this.mNativeAdListener = listener;
            return this;
        }

        @Override
        public Initializer seteportRealShowTime(int millis) {
            this.mReportRealShowTime = millis;
            return this;
        }

        @Override
        public Initializer setReportInfoListener(ReportInfoListener listener) {
            this.mReportInfoListener = listener;
            return this;
        }

        @Override
        public Initializer setAppName(String appName) {
            this.mAppName = appName;
            return this;
        }

        @Override
        public Initializer setAppIcon(@DrawableRes int id) {
            this.mAppIconId = id;
            return this;
        }

        @Override
        public void finish() {
            sAdConfig = mAdConfig;
            sEventCallback = mCallback;
            sGuideEventCallback = mGuideCallback;
            sAdLoadListener = mNativeAdListener;
            sAdViewBinder = mAdViewBinder;
            sReportRealShowTime = mReportRealShowTime;
            sReportInfoListener = mReportInfoListener;
            sAppIconId = mAppIconId;
            sAppName = mAppName;
            sAutoShowReport = isAutoShowReport;
            // One shared listener: addListener skips it when the manager already holds it.
            if (isAutoShowReport) {
                // Prefers the application context so the manager does not keep an Activity; it
                // falls back to the given context when there is none.
                Context appContext = mContext.getApplicationContext();
                ScreenStateManager.getInstance(appContext != null ? appContext : mContext)
                        .addListener(SCREEN_LISTENER);
            }
        }
    }
}
