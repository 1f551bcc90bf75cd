/*
 * Base for PopWindow implementations that keeps the Context given at construction for subclasses
 * to use.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.floatwindow.api.PopWindow;

public abstract class BasePopWindow implements PopWindow {

    private Context context;

    public BasePopWindow(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
