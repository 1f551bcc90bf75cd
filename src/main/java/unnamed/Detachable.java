/*
 * Contract for holders that can release their attached view.
 */
package unnamed;

public interface Detachable<T extends MvpView> {

    /**
     * detach view
     */
    void detach();

}
