/*
 * Base for native ad holders; its constants name the serial and parallel load modes.
 */
package unnamed;

import android.view.ViewGroup;

public abstract class AdImpressionInfo {
    public static final int AD_TYPE_SERIAL = 1;
    public static final int AD_TYPE_PARALLEL = 2;

    public abstract void load();



    public abstract void render(ViewGroup container);


}
