package unnamed;

import android.view.ViewGroup;

/**
 * Style hook for the native ad container. The ad layouts carry their own style, so it leaves them
 * as inflated.
 */
public class AdViewStyler {
    public static void apply(ViewGroup root) {
    }
}
