/*
 * A callback that reports the position of the page just selected.
 */
package unnamed;

public interface PositionListener {
    void onPageSelected(int position);
}
