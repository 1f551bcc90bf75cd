/*
 * Shows and closes floating windows. show picks a window implementation suited to the device and
 * passes it the intent. cancel closes a shown window by broadcasting its component id to any
 * observer registered for that id.
 */
package com.welnodor.sdk.lib.floatwindow.api;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.IntDef;

import com.welnodor.sdk.lib.floatwindow.WindowDisappearObserver;

import java.util.Arrays;

import unnamed.CompatPopWindow;
import unnamed.DefaultRomChecker;
import unnamed.RomChecker;
import unnamed.SystemOverlayPopWindow;
import unnamed.ToastPopWindow;

public final class FloatWindowService {

    /**
     * Empty, so no manufacturer is excluded from the legacy check.
     */
    private static final String[] excludedManufacturers = new String[0];

    /**
     * Static and shared by every call; its answer is checked first when choosing the window type.
     */
    private static RomChecker romChecker = new DefaultRomChecker();


    /**
     * A null intent throws IllegalArgumentException, and each call builds a new window object.
     */
    public static void show(Context context, Intent intent) {
        if (intent == null) {
            throw new IllegalArgumentException();
        }

        PopWindow popWindow = createPopWindow(context);
        popWindow.show(intent);
    }

    public static void cancel(Context context, String componentId) {
        WindowDisappearObserver.sendCancelBroadcast(context, componentId);
    }

    /**
     * Checks in a fixed order: the rom checker wins first, then the legacy API range, then the
     * toast window as the fallback. For example, when the checker returns false on API 23 the
     * result is COMPAT, and on API 28 it is TOAST.
     */
    @PopType
    private static int getPopType(Context context) {
        if (romChecker.check(context)) {
            return PopType.SYSTEM;
        } else if (isLegacyDevice()) {
            return PopType.COMPAT;
        } else {
            return PopType.TOAST;
        }
    }

    private static PopWindow createPopWindow(Context context) {
        PopWindow popWindow;
        int popType = getPopType(context);
        switch (popType) {
            case PopType.COMPAT:
                popWindow = new CompatPopWindow(context);
                break;
            case PopType.SYSTEM:
                popWindow = new SystemOverlayPopWindow(context);
                break;
            case PopType.TOAST:
            // Unknown values also fall back to the toast window.
            default:
                popWindow = new ToastPopWindow(context);
                break;
        }
        return popWindow;
    }

    /**
     * True from API 19 up to and including API 24; because the exclusion list is empty, the
     * manufacturer part never excludes a device.
     */
    private static boolean isLegacyDevice() {
        return !Arrays.asList(excludedManufacturers).contains(Build.MANUFACTURER.toUpperCase()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1;
    }

    @IntDef({PopType.TOAST, PopType.COMPAT, PopType.SYSTEM})
    public @interface PopType {
        int TOAST = 1;
        int COMPAT = 2;
        int SYSTEM = 3;
    }

    public @interface DropWay {
    }
}
