/*
 * Declares the public API for privacy consent: display settings (version, icon, name, policy and
 * terms URLs), dialogs that ask for or explain consent, persisted agree and refuse flags, and
 * canSendEvent. canSendEvent turns those flags and a privacy level into a yes or no for sending an
 * event. init should run first so that calls given a null context can fall back to the stored
 * application context.
 */
package com.welnodor.sdk.lib.statistical.privacy;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public abstract class PrivacyManager {

    public abstract PrivacyManager setVersion(int version);
    public abstract int getVersion();

    public abstract PrivacyManager setIconRes(@DrawableRes int icon);
    @DrawableRes
    public abstract int getIconRes();

    public abstract PrivacyManager setNameRes(@StringRes int name);
    @StringRes
    public abstract int getNameRes();

    public abstract PrivacyManager setPrivacyUrl(String webUrl);
    public abstract String getPrivacyUrl();

    public abstract PrivacyManager setTermsOfUse(String webUrl);
    public abstract String getTermsOfUse();

    public abstract PrivacyManager init(Context context);

    public abstract void showPrivacyDialog(Activity activity, DialogCallback callback);
    public abstract void showDescOfPrivacyDialog(Activity activity, DialogCallback callback);
    public abstract void showDescOfTermsDialog(Activity activity, DialogCallback callback);

    public abstract void setUserRefusedAuthorizeDataCollection(Context context, boolean refused);
    public abstract boolean isUserRefusedAuthorizeDataCollection(Context context);
    public abstract void setUserAgreeAuthorizeDataCollection(Context context, boolean agree);
    public abstract boolean isUserAgreeAuthorizeDataCollection(Context context);

    public abstract boolean needShowPrivacyDialog(Context context);

    /**
     * When needConfirm is false the implementation answers true without looking at consent.
     */
    public abstract boolean canSendEvent(Context context, boolean needConfirm);

    /**
     * 设置隐私等级
     * @param level 隐私等级
     * @return PrivacyManager
     */
    public abstract PrivacyManager setPrivacyLevel(Context context, @Level int level);

    /**
     * 隐私等级
     * @return 隐私等级
     */
    public abstract int getPrivacyLevel(Context context);

    public static PrivacyManager getInstance() {
        return ImplUtil.getInstance(PrivacyManager.class);
    }

    /**
     * Marker annotations with no members and CLASS retention, so nothing checks them at run time.
     * PrivacyManagerImpl reports status 0 for undecided or a finishing activity, 1 for refused and
     * 2 for agreed.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface Status {
    }

    @Target({ElementType.PARAMETER})
    @Retention(RetentionPolicy.CLASS)
    public @interface Level {
    }

    /**
     * onDialogShown fires right after show(); onDialogResult fires on dismiss, or at once without
     * showing if the activity is already finishing.
     */
    public interface DialogCallback {
         void onDialogShown();
         void onDialogResult(@Level int level, @Status int status);
    }
}
