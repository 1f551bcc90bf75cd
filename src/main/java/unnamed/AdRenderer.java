/*
 * Base for renderers; release does nothing unless a subclass overrides it.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class AdRenderer {

    public abstract void load();
    public abstract void render(ViewGroup container);
    public void release() {
    }


}
