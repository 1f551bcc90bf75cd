package unnamed;

import android.content.Context;

/**
 * The device's advertising id, which Google Play services hands out. Stand-in for a device: this
 * host has no Play services, so no id is available and callers fall back to their next source.
 */
public class AdIdProvider {

    public static class AdIdInfo {
        private final String id;

        public AdIdInfo(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Null when the device gives no advertising id.
     */
    public static AdIdInfo getAdIdInfo(Context context) {
        return null;
    }
}
