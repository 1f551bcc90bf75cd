package unnamed;

import android.content.Context;

/**
 * Applies no device-specific rule and returns the OverlayPermission.hasPermission result.
 */
public class DefaultRomChecker implements RomChecker {

    @Override
    public boolean check(Context context) {
        return OverlayPermission.hasPermission(context);
    }
}
