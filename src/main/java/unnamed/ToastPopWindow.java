/*
 * Shows a float window by starting TransparentActivity with the caller's intent, rather than
 * adding a view to the WindowManager.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.welnodor.sdk.lib.floatwindow.impl.TransparentActivity;

public class ToastPopWindow extends BasePopWindow {

    public ToastPopWindow(Context context) {
        super(context);
    }

    @Override
    public void show(Intent intent) {
        TransparentActivity.start(getContext(), intent);
    }
}
