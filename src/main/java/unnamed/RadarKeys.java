package unnamed;

import android.content.Context;

/**
 * Key the radar page's init call takes. The app keeps its key hidden; none is shipped here.
 */
public class RadarKeys {
    public static String getKey(Context context) {
        return "";
    }
}
