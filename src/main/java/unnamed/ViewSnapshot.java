/*
 * Holds one View reference in a public mutable field; RecentViewStore keeps these in its list.
 */
package unnamed;

import android.view.View;

public class ViewSnapshot {
    public View view;

    public ViewSnapshot(View view) {
        this.view = view;
    }

}
