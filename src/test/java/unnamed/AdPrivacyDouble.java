package unnamed;

import android.app.Activity;
import android.content.Context;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;
import com.welnodor.sdk.lib.statistical.privacy.PrivacyManager;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test double for PrivacyManager while its implementation (privacy dialogs) is not in the build:
 * the user has not refused data collection. Registered only when PrivacyManagerImpl is missing.
 */
class AdPrivacyDouble extends PrivacyManager {
    static void registerIfMissing() throws Exception {
        try {
            Class.forName("com.welnodor.sdk.lib.statistical.privacy.PrivacyManagerImpl");
        } catch (ClassNotFoundException missing) {
            Field map = ImplUtil.class.getDeclaredField("sMap");
            map.setAccessible(true);
            ((Map<Class, Object>) map.get(null)).put(PrivacyManager.class, new AdPrivacyDouble());
        }
    }

    public PrivacyManager setVersion(int version) { return this; }
    public int getVersion() { return 1; }
    public PrivacyManager setIconRes(int icon) { return this; }
    public int getIconRes() { return 0; }
    public PrivacyManager setNameRes(int name) { return this; }
    public int getNameRes() { return 0; }
    public PrivacyManager setPrivacyUrl(String webUrl) { return this; }
    public String getPrivacyUrl() { return null; }
    public PrivacyManager setTermsOfUse(String webUrl) { return this; }
    public String getTermsOfUse() { return null; }
    public PrivacyManager init(Context context) { return this; }
    public void showPrivacyDialog(Activity activity, DialogCallback callback) { }
    public void showDescOfPrivacyDialog(Activity activity, DialogCallback callback) { }
    public void showDescOfTermsDialog(Activity activity, DialogCallback callback) { }
    public void setUserRefusedAuthorizeDataCollection(Context context, boolean refused) { }
    public boolean isUserRefusedAuthorizeDataCollection(Context context) { return false; }
    public void setUserAgreeAuthorizeDataCollection(Context context, boolean agree) { }
    public boolean isUserAgreeAuthorizeDataCollection(Context context) { return true; }
    public boolean needShowPrivacyDialog(Context context) { return false; }
    public boolean canSendEvent(Context context, boolean needConfirm) { return true; }
    public PrivacyManager setPrivacyLevel(Context context, int level) { return this; }
    public int getPrivacyLevel(Context context) { return 1; }
}
