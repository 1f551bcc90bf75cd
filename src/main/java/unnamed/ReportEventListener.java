package unnamed;

import android.app.Activity;

import com.welnodor.sdk.lib.report.ReportManger;

/**
 * Events of the report guide dialog, where type is a BRIEF_REPORT_TYPE value. ReportEventAdapter
 * supplies empty defaults.
 */
public interface ReportEventListener {
    void onGuideShow(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onGuideSetting(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onGuideClose(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onGuideBack(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);

    void onGuideCheck(Activity activity, @ReportManger.BRIEF_REPORT_TYPE int type, int code);
}
