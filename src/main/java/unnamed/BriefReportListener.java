/*
 * Declares fourteen report screen callbacks: seven follow the screen's life (created, started,
 * resumed, paused, stopped, destroyed, focus change), five report user actions (home key, more,
 * close, back click, back press) and two report showing (first shown, report shown). Every one
 * receives the activity, a report type and an int code.
 */
package unnamed;

import android.app.Activity;

import com.welnodor.sdk.lib.report.ReportManger;

/**
 * Callbacks from the report screen, where type is one of the BRIEF_REPORT_TYPE values and style
 * the report style shown. BriefReportListenerAdapter supplies empty defaults for all of them.
 */
public interface BriefReportListener {


    void onCreated(Activity activity,  @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    /**
     * The only callback with an extra argument, the new focus state, which comes before type and
     * code.
     */
    void onWindowFocusChanged(Activity activity, boolean hasFocus, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onHomeKeyPressed(Activity activity,  @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onMoreClicked(Activity activity,  @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onFirstShown(Activity activity,  @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onCloseClicked(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onResumed(Activity activity,  @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onPaused(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onStarted(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onStopped(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    /**
     * Separate from onBackPressed, so a listener that wants both back events overrides both
     * methods.
     */
    void onBackClicked(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onReportShown(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onBackPressed(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onDestroyed(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);
}
