/*
 * Full-screen dialog that shows a web page with a progress bar. When asked, and when the privacy
 * level allows, it adds agree and refuse buttons that store the user's data-collection choice
 * through PrivacyManager. All views and handlers are set up in the constructor, and the close icon
 * only dismisses, recording nothing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.welnodor.sdk.lib.statistical.privacy.PrivacyManager;

/**
 * 隐私、GDPR弹窗
 */
public class PrivacyPolicyDialog extends Dialog {
    public Context context;
    private WebView webView;
    public ProgressBar progressBar;
    private boolean showButtons;
    private String url;
    private int privacyLevel;

    public PrivacyPolicyDialog(@NonNull Context context, boolean showButtons, String url) {
        super(context, R.style.LinkHtmlDialog);
        this.context = context;
        privacyLevel = PrivacyManager.getInstance().getPrivacyLevel(context);
        this.showButtons = showButtons;
        this.url = url;
        setupViews();
    }

    private void setupViews() {
        // Outside touches are ignored, but the back key still cancels, because cancelable is left
        // at its default.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_private_policy);
        webView = findViewById(R.id.wv_link);
        progressBar = findViewById(R.id.pb_link);
        // JavaScript is turned on for pages loaded into this WebView.
        webView.getSettings().setJavaScriptEnabled(true);
        //WebView加载web资源
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link followed inside the page loads into this same WebView.
                view.loadUrl(url);
                //返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at 100 and reappears on any later progress, such as a new
                // page load.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // A null or empty url leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        ViewGroup agreeBtnGroup = findViewById(R.id.privacy_agree_buttons);
        Button agreeBtn = findViewById(R.id.privacy_ok);
        Button refuseBtn = findViewById(R.id.privacy_refuse);

        // Buttons appear only when showButtons is true and privacyLevel is at least 2; otherwise
        // the whole group is hidden. Example: showButtons true with level 1 hides them.
        if (!showButtons) {
            agreeBtnGroup.setVisibility(View.GONE);
        } else {
            // 隐私级别达到2及以上时显示同意/拒绝按钮
            if (privacyLevel >= 2) {
                // The agree button is relabelled with the settings string and records agreement
                // before dismissing.
                agreeBtn.setText(R.string.btn_privacy_settings);
                agreeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PrivacyManager.getInstance().setUserAgreeAuthorizeDataCollection(context, true);
                        dismiss();
                    }
                });
                // 不同意
                refuseBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                refuseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the refusal through PrivacyManager, then dismisses.
                        PrivacyManager.getInstance().setUserRefusedAuthorizeDataCollection(context, true);
                        dismiss();
                    }
                });
            } else {
                agreeBtnGroup.setVisibility(View.GONE);
            }
        }

        View closeIcon = findViewById(R.id.privacy_policy_close_icon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only logs the detachment under the WebViewLog tag.
        Log.d("WebViewLog","onDetachedFromWindow");
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed after super.show to centre the window and stretch it to
        // full width and height.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }
}
