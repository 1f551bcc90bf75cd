package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class OverlayPermission {

    /**
     * Whether the app may draw overlay windows (granted at install before Android M).
     */
    public static boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
