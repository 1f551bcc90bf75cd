/*
 * Reports whether the device runs below N_MR1, API level 25, so API 24 and older give true.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public class BuildVersionChecker {

    public static boolean isBelowApi25(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return true;
        } else {
            return false;
        }
    }
}
