/*
 * Offers a static facade for the morning and evening report features. Every static method forwards
 * to one implementation that ImplUtil.getInstance resolves once when the class loads, and the
 * abstract abs* methods are the contract that implementation fills. Initializer is a chained
 * builder whose settings are applied by finish, and ReportInfoListener lets the host answer which
 * package should show reports.
 */
package com.welnodor.sdk.lib.report;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;

import unnamed.AbstractCardListener;
import unnamed.BriefReportListener;
import unnamed.Descriptor;
import unnamed.NativeViewConfig;
import unnamed.ReportEventListener;

/**
 * 简报(report)包含每日的早晚报
 */
@Keep
public abstract class ReportManger {
    /**
     * Resolved once at class initialisation; every static method below dereferences it.
     */
    private static ReportManger sReportManger = ImplUtil.getInstance(ReportManger.class);

    /**
     * Returns a builder; its settings take effect only when finish is called on it.
     */
    public static Initializer getInitializer(Context context) {
        return sReportManger.absGetInitializer(context);
    }

    /**
     * The open and close pairs set the morning and evening switches that the implementation keeps.
     */
    public static void openMorningBriefReport(Context context) {
        sReportManger.absOpenMorningBriefReport(context);
    }

    public static void closeMorningBriefReport(Context context) {
        sReportManger.absCloseMorningBriefReport(context);
    }

    public static void openEveningBriefReport(Context context) {
        sReportManger.absOpenEveningBriefReport(context);
    }

    public static void closeEveningBriefReport(Context context) {
        sReportManger.absCloseEveningBriefReport(context);
    }

    public static boolean isMorningReportOpen(Context context) {
        return sReportManger.absIsMorningReportOpen(context);
    }

    public static boolean isEveningReportOpen(Context context) {
        return sReportManger.absIsEveningReportOpen(context);
    }

    /**
     * Reads and writes the notification-report setting through the implementation.
     */
    public static boolean isOpenNotificationReport(Context context) {
        return sReportManger.absIsOpenNotificationReport(context);
    }

    public static void setNotificationReport(Context context, boolean show) {
        sReportManger.absSetNotificationReport(context, show);
    }

    /**
     * 用于客户端直接调用以展示报告
     *
     * @param type 简报类型 早晚简报
     */
    public static void showReport(Context context, @BRIEF_REPORT_TYPE int type) {
        // The type value is marked with BRIEF_REPORT_TYPE and passed through unchanged.
        sReportManger.absShowReport(context, type);
    }

    public abstract Initializer absGetInitializer(Context context);

    public abstract void absOpenMorningBriefReport(Context context);

    public abstract void absCloseMorningBriefReport(Context context);

    public abstract void absOpenEveningBriefReport(Context context);

    public abstract void absCloseEveningBriefReport(Context context);

    public abstract boolean absIsMorningReportOpen(Context context);

    public abstract boolean absIsEveningReportOpen(Context context);

    public abstract boolean absIsOpenNotificationReport(Context context);

    public abstract void absSetNotificationReport(Context context, boolean show);

    public abstract void absShowReport(Context context, @BRIEF_REPORT_TYPE int type);

    /**
     * Each setter returns an Initializer so calls can be chained before the final finish.
     */
    @Keep
    public abstract static class Initializer {
        /**
         * 是否自动触发简报
         */
        public abstract Initializer autoShowReport(boolean auto);

        public abstract Initializer setEventCallback(BriefReportListener cb);

        public abstract Initializer setGuideEventCallback(ReportEventListener cb);

        public abstract Initializer setAdConfig(Descriptor config);

        public abstract Initializer setAdViewBinder(NativeViewConfig binder);

        public abstract Initializer setAdLoadListener(AbstractCardListener listener);

        /**
         * Takes a duration in milliseconds.
         */
        public abstract Initializer seteportRealShowTime(int millis);

        public abstract Initializer setReportInfoListener(ReportInfoListener listener);

        public abstract Initializer setAppName(String appName);

        public abstract Initializer setAppIcon(@DrawableRes int id);

        /**
         * Commits the collected settings; until this runs, the setters have no visible effect.
         */
        public abstract void finish();
    }

    /**
     * 提供给客户端的接口，返回应展示简报的应用包名
     */
    public interface ReportInfoListener {
        /**
         * Returns the package name that should show reports.
         */
        String getReportPackage(Context context);
    }

    /**
     * Declares no retention, so the default class retention applies; it only marks int report-type
     * parameters.
     */
    public @interface BRIEF_REPORT_TYPE {
    }
}
