package unnamed;

import android.view.ViewGroup;

/**
 * Base for ads that render into a container and must be released afterwards.
 */
public abstract class AdError2 {

    public abstract void render(ViewGroup container);
    public abstract void release();


}
