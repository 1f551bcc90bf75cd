/*
 * Checks whether the app still lacks a battery-optimization exemption and, if so, can launch the
 * system request screen for a package.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

/**
 * 电池优化的工具类
 */
public final class BatteryOptimizationUtils {

    /**
     * 判断APP是否不符合"电池优化"白名单
     * 符合,返回false,不需要引导用户到"电池优化"的设置界面
     * 不符合,返回true,需要引导用户到"电池优化"的设置界面
     */
    public static boolean needsIgnoreBatteryOptimization(Context context) {
        // PowerManager.isIgnoringBatteryOptimizations exists from API 23, so older releases report
        // that no exemption is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager mPowerMgr =
                    (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return  !mPowerMgr.isIgnoringBatteryOptimizations(context.getPackageName());
        }
        return false;
    }


    public static boolean requestIgnoreBatteryOptimization(Activity context) {
        // Uses the caller's own package name.
        return requestIgnoreBatteryOptimization(context, context.getPackageName());
    }

    /**
     * 需要时跳转到系统"电池优化"授权界面
     * 已跳转返回true,不需要则返回false
     */
    public static boolean requestIgnoreBatteryOptimization(Activity context, String packageName) {
        if (needsIgnoreBatteryOptimization(context)) {
            Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + packageName));
            // Request code 564 lets the activity match the result in onActivityResult; an
            // ActivityNotFoundException is not caught here and reaches the caller.
            context.startActivityForResult(intent, 564);
            return true;
        }
        return false;
    }

}
