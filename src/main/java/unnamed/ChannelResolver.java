package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The build's install channel, from the manifest's meta-data CHANNEL (its name) and CHANNEL_ID
 * (its number; a positive id marks the weather app itself rather than a theme package).
 */
public class ChannelResolver {
    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static String getChannel(Context context) {
        return metaData(context).getString("CHANNEL", "");
    }

    public static int getChannelId(Context context) {
        return metaData(context).getInt("CHANNEL_ID", 0);
    }
}
