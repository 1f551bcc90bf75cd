package unnamed;

import android.content.Context;

/**
 * Reads the Google advertising id. Google Play services are not part of this build, so there is no
 * advertising id and callers fall back to their other ids.
 */
public class AdvertisingIdHelper {
    private static AdvertisingIdHelper instance;

    public static synchronized AdvertisingIdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertisingIdHelper();
        }
        return instance;
    }

    public String getAdvertisingId() {
        return null;
    }
}
