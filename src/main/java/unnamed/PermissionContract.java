package unnamed;

/**
 * MVP contract for permission-related screens.
 */
public interface PermissionContract {

    /**
     * View interface for permission results.
     */
    interface PermissionView extends MvpView {
        /**
         * StoragePermissionPresenter passes true when a storage rationale applies.
         */
        void onPermissionResult(boolean granted);
    }

    /**
     * Presenter interface for permission logic.
     */
    interface PermissionPresenter extends Detachable<PermissionView> {
    }
}
