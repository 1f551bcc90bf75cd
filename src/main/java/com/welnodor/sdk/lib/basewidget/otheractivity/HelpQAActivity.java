/*
 * Help screen that loads a bundled HTML page from the app's assets into a WebView with JavaScript
 * enabled, under a toolbar whose back arrow closes the screen. A progress bar stays visible until
 * the page reports 100 percent loaded. The WebView's pause, resume and teardown follow the
 * activity lifecycle.
 */
package com.welnodor.sdk.lib.basewidget.otheractivity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnodor.sdk.lib.basewidget.swipe.activity.SwipeBackActivity;

import androidx.core.content.ContextCompat;
import unnamed.DisplayUtils;
import com.welnodor.sdk.lib.basewidget.R;

public class HelpQAActivity extends SwipeBackActivity {
    public ProgressBar progressBar;
    private WebView webView;

    @Override
    public void onCreate(Bundle bundle) {
        // The flag is set before super.onCreate so it already holds when the base class's onCreate
        // runs. The status bar is handled by the DisplayUtils call instead.
        this.defaultStatusBarEnabled = false;
        super.onCreate(bundle);
        setContentView(R.layout.activity_help_qa);
        DisplayUtils.applyImmersiveStatusBar(this);
        initViews();
        this.webView.getSettings().setJavaScriptEnabled(true);
        disableLongClick();
        this.webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView webView, int i) {
                // Only a full load hides the bar, and nothing here shows it again.
                if (i == 100) {
                    HelpQAActivity.this.progressBar.setVisibility(View.GONE);
                }
            }
        });
        this.webView.loadUrl(getHelpUrl());
    }

    private void disableLongClick() {
        // Returning true consumes every long press, so the WebView's own long-press handling, such
        // as text selection, does not run.
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                return true;
            }
        });
    }

    private String getHelpUrl() {
        return "file:///android_asset/help.html";
    }

    private void initViews() {
        this.webView = findViewById(R.id.help_web_view);
        this.progressBar = findViewById(R.id.help_progress);
        ((ImageView) findViewById(R.id.toolbar_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                HelpQAActivity.this.finish();
            }
        });
        ((ImageView) findViewById(R.id.toolbar_back)).setImageResource(R.drawable.ic_toolbar_back);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.help_title));
        ((TextView) findViewById(R.id.toolbar_title)).setTextColor(ContextCompat.getColor(this, R.color.help_title_text));
        findViewById(R.id.toolbar_layout).setBackgroundColor(ContextCompat.getColor(this, R.color.help_toolbar));
    }

    public void onPause() {
        super.onPause();
        this.webView.reload();
        this.webView.onPause();
    }

    public void onResume() {
        super.onResume();
        this.webView.onResume();
    }

    public void onDestroy() {
        // Loading is stopped and the WebView destroyed before super.onDestroy. After destroy() the
        // WebView must not be used again.
        this.webView.stopLoading();
        this.webView.destroy();
        super.onDestroy();
    }
}
