package unnamed;

/**
 * Marker for the views that presenters attach to.
 */
public interface MvpView {
}
