/*
 * Abstract source of a weather background video view and a drawable resource id, both chosen from
 * a weather id and a day flag.
 */
package unnamed;

import android.content.Context;
import android.view.SurfaceView;

public abstract class BackgroundFactory {
    public abstract SurfaceView createVideoView(Context context, int weatherId, boolean isDay);

    public abstract int getIconResId(Context context, int weatherId, boolean isDay);
}
