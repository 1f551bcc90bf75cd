package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Tab labels of the news channels: the channel code without its "news_" prefix, first letter
 * capitalised; "__all__" is the top stories.
 */
public class CategoryNames {

    public static String capitalizeFirst(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return channel;
        }
        if (channel.equals("__all__")) {
            return "Top";
        }
        String name = channel.startsWith("news_") ? channel.substring(5) : channel;
        return name.substring(0, 1).toUpperCase() + name.substring(1);
    }

    public static CharSequence getCategoryName(Context context, String channel) {
        return capitalizeFirst(channel);
    }
}
