package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The distribution channel of this build, from the application meta-data "CHANNEL" ("" when the
 * build names none); the channel id is its number, 0 when it has none.
 */
public class ChannelResolver {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object channel = meta == null ? null : meta.get("CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getChannelId(Context context) {
        String channel = getChannel(context);
        if (TextUtils.isEmpty(channel) || !TextUtils.isDigitsOnly(channel)) {
            return 0;
        }
        return Integer.parseInt(channel);
    }
}
