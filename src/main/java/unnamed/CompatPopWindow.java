/*
 * SystemOverlayPopWindow variant that adds float windows with the TYPE_TOAST window type and
 * passes window type code 2 instead of 3.
 */
package unnamed;

import android.content.Context;
import android.view.WindowManager;

public class CompatPopWindow extends SystemOverlayPopWindow {

    public CompatPopWindow(Context context) {
        super(context);
    }

    @Override
    public void applyWindowType(WindowManager.LayoutParams params) {
        if (params == null) return;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
    }

    @Override
    public int getWindowType() {
        return 2;
    }
}
