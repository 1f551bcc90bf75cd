package unnamed;

/**
 * Outcome callback of a permission request.
 */
public interface PermissionAction<T> {
    void onAction(T data);
}
