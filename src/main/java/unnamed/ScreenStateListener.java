/*
 * Receives screen on and off events, together with the context kept by ScreenStateManager.
 */
package unnamed;

import android.content.Context;

public interface ScreenStateListener {
    void onScreenOn(Context context);

    void onScreenOff(Context context);
}
