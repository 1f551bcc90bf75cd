/*
 * Checks and requests runtime permissions. hasPermissions checks each permission through
 * PermissionUtil. createPermissionCompat wraps a FragmentActivity: its permission() yields a
 * Request and its setting() yields a Pipeline. Both hand themselves to a single headless
 * RequestFragment, found or added under a fixed tag, which receives the system result and passes
 * it back once. The Request sorts the permissions into granted and denied, and the Pipeline calls
 * its listener. Callbacks must be set before start() or execute(), because those read them.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * True when every permission is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not granted; an empty argument list skips the loop
        // and counts as all granted.
        for (String permission : permissions) {
            if (PermissionUtil.checkPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fine or coarse location is enough, as GeoLocationManagerImpl asks.
     */
    public static boolean hasLocationPermission(Context context) {
        // Two separate checks joined by or, so holding either location permission is enough.
        return hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Permission requests run from the given activity, which must be a FragmentActivity: a
     * headless fragment asks and receives the answer.
     */
    public static PermissionCompat createPermissionCompat(Context context) {
        return new PermissionCompat((FragmentActivity) context);
    }

    public static class PermissionCompat {
        private final FragmentActivity activity;

        PermissionCompat(FragmentActivity activity) {
            this.activity = activity;
        }

        /**
         * Returns the same object unchanged, so it is only a step in the call chain.
         */
        public PermissionCompat runtime() {
            return this;
        }

        public Request permission(String... permissions) {
            return new Request(activity, permissions);
        }

        /** Opens the app's system settings page; the listener runs when the user comes back. */
        public Pipeline setting() {
            return new Pipeline() {
                private Listener listener;

                @Override
                public Pipeline addListener(Listener listener) {
                    // A later call replaces the earlier listener; if none is added, the settings
                    // result is ignored.
                    this.listener = listener;
                    return this;
                }

                @Override
                public void execute() {
                    RequestFragment fragment = RequestFragment.attach(activity);
                    fragment.settingListener = listener;
                    // Started through the fragment so the result comes back to its
                    // onActivityResult under CODE_SETTING.
                    fragment.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null)), RequestFragment.CODE_SETTING);
                }
            };
        }
    }

    public static class Request {
        private final FragmentActivity activity;
        private final String[] permissions;
        private PermissionAction<List<String>> granted;
        private PermissionAction<List<String>> denied;

        Request(FragmentActivity activity, String[] permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }

        public Request onGranted(PermissionAction<List<String>> action) {
            granted = action;
            return this;
        }

        public Request onDenied(PermissionAction<List<String>> action) {
            denied = action;
            return this;
        }

        /** Answers at once when all are held; otherwise asks the user. */
        public void start() {
            // When everything is already held, the granted callback gets the full list at once and
            // no fragment is attached.
            if (hasPermissions(activity, permissions)) {
                if (granted != null) {
                    granted.onAction(java.util.Arrays.asList(permissions));
                }
                return;
            }
            RequestFragment fragment = RequestFragment.attach(activity);
            // The fragment is shared by tag, so this replaces any request still waiting on it.
            fragment.request = this;
            fragment.requestPermissions(permissions, RequestFragment.CODE_PERMISSION);
        }

        void onResult(String[] asked, int[] results) {
            List<String> deniedList = new ArrayList<>();
            for (int i = 0; i < asked.length; i++) {
                // A missing result counts as denied; e.g. asked [A, B] with results [GRANTED]
                // gives deniedList [B], so only denied runs, with [B].
                if (results.length <= i || results[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedList.add(asked[i]);
                }
            }
            // An empty asked array leaves deniedList empty, so granted runs with an empty list.
            if (deniedList.isEmpty()) {
                if (granted != null) {
                    granted.onAction(java.util.Arrays.asList(asked));
                }
            } else if (denied != null) {
                denied.onAction(deniedList);
            }
        }
    }

    /** Headless fragment that receives the permission and settings results. */
    public static class RequestFragment extends Fragment {
        static final String TAG = "permission_request";
        static final int CODE_PERMISSION = 1;
        static final int CODE_SETTING = 2;
        Request request;
        Pipeline.Listener settingListener;

        static RequestFragment attach(FragmentActivity activity) {
            RequestFragment fragment = (RequestFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new RequestFragment();
                // commitNow attaches the fragment synchronously, so the requestPermissions or
                // startActivityForResult call made right after runs on an attached fragment.
                activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
            }
            return fragment;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode == CODE_PERMISSION && request != null) {
                // The field is cleared before the callback runs, so a callback that starts a new
                // request keeps it, and a repeated result finds nothing to deliver.
                Request done = request;
                request = null;
                done.onResult(permissions, grantResults);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The resultCode is not checked: the listener runs however the user left the settings
            // page, and it runs only once.
            if (requestCode == CODE_SETTING && settingListener != null) {
                Pipeline.Listener done = settingListener;
                settingListener = null;
                done.onDone();
            }
        }
    }
}
