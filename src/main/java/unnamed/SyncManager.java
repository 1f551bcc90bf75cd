package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The apps that share weather data: this app, the main app that holds the data, and the other
 * apps of the group.
 */
public abstract class SyncManager {
    /** The other apps of the group. */
    @NonNull
    public abstract List<SyncAppInfo> getSyncInfos(Context context);

    /** The main app, whose provider holds the data. */
    @NonNull
    public abstract SyncAppInfo getSyncAppInfo(Context context);

    /** An empty group id accepts every app. */
    public String getGroupId(Context context) {
        return "";
    }

    public SyncAppInfo getCurrentAppInfo(Context context) {
        return new SyncAppInfo(context.getPackageName());
    }

    public SyncAppInfo getMainAppInfo(Context context) {
        return getSyncAppInfo(context);
    }

    public List<SyncAppInfo> getSyncAppInfos(Context context) {
        return getSyncInfos(context);
    }
}
