/*
 * Supplies a SyncManager whose two abstract hooks make the app a group of one.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The default sync manager: this app alone, holding its own data.
 */
public class SyncManagerFactory {
    public static SyncManager create(Context context) {
        return new SyncManager() {
            @Override
            public List<SyncAppInfo> getSyncInfos(Context context) {
                // No other apps: a new empty list on each call.
                return new ArrayList<>();
            }

            @Override
            public SyncAppInfo getSyncAppInfo(Context context) {
                // Same package as getCurrentAppInfo gives, so the main app is this app.
                return new SyncAppInfo(context.getPackageName());
            }
        };
    }
}
