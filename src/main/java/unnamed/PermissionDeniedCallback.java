package unnamed;

/**
 * Callback for the permission settings request.
 */
public interface PermissionDeniedCallback {
    /**
     * This runs when the settings request finishes, whatever the result, so recheck the
     * permission.
     */
    void onDenied();
}
