/*
 * Full-screen, non-cancelable consent dialog whose body text embeds clickable privacy-policy and
 * terms links. The constructor builds everything at once: views, title and icon, body text, the
 * agree listener and the cancel rules. Each link opens a description dialog through
 * PrivacyManager, with this dialog as its callback. That dialog's result comes back through
 * onDialogResult and rebuilds the body text for the agreed or refused state. The agree button
 * records agreement unless a refusal is already stored, then closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.welnodor.sdk.lib.statistical.privacy.PrivacyManager;

/**
 * 展示隐私政策权限申请。
 */
public class PrivacyConsentDialog extends Dialog implements View.OnClickListener, PrivacyManager.DialogCallback {
    private Context context;

    @DrawableRes
    private int iconRes;
    @StringRes
    private int titleRes;
    private ImageView iconView;
    private TextView titleView;
    private Button agreeButton;
    private TextView contentView;
    private int privacyLevel;

    /**
     * 展示隐私政策权限申请。
     *
     * @param context  Context需为Activity，点击链接时会转换为Activity。
     * @param iconRes  标题图标的resId，0则不设置
     * @param titleRes 标题文字的resId，0则不设置
     */
    public PrivacyConsentDialog(@NonNull Context context, @DrawableRes int iconRes, @StringRes int titleRes) {
        super(context, R.style.PrivacyConsentDialogTheme);
        this.context = context;
        privacyLevel = PrivacyManager.getInstance().getPrivacyLevel(context);
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        setupDialog();
    }

    private void setupDialog() {
        // bindViews must run first: it inflates the layout and looks up the views that the next
        // two steps dereference.
        bindViews();
        applyResources();
        setupListeners();
        setupWindow();
    }

    private void setupWindow() {
        // Together these block both outside touches and the back key, so the agree button is the
        // dialog's only own way to close.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void bindViews() {
        setContentView(R.layout.dialog_privacy_consent);
        iconView = findViewById(R.id.privacy_consent_icon);
        titleView = findViewById(R.id.privacy_consent_title);
        agreeButton = findViewById(R.id.privacy_consent_agree_button);
        contentView = findViewById(R.id.privacy_consent_content);
    }

    /**
     * 应用资源
     */
    private void applyResources() {
        if (titleRes != 0) {
            titleView.setText(titleRes);
        }
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
        }
        // State 0 tells updateContent to derive the real state from stored consent.
        updateContent(0);
    }

    /**
     * 按状态更新内容：0=未选择，1=拒绝，2=同意
     */
    private void updateContent(int state) {
        // Stored agreement wins over stored refusal; with neither, the state stays 0 and the
        // neutral template is used. Example: agree=false and refused=true gives state 1, the
        // reject template.
        if (state==0){
            if(PrivacyManager.getInstance().isUserAgreeAuthorizeDataCollection(context)){
                state = 2;
            }
            else if(PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(context)){
                state = 1;
            }
        }
        Resources resource = context.getResources();

        String privacyStr = resource.getString(R.string.title_d_auth_pp);
        String termsStr = resource.getString(R.string.title_d_auth_tos);
        String templateContent;
        switch (state) {
            case 1://拒绝
                templateContent = resource.getString(R.string.des_d_auth_template_reject, privacyStr, termsStr);
                break;
            case 0:
            case 2://同意
                templateContent = resource.getString(R.string.des_d_auth_template, privacyStr, termsStr);
                break;
            // Any other state returns early and leaves the current text in place.
            default:
                return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(templateContent);

        PrivacyLinkSpan privacyLinkSpan = new PrivacyLinkSpan(context, true, this);
        // Both templates must contain each link text, because indexOf supplies the span start,
        // taken from the first occurrence, and the span then covers exactly that text's length.
        int privacyLinkTextStart = templateContent.indexOf(privacyStr);
        spannableStringBuilder.setSpan(privacyLinkSpan, privacyLinkTextStart, privacyLinkTextStart + privacyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        PrivacyLinkSpan termsLinkSpan = new PrivacyLinkSpan(context, false, this);
        int termsLinkTextStart = templateContent.indexOf(termsStr);
        spannableStringBuilder.setSpan(termsLinkSpan, termsLinkTextStart, termsLinkTextStart + termsStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what routes taps inside the TextView to the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(spannableStringBuilder);
    }

    /**
     * 设定监听事件
     */
    private void setupListeners() {
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == agreeButton) {
            agreeAndDismiss();
        }
    }

    /**
     * 确定并且关闭对话框
     */
    private void agreeAndDismiss() {
        // When a refusal is stored, no agreement is written, but the dialog still closes.
        if (!PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(context)){
            PrivacyManager.getInstance().setUserAgreeAuthorizeDataCollection(context, true);
        }
        dismiss();
    }

    @Override
    public void onDialogResult(int type, int result) {
        // Description dialogs report back here, and result is passed straight to updateContent as
        // its state, re-rendering the links.
        updateContent(result);
    }

    @Override
    public void onDialogShown() {
    }

    @Override
    public void show() {
        // The layout is set after super.show, making the window fill the screen in both
        // directions.
        super.show();
        Window window = getWindow();
        if (window != null) {
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setLayout(width, height);
        }
    }

    /**
     * Link span bound to one of two description dialogs: isPrivacy true opens the privacy one,
     * false the terms one.
     */
    static class PrivacyLinkSpan extends ClickableSpan {
        private Context context;
        private boolean isPrivacy;
        private PrivacyManager.DialogCallback listener;

        PrivacyLinkSpan(Context context, boolean isPrivacy, PrivacyManager.DialogCallback listener) {
            this.context = context;
            this.isPrivacy = isPrivacy;
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (isPrivacy) {
                // The cast requires the dialog's context to be an Activity; listener receives the
                // description dialog's result.
                PrivacyManager.getInstance().showDescOfPrivacyDialog((Activity) context, listener);
            } else {
                PrivacyManager.getInstance().showDescOfTermsDialog((Activity) context, listener);
            }

        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Replaces the default link look with blue underlined text.
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(true);

        }
    }
}
