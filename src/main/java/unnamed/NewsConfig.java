/*
 * Reads and writes the news module's settings as keys in one private SharedPreferences file. Most
 * strings default to "" when absent. The token defaults to null and the base URL defaults to a
 * constant. Setters use apply, so a change is visible to readers in the same process at once but
 * reaches disk in the background. Related values, the token with its expiry and the region with
 * the language, are written in a single edit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the news module, kept in the "news_config" preferences. The request base URL points
 * at the news host named in stubs/hosts unless a value is stored.
 */
public class NewsConfig {
    /**
     * Used only when no request_base_url has been stored.
     */
    private static final String DEFAULT_BASE_URL = "http://news.example/";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("news_config", Context.MODE_PRIVATE);
    }

    public static String getConfigString(Context context, String key) {
        // A missing key gives "", not null, so callers can use the result without a null check.
        return prefs(context).getString(key, "");
    }

    public static void setConfigString(Context context, String key, String value) {
        // apply writes to disk in the background and does not report whether the write failed.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getRequestBaseUrl(Context context) {
        return prefs(context).getString("request_base_url", DEFAULT_BASE_URL);
    }

    public static void setRequestBaseUrl(Context context, String url) {
        setConfigString(context, "request_base_url", url);
    }

    public static String getToken(Context context) {
        // Unlike the other strings, a missing token gives null.
        return prefs(context).getString("token", null);
    }

    /** expireTime in seconds since the epoch */
    public static void setToken(Context context, String token, long expireTime) {
        // The token and its expiry are stored in one edit, so readers never see the new token with
        // an old expiry.
        prefs(context).edit().putString("token", token).putLong("token_expire_time", expireTime).apply();
    }

    public static long getTokenExpireTime(Context context) {
        // Gives 0 when no token has been saved.
        return prefs(context).getLong("token_expire_time", 0);
    }

    public static String getLocationRegion(Context context) {
        // Stays "" until setLocation stores a region.
        return getConfigString(context, "region");
    }

    public static String getLocationLanguage(Context context) {
        return getConfigString(context, "language");
    }

    public static void setLocation(Context context, String region, String language) {
        // Region and language are stored together in one edit.
        prefs(context).edit().putString("region", region).putString("language", language).apply();
    }

    public static String getAdAppid(Context context) {
        return getConfigString(context, "ad_app_id");
    }

    public static void setAdAppid(Context context, String value) {
        setConfigString(context, "ad_app_id", value);
    }

    public static String getAdUnitid(Context context) {
        return getConfigString(context, "ad_unit_id");
    }

    public static void setAdUnitid(Context context, String value) {
        setConfigString(context, "ad_unit_id", value);
    }

    public static String getAdBannerAdvertise(Context context) {
        return getConfigString(context, "ad_banner_id");
    }

    public static void setAdBannerAdvertise(Context context, String value) {
        setConfigString(context, "ad_banner_id", value);
    }

    public static boolean getAdBannerAdvertiseStatus(Context context) {
        // Gives false until a status is stored.
        return prefs(context).getBoolean("ad_banner_status", false);
    }

    public static void setAdBannerAdvertiseStatus(Context context, boolean value) {
        prefs(context).edit().putBoolean("ad_banner_status", value).apply();
    }

    public static int getAdBannerAdvertisePosition(Context context) {
        // Gives 0 until a position is stored.
        return prefs(context).getInt("ad_banner_position", 0);
    }

    public static void setAdBannerAdvertisePosition(Context context, int value) {
        prefs(context).edit().putInt("ad_banner_position", value).apply();
    }
}
