/*
 * Declares a view that can be told permission was denied, and a presenter bound to it.
 */
package unnamed;

public class SplashPermissionContract {
    public interface View2 extends MvpView {
        void showPermissionDenied();
    }

    interface Presenter extends Detachable<View2> {}
}
