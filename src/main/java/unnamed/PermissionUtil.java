/*
 * Thin wrapper over ContextCompat.checkSelfPermission; PermissionUtils calls it once per
 * permission when checking a set.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionUtil {
    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this app.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
