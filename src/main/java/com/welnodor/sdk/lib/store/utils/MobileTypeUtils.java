/*
 * Reads the device manufacturer string from the platform build information.
 */
package com.welnodor.sdk.lib.store.utils;

import android.os.Build;

public final class MobileTypeUtils {

    public static final String getManufacturer(){
        return Build.MANUFACTURER;
    }

    public @interface MobileTypeName {

    }
}
