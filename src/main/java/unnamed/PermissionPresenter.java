/*
 * On Android 6 and later, checks storage permission. If it is missing, opens the permission screen
 * and tells the view. Otherwise, and on older versions, starts the launch activity.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.welnodor.sdk.lib.basewidget.permission.PermissionActivity;

public class PermissionPresenter extends AttachableHolder<SplashPermissionContract.View2> implements SplashPermissionContract.Presenter {
    public void checkPermission(Context context) {
        // Runtime permissions exist only from API level M, so older devices go straight to launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.hasStoragePermission(context)) {
                PermissionActivity.start(context);
                getAttached().showPermissionDenied();
                return;
            }
        }

        onPermissionGranted(context);
    }

    private void onPermissionGranted(Context context) {
        ReportPushInitializer.startLaunchActivity(context);
    }
}
