package unnamed;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class RationaleUtils {
    /** True when the user denied the permission before without choosing "don't ask again". */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
