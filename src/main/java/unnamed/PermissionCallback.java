package unnamed;

import java.util.List;

/**
 * Listener for async permission request results.
 */
public interface PermissionCallback {

    /**
     * Called when the requested permissions are granted.
     */
    void onGranted(List<String> options);

    /**
     * Called when one or more permissions are denied.
     */
    void onDenied(List<String> options);

    /**
     * Called after onGranted or onDenied.
     */
    void onFinished();
}
