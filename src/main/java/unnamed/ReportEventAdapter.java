/*
 * Gives each ReportEventListener guide callback an empty body, so a listener extends this class
 * and overrides just the guide events it needs, while the rest do nothing.
 */
package unnamed;

import android.app.Activity;

public class ReportEventAdapter implements ReportEventListener {
    @Override
    public void onGuideShow(Activity activity, int type, int code) {

    }

    @Override
    public void onGuideSetting(Activity activity, int type, int code) {

    }

    @Override
    public void onGuideClose(Activity activity, int type, int code) {

    }

    @Override
    public void onGuideBack(Activity activity, int type, int code) {

    }

    @Override
    public void onGuideCheck(Activity activity, int type, int code) {

    }
}
