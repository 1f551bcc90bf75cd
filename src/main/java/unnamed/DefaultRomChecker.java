package unnamed;

import android.content.Context;

/**
 * Applies no device-specific rule and returns the PermissionUtils2.hasPermission result.
 */
public class DefaultRomChecker implements RomChecker {

    @Override
    public boolean check(Context context) {
        return PermissionUtils2.hasPermission(context);
    }
}
