package unnamed;

import android.Manifest;
import android.content.Context;

import java.util.List;

/**
 * Utility methods for requesting runtime permissions.
 */
public class PermissionHelper {

    /** Permissions requested together by the permission presenter. */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Run the permission settings request and notify the callback when it is done.
     *
     * @param context   context triggering the request
     * @param callback  listener invoked when the request is done
     */
    public static void requestPermission(Context context,
                                          final PermissionDeniedCallback callback) {
        // onDenied runs on completion whatever the outcome, and callback must be non-null. Callers
        // recheck the permission themselves.
        PermissionUtils.createPermissionCompat(context).runtime().setting()
                .addListener(new Pipeline.Listener() {
                    @Override
                    public void onDone() {
                        callback.onDenied();
                    }
                })
                .execute();
    }

    /**
     * Request multiple permissions with a result callback.
     *
     * @param context    context triggering the request
     * @param callback   listener for grant/deny outcome
     * @param permissions permissions to request
     */
    public static void requestPermissions(Context context,
                                           final PermissionCallback callback,
                                           String... permissions) {
        // Each outcome calls its own callback and then onFinished, so onFinished follows once per
        // reported result.
        PermissionUtils.createPermissionCompat(context).runtime().permission(permissions)
                .onGranted(new PermissionAction<List<String>>() {
                    @Override
                    public void onAction(List<String> options) {
                        callback.onGranted(options);
                        callback.onFinished();
                    }
                })
                .onDenied(new PermissionAction<List<String>>() {
                    @Override
                    public void onAction(List<String> options) {
                        callback.onDenied(options);
                        callback.onFinished();
                    }
                })
                .start();
    }

    /**
     * Check whether WRITE_EXTERNAL_STORAGE permission has been granted.
     *
     * @param context to query permission state
     * @return true if storage permission is granted
     */
    public static boolean hasStoragePermission(Context context) {
        // Only storage is checked, not the other REQUIRED_PERMISSIONS entries.
        return PermissionUtils.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
