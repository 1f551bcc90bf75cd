/*
 * Single-method interface that hands out an ActivityResultListener chosen by the implementer.
 */
package unnamed;

public interface ResultListenerProvider {
    ActivityResultListener getResultListener();
}
