/*
 * Implements every BriefReportListener callback with an empty body, so a listener can extend this
 * class and override only the events it needs, while any callback left alone does nothing.
 */
package unnamed;

import android.app.Activity;

public class BriefReportListenerAdapter implements BriefReportListener {
    /**
     * None of these bodies does any work, so an override loses nothing by not calling super.
     */
    @Override
    public void onCreated(Activity activity, int type, int code) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus, int type, int code) {

    }

    @Override
    public void onHomeKeyPressed(Activity activity, int type, int code) {

    }

    @Override
    public void onMoreClicked(Activity activity, int type, int code) {

    }

    @Override
    public void onFirstShown(Activity activity, int type, int code) {

    }

    @Override
    public void onCloseClicked(Activity activity, int type, int code) {

    }

    @Override
    public void onResumed(Activity activity, int type, int code) {

    }

    @Override
    public void onPaused(Activity activity, int type, int code) {

    }

    @Override
    public void onStarted(Activity activity, int type, int code) {

    }

    @Override
    public void onStopped(Activity activity, int type, int code) {

    }

    @Override
    public void onBackClicked(Activity activity, int type, int code) {

    }

    @Override
    public void onReportShown(Activity activity, int type, int code) {

    }

    @Override
    public void onBackPressed(Activity activity, int type, int code) {

    }

    @Override
    public void onDestroyed(Activity activity, int type, int code) {

    }
}
