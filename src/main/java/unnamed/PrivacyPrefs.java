/*
 * Static flags in one private preferences file recording the user's data-collection consent,
 * whether the GDPR and privacy dialogs were shown, and an EEA-user value. Consent keys carry the
 * PrivacyManager version as a suffix, so raising that version starts consent over from the
 * defaults. The dialog-shown flags and the EEA value carry no version.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.statistical.privacy.PrivacyManager;

public class PrivacyPrefs {
    private static final String KEY_PREF_NAME = "_statistical_lib_preference";

    /**
     * 用户拒绝GDPR认证
     */
    public static void setUserRefusedAuthorize(Context context, boolean value) {
        context.getSharedPreferences(KEY_PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(withVersion("_user_refused_authorize_data_collection"), value)
                .apply();
    }

    public static boolean isUserRefusedAuthorize(Context context) {
        // Defaults to false, including right after a version change, since the versioned key is
        // then new.
        return context.getSharedPreferences(KEY_PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(withVersion("_user_refused_authorize_data_collection"), false);
    }

    /**
     * 用户已经认证GDPR
     */
    public static void setUserAgreeAuthorize(Context context, boolean value) {
        context.getSharedPreferences(KEY_PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(withVersion("_user_agree_authorize_data_collection"), value)
                .apply();
    }

    public static boolean isUserAgreeAuthorize(Context context) {
        return context.getSharedPreferences(KEY_PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(withVersion("_user_agree_authorize_data_collection"), false);
    }

    /**
     * Appends the version only when it is positive. Example: version 3 turns
     * "_user_agree_authorize_data_collection" into "_user_agree_authorize_data_collection_3",
     * while version 0 leaves the base key as is.
     */
    private static String withVersion(String base) {
        int version = PrivacyManager.getInstance().getVersion();
        if (version>0){
            base = base + "_" + version;
        }
        return base;
    }

    /**
     * 标签位
     */
    public static void setShowedGdprDialog(Context context, boolean value) {
        context.getSharedPreferences(KEY_PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("_has_showed_gdpr_dialog", value).apply();
        // Also marks the privacy dialog as shown, even when value is false.
        setShowedPrivacyDialog(context);
    }

    public static boolean isShowedGdprDialog(Context context) {
        return context.getSharedPreferences(KEY_PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean("_has_showed_gdpr_dialog", false);
    }

    /**
     * The single-argument form always stores true.
     */
    public static void setShowedPrivacyDialog(Context context){
        context.getSharedPreferences(KEY_PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("_has_showed_privacy_dialog", true).apply();
    }

    public static void setShowedPrivacyDialog(Context context, boolean value){
        context.getSharedPreferences(KEY_PREF_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean("_has_showed_privacy_dialog", value).apply();
    }

    public static boolean isShowedPrivacyDialog(Context context){
        return context.getSharedPreferences(KEY_PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean("_has_showed_privacy_dialog", false);
    }

    /**
     * Stored as an int; reads default to 0 when never set.
     */
    public static void setEeaUser(Context context, int value) {
        context.getSharedPreferences(KEY_PREF_NAME, Context.MODE_PRIVATE)
                .edit().putInt("_is_eea_user", value).apply();
    }

    public static int getEeaUser(Context context) {
        return context.getSharedPreferences(KEY_PREF_NAME, Context.MODE_PRIVATE)
                .getInt("_is_eea_user", 0);
    }

}
