package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Presenter that manages storage permission requests and app navigation.
 */
public class StoragePermissionPresenter
        extends AttachableHolder<PermissionContract.PermissionView>
        implements PermissionContract.PermissionPresenter {

    /**
     * Request all required app permissions and navigate if granted.
     *
     * @param activity host activity
     */
    public void requestRequiredPermissions(final Activity activity) {
        // Location, storage and phone state are requested together.
        requestPermissions(activity, PermissionHelper.REQUIRED_PERMISSIONS);
    }

    private void requestPermissions(final Activity activity, String... permissions) {
        PermissionHelper.requestPermissions(activity, new PermissionCallback() {
            @Override
            public void onGranted(List<String> options) {
                // A grant proceeds even when no view is attached.
                openMainActivity(activity);
            }

            @Override
            public void onDenied(List<String> options) {
                // With no attached view, a denial does nothing.
                if (getAttached() != null) {
                    // Only the storage rationale is consulted, whichever permission was denied.
                    boolean shouldShowRationale = RationaleUtils.shouldShowRationale(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (shouldShowRationale) {
                        if (getAttached() != null) {
                            getAttached().onPermissionResult(true);
                        }
                    } else if (PermissionHelper.hasStoragePermission(activity)) {
                        openMainActivity(activity);
                    } else if (getAttached() != null) {
                        getAttached().onPermissionResult(false);
                    }
                }
            }

            @Override
            public void onFinished() {
            }
        }, permissions);
    }

    /**
     * Open the next activity past the permission check and finish this one.
     *
     * @param context context
     */
    public void openMainActivity(Activity context) {
        // The first-open flag is cleared before leaving.
        AppPrefs.getInstance(context).clearMainAppFirstOpen(context);

        Intent intent = new Intent(context, ReportPushInitializer.getReportActivity());
        // This extra lets the next activity bypass the permission check.
        intent.putExtra("skip_permission_check", true);
        context.startActivity(intent);
        // Finishing removes this activity from the back stack.
        context.finish();
    }

    /** Force-exit the application process. */
    public void exitApp() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid());
            // Runs only if killProcess returns.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request the storage permission directly, or run the settings request and
     * continue if the permission was granted.
     *
     * @param context        launch context
     * @param requestAfterFirstLaunch whether to request the permission directly
     */
    public void requestStoragePermission(final Activity context, boolean requestAfterFirstLaunch) {
        // true requests at runtime. false goes through the settings request and then rechecks
        // storage.
        if (requestAfterFirstLaunch) {
            requestPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            PermissionHelper.requestPermission(context, new PermissionDeniedCallback() {
                @Override
                public void onDenied() {
                    if (PermissionHelper.hasStoragePermission(context)) {
                        openMainActivity(context);
                    } else {
                        // Without storage permission the activity closes.
                        context.finish();
                    }
                }
            });
        }
    }
}
