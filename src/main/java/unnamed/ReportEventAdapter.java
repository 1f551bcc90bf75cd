package unnamed;

import android.app.Activity;

/**
 * Empty implementations of every ReportEventListener method. Extend this class and override only
 * the events needed.
 */
public class ReportEventAdapter implements ReportEventListener {
    @Override
    public void onReportStart(Activity activity, int type, int code) {

    }

    @Override
    public void onReportPause(Activity activity, int type, int code) {

    }

    @Override
    public void onReportResume(Activity activity, int type, int code) {

    }

    @Override
    public void onReportStop(Activity activity, int type, int code) {

    }

    @Override
    public void onReportDestroy(Activity activity, int type, int code) {

    }
}
