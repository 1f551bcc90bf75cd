package unnamed;

import android.content.Context;
import android.util.Log;

import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.util.Map;

/**
 * Sets up event reporting: every event that StatisticalManager sends is written to the log.
 */
public class AppInitializer {
    public static void init(Context context) {
        StatisticalManager.getInstance().setLogger(new EventCallback() {
            @Override
            public void onEvent(int platform, String id, Map<String, String> params) {
                Log.d(StatisticalManager.EVENT_LOG_TAG, platform + " " + id + (params == null ? "" : " " + params));
            }
        });
    }
}
