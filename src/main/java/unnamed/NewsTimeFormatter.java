package unnamed;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NewsTimeFormatter {

    /** A token counts as valid until its stored expiry time. */
    public static boolean isTokenValid(Context context) {
        return NewsConfig.getTokenExpireTime(context) > System.currentTimeMillis() / 1000;
    }

    /** "5 minutes ago" and the like, in the device language. */
    public static String formatRelativeTime(Context context, long timeMillis) {
        return DateUtils.getRelativeTimeSpanString(timeMillis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** 刚刚, n分钟前, n小时前, n天前, then the date. */
    public static String formatRelativeTimeZh(long timeMillis) {
        long minutes = (System.currentTimeMillis() - timeMillis) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMillis));
    }

    /** seconds as m:ss, or h:mm:ss from one hour */
    public static String formatDuration(long seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
