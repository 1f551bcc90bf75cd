/*
 * Callbacks fired when something is shown and when it is hidden.
 */
package unnamed;

/**
 * ShowHideStateListener
 */

public interface TwoStateListener {

    void onShown();

    void onHidden();

}
