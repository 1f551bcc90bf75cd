/*
 * Persists ad-related values in one private SharedPreferences file: a long update time, the ad
 * data JSON and the ad data config string. Setters write through apply(), which queues the write
 * asynchronously. Getters return the stored value, or a fixed default when the key was never
 * written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储广告数据相关
 */
public class AdDataStorage {
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("AmberAd_Preference", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return context.getSharedPreferences("AmberAd_Preference", Context.MODE_PRIVATE).edit();
    }

    public static void setUpdateAdDataTime(Context context, long accountCategoryVersion) {
        // The accountCategoryVersion argument is stored as is under the update-time key.
        getEditor(context).putLong("update_ad_data_time", accountCategoryVersion).apply();
    }

    public static long getUpdateAdDataTime(Context context) {
        // Returns AdConstants.ZERO_TIME when no time has been saved yet.
        return getPreferences(context).getLong("update_ad_data_time", AdConstants.ZERO_TIME);
    }

    public static void setAdDataJson(Context context, String adDataJson) {
        getEditor(context).putString("ad_data_json", adDataJson).apply();
    }

    public static String getAdDataJson(Context context) {
        return getPreferences(context).getString("ad_data_json", "");
    }

    public static void setAdDataConfig(Context context, String config) {
        getEditor(context).putString("ad_data_config", config).apply();
    }

    public static String getAdDataConfig(Context context) {
        return getPreferences(context).getString("ad_data_config", "");
    }
}
