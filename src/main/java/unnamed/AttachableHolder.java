/*
 * Holds one view reference: attachView stores it, getAttached returns it, and detach clears it to
 * null.
 */
package unnamed;

public abstract class AttachableHolder<T extends MvpView> implements Detachable<T> {

    private T attached;

    public T getAttached() {
        return attached;
    }

    public void attachView(T attached) {
        this.attached = attached;
    }

    @Override
    public void detach() {
        this.attached = null;
    }
}
