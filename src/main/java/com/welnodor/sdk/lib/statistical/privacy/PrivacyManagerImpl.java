/*
 * Implements consent handling on top of PrivacyPrefs: the agree and refuse flags are stored there
 * and kept mutually exclusive, while display settings and the privacy level live only in fields.
 * init runs once per instance, migrates older dialog-shown flags into the agree and refuse flags,
 * keeps the application context for null-context calls, and fixes whether the user counts as EEA.
 * canSendEvent combines that EEA result, mLevel and the stored flags. Dialog outcomes are reported
 * by reading the stored flags when the dialog is dismissed.
 */
package com.welnodor.sdk.lib.statistical.privacy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Keep;

import java.util.Locale;

import unnamed.PrivacyConsentDialog;
import unnamed.PrivacyPolicyDialog;
import unnamed.PrivacyPrefs;

@Keep
class PrivacyManagerImpl extends PrivacyManager {

    /**
     * Comma-separated two-letter country codes; isEEAUser tests membership with String.contains on
     * the default locale's country.
     */
    private static final String EEA_LIST = "AT,BE,BG,CY,HR,CZ,DK,EE,FI,FR,DE,GR,HU,IE,IT,LV,LT,LU,MT,NL,PL,PT,RO,SK,SI,ES,SE,CH,GB,IS,LI,NO";

    /**
     * EEA
     */
    private Boolean mIsEEAUser;

    /**
     * Set at the start of init, so later calls, including the one from needShowPrivacyDialog,
     * return at once.
     */
    private boolean mIsInited = false;

    private int mIcon;
    private int mName;

    /**
     * Level for non-EEA users, 1 by default; held only in memory, so each new instance starts at 1
     * again.
     */
    public int mLevel = 1;

    private int mVersion = -1;

    private String mPrivacyUrl;
    private String mTermsOfUse;

    /**
     * Set by init; every method given a null Context uses it instead, so before init a null
     * context stays null.
     */
    private Context mApplicationContext;

    @Override
    public PrivacyManager setVersion(int version) {
        mVersion = version;
        return this;
    }

    @Override
    public int getVersion() {
        return mVersion;
    }

    @Override
    public PrivacyManager setIconRes(int icon) {
        mIcon = icon;
        return this;
    }

    @Override
    public int getIconRes() {
        return mIcon;
    }

    @Override
    public PrivacyManager setNameRes(int name) {
        mName = name;
        return this;
    }

    @Override
    public int getNameRes() {
        return mName;
    }

    @Override
    public PrivacyManager setPrivacyUrl(String webUrl) {
        mPrivacyUrl = webUrl;
        return this;
    }

    @Override
    public String getPrivacyUrl() {
        return mPrivacyUrl;
    }

    @Override
    public PrivacyManager setTermsOfUse(String webUrl) {
        mTermsOfUse = webUrl;
        return this;
    }

    @Override
    public String getTermsOfUse() {
        return mTermsOfUse;
    }

    /**
     * 是否显示隐私政策对话框
     * @param context 上下文
     * @return true: 显示
     */
    @Override
    public boolean needShowPrivacyDialog(Context context) {
        init(context);
        // Calls init first so the legacy-flag migration has run before the flags are read; true
        // only while neither agree nor refuse is stored.
        return !isUserRefusedAuthorizeDataCollection(context) && !isUserAgreeAuthorizeDataCollection(context);
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    @SuppressLint("ApplySharedPref")
    @Override
    public PrivacyManager init(Context context) {
        if (!mIsInited) {
            mIsInited = true;
            // 迁移旧的对话框标记到授权状态
            if (PrivacyPrefs.isShowedGdprDialog(context)
                    || PrivacyPrefs.isShowedPrivacyDialog(context)) {
                if (PrivacyPrefs.isUserRefusedAuthorize(context)) {
                    PrivacyManager.getInstance().setUserRefusedAuthorizeDataCollection(context, true);
                } else {
                    PrivacyManager.getInstance().setUserAgreeAuthorizeDataCollection(context, true);
                }

                PrivacyPrefs.setShowedGdprDialog(context, false);
                PrivacyPrefs.setShowedPrivacyDialog(context, false);
            }

            // Any non-Application context is swapped for its application context so the stored
            // reference does not hold an Activity.
            if (context instanceof Application) {
                mApplicationContext = context;
            } else {
                mApplicationContext = context.getApplicationContext();
            }

            // Called only to compute and cache the EEA result; the return value is discarded.
            isEEAUser(context);
        }
        return this;
    }

    /**
     * 弹出用户同意政策的对话框
     *
     * @param act 宿主
     */
    @Override
    public void showPrivacyDialog(Activity act, final DialogCallback callback) {
        Dialog dialog = new PrivacyConsentDialog(act, mIcon, mName);
        showDialog(dialog, act, callback);
    }

    /**
     * 显示隐私声明对话框
     *
     * @param act 宿主
     */
    @Override
    public void showDescOfPrivacyDialog(Activity act, final DialogCallback callback) {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(act, true, PrivacyManager.getInstance().getPrivacyUrl());
        showDialog(dialog, act, callback);
    }

    /**
     * 显示用户协议
     *
     * @param act 宿主
     */
    @Override
    public void showDescOfTermsDialog(Activity act, final DialogCallback callback) {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(act, false, PrivacyManager.getInstance().getTermsOfUse());
        showDialog(dialog, act, callback);
    }

    /**
     * 弹出对话框
     *
     * @param dialog 隐私政策对话框
     * @param callback 对话框回调
     * @param activity 上下文
     */
    private void showDialog(Dialog dialog, final Activity activity, final DialogCallback callback) {
        // A finishing activity gets status 0 immediately, and onDialogShown is never called.
        if (activity.isFinishing()) {
            if (callback != null) {
                callback.onDialogResult(mLevel, 0);
            }
            return;
        }
        // At dismiss time the stored flags decide the status in this order: refused gives 1, else
        // agreed gives 2, else 0. The level passed is mLevel, not getPrivacyLevel, so the EEA
        // override is not applied here.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(activity)) {
                    if (callback != null) {
                        callback.onDialogResult(mLevel, 1);
                    }
                } else if (PrivacyManager.getInstance().isUserAgreeAuthorizeDataCollection(activity)) {
                    if (callback != null) {
                        callback.onDialogResult(mLevel, 2);
                    }
                } else {
                    if (callback != null) {
                        callback.onDialogResult(mLevel, 0);
                    }

                }
            }
        });
        dialog.show();
        if (callback != null) {
            callback.onDialogShown();
        }
    }

    /**
     * 设置用户不同意授权数据收集的情形、注意：需要及时应用到各SDK设置中去
     *
     * @param context 上下文
     * @param isRefused true: 用户不同意 false: 用户依然选择同意
     */
    @Override
    public void setUserRefusedAuthorizeDataCollection(Context context, boolean isRefused) {
        if (context == null) {
            context = mApplicationContext;
        }
        // Refusing also clears agree, and that inner call passes false, so the two setters do not
        // recurse. Passing false touches only the refuse flag, so both flags can be false, which
        // makes needShowPrivacyDialog true again.
        PrivacyPrefs.setUserRefusedAuthorize(context, isRefused);
        if (isRefused) {
            this.setUserAgreeAuthorizeDataCollection(context,false);
        }
    }

    @Override
    public boolean isUserRefusedAuthorizeDataCollection(Context context) {
        if (context == null) {
            context = mApplicationContext;
        }
        return PrivacyPrefs.isUserRefusedAuthorize(context);
    }

    /**
     * Mirror of the refuse setter: agreeing clears refuse, while passing false only clears agree.
     */
    @Override
    public void setUserAgreeAuthorizeDataCollection(Context context, boolean isRequired) {
        if (context == null) {
            context = mApplicationContext;
        }
        PrivacyPrefs.setUserAgreeAuthorize(context, isRequired);
        if (isRequired) {
            this.setUserRefusedAuthorizeDataCollection(context, false);
        }
    }

    @Override
    public boolean isUserAgreeAuthorizeDataCollection(Context context) {
        if (context == null) {
            context = mApplicationContext;
        }
        return PrivacyPrefs.isUserAgreeAuthorize(context);
    }

    /**
     * 判断是否能发送事件
     *
     * @param context 上下文
     * @param needConfirm 是否需要条约状态控制  true:判断用户是否同意 false:无视隐私政策
     * @return boolean true:可以处理 false:不应该处理此事件
     */
    @Override
    public boolean canSendEvent(Context context, boolean needConfirm) {
        if (context == null) {
            context = mApplicationContext;
        }
        if (!needConfirm) {
            return true;
        }

        // Level 2 or more needs stored agreement, lower levels only the absence of refusal. A
        // non-EEA user at level 1 with no flags may send, but an EEA user (forced to 2) may not
        // until agreement is stored.
        if (getPrivacyLevel(context) >= 2) {
            return isUserAgreeAuthorizeDataCollection(context);
        } else {
            return !isUserRefusedAuthorizeDataCollection(context);
        }
    }

    @Override
    public PrivacyManager setPrivacyLevel(Context context, int level) {
        if (context == null) {
            context = mApplicationContext;
        }

        // Stored only in the field, not in PrivacyPrefs, and ignored for EEA users by
        // getPrivacyLevel.
        if (mLevel != level) {
            this.mLevel = level;
        }

        return this;
    }

    @Override
    public int getPrivacyLevel(Context context) {
        if (context == null) {
            context = mApplicationContext;
        }

        // 当前是EEA用户,强制高级
        if (isEEAUser(context)) {
            return 2;
        } else {
            return mLevel;
        }
    }

    /**
     * 是否欧盟用户
     */
    private boolean isEEAUser(Context context) {
        if (context == null) {
            context = mApplicationContext;
        }
        // null means not yet computed; once set, the answer stays fixed for this instance.
        if (mIsEEAUser != null) {
            return mIsEEAUser;
        }

        // Stored tri-state: 0 never computed, 1 EEA, 2 not EEA.
        int isEEA = PrivacyPrefs.getEeaUser(context);
        if (isEEA != 0) {
            // 非0,存储过的结果
            mIsEEAUser = (isEEA == 1);
        } else {
            // The locale is read only on the first computation, since the result is then
            // persisted, so later locale changes do not alter it. For example, country "DE" is
            // found in EEA_LIST and stores 1, and an empty country stores 2.
            String country = Locale.getDefault().getCountry();
            if (!country.isEmpty() && EEA_LIST.contains(country)) {
                // 第一次则存储起来
                PrivacyPrefs.setEeaUser(context, 1);
                mIsEEAUser = true;
            } else {
                // 第一次则存储起来
                PrivacyPrefs.setEeaUser(context, 2);
                mIsEEAUser = false;
            }
        }
        return mIsEEAUser;
    }
}
