/*
 * A window type that FloatWindowService can show from an intent.
 */
package com.welnodor.sdk.lib.floatwindow.api;

import android.content.Intent;

public interface PopWindow {

    void show(Intent intent);

    @interface Gravity {
    }
}
