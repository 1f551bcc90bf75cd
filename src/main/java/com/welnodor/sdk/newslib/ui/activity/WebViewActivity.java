/*
 * Shows the page named by the url extra in a WebView, with a progress bar, a share button and a
 * back path that first walks the page history. It can also place one banner ad above or below the
 * page. loadAd, called from initViews, checks NewsConfig and AppConfig before building a
 * BannerAdHolder. That holder's listener forwards every event to WidgetRegistry.themeLoader and
 * attaches the loaded view. The WebView and any banner kept in bannerAd are shared across the
 * lifecycle methods and released in onDestroy. Leaving always goes through exit or the back-key
 * history walk.
 */
package com.welnodor.sdk.newslib.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welnodor.sdk.ads.banner.base.AmberBannerAd;
import com.welnodor.sdk.newslib.R;
import com.welnodor.sdk.newslib.ui.base.BaseActivity;

import unnamed.AdRenderer;
import unnamed.AppConfig;
import unnamed.BannerAdHolder;
import unnamed.BannerAdListener;
import unnamed.BasePresenter;
import unnamed.NewsConfig;
import unnamed.ResUtils;
import unnamed.DisplayUtils;
import unnamed.WidgetRegistry;

public class WebViewActivity extends BaseActivity {

    /**
     * Read from the intent in initData and used both to load the page and as the shared text.
     */
    public String url;
    /**
     * Used only as the subject line when sharing.
     */
    public String title;
    /**
     * Each placeholder is hidden when ads are switched off or when a banner is attached to its
     * matching container.
     */
    public View topAdPlaceholder;
    public FrameLayout topAdContainer;
    public View bottomAdPlaceholder;
    public FrameLayout bottomAdContainer;
    public ProgressBar progressBar;
    private RelativeLayout backLayout;
    private WebView webView;
    private ImageView shareButton;
    /**
     * Set only when a loaded banner view was actually attached, so onDestroy destroys only that
     * one.
     */
    private AmberBannerAd bannerAd;
    /**
     * Bound to the main looper so the delayed finish in exit runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public BasePresenter providePresenter() {
        // Returning null means this screen runs without a presenter.
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initViews() {
        backLayout = findViewById(R.id.rl_back);
        progressBar = findViewById(R.id.pb_progressBar);
        webView = findViewById(R.id.webView);
        shareButton = findViewById(R.id.iv_share);
        bottomAdPlaceholder = findViewById(R.id.ad_bottom_placeholder);
        topAdContainer = findViewById(R.id.ad_top_container);
        topAdPlaceholder = findViewById(R.id.ad_top_placeholder);
        bottomAdContainer = findViewById(R.id.ad_bottom_container);
        //设置状态栏颜色
        DisplayUtils.setStatusBarColor(this, ResUtils.getColor(context,R.color.detail_status_bar));
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the on-screen back control and the back key end in exit, so themeInfo gets
                // its callback either way.
                WebViewActivity.this.exit();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the page address as plain text through the system chooser, with title as
                // the subject.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, title);
                intent.putExtra(Intent.EXTRA_TEXT, url);
                intent.putExtra(Intent.CATEGORY_APP_BROWSER, url);
                context.startActivity(Intent.createChooser(intent, "Share"));
            }
        });
        // Runs after all four ad views above are found, because loadAd hides placeholders and
        // fills containers.
        loadAd();
    }

    @Override
    public void initData() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        webView.loadUrl(url);
    }

    @Override
    public void setupViews() {
        WebSettings settings = webView.getSettings();
        // Loaded pages are allowed to run JavaScript.
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The progress bar follows each page load: it becomes visible on start, is hidden
                // on finish, and in between its value tracks newProgress from 0 to 100.
                WebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                WebViewActivity.this.progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                WebViewActivity.this.progressBar.setProgress(newProgress);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding pause and resume lets the WebView pause and resume its own processing along
        // with the screen.
        this.webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.webView.onResume();
    }

    /**
     * The WebView and the shown banner are destroyed with the screen; nothing may use them after
     * this.
     */
    @Override
    protected void onDestroy() {
        this.webView.stopLoading();
        this.webView.destroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * There are three outcomes. If ads are switched off, both placeholders are hidden and nothing
     * is requested. If AppConfig.debug is true, nothing happens and the placeholders stay visible.
     * Otherwise a request is made only when both the app id and the banner id are non-empty; an
     * empty one returns early with the placeholders still showing.
     */
    private void loadAd() {
        if (!NewsConfig.getAdBannerAdvertiseStatus(this)) {
            bottomAdPlaceholder.setVisibility(View.GONE);
            topAdPlaceholder.setVisibility(View.GONE);
        } else if (!AppConfig.debug) {
            final String appid = NewsConfig.getAdAppid(this);
            if (TextUtils.isEmpty(appid)) {
                return;
            }
            final String advertiseId = NewsConfig.getAdBannerAdvertise(this);
            if (TextUtils.isEmpty(advertiseId)) {
                return;
            }
            // Each listener callback forwards to WidgetRegistry.themeLoader when one is set; only
            // onAdLoaded and onAdEvent also place the ad.
            BannerAdHolder holder =
                    new BannerAdHolder(this, appid, advertiseId,
                            new BannerAdListener() {
                                @Override
                                public void onError(String s) {

                                    Log.e("WebViewActivity", "onError -- " + s);
                                    if (WidgetRegistry.themeLoader != null) {
                                        WidgetRegistry.themeLoader.onError(s);
                                    }
                                }

                                @Override
                                public void onAdLoaded(final AmberBannerAd amberBannerAd) {
                                    Log.e("WebViewActivity", "onAdLoaded");
                                    if (WidgetRegistry.themeLoader != null) {
                                        WidgetRegistry.themeLoader.onAdLoaded(amberBannerAd);
                                    }

                                    // The view is attached only when the ad and its view both
                                    // exist and the screen is not finishing; otherwise bannerAd
                                    // stays unset.
                                    if (amberBannerAd != null && amberBannerAd.getAdView() != null && !isFinishing()) {
                                        bannerAd = amberBannerAd;

                                        // Position 1 means top; any other value, such as 0 or 2,
                                        // falls through to the bottom container.
                                        final int bannerAdvertisePosition = NewsConfig.getAdBannerAdvertisePosition(WebViewActivity.this);
                                        //上方
                                        if (bannerAdvertisePosition == 1) {
                                            topAdPlaceholder.setVisibility(View.GONE);
                                            // If topAdContainer is null, the top placeholder is
                                            // still hidden but no view is added.
                                            if (topAdContainer != null) {
                                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                                // Full width, content height, pinned to the
                                                // container's top edge; the bottom branch pins to
                                                // the bottom edge instead.
                                                layoutParams.gravity = Gravity.TOP;
                                                topAdContainer.addView(amberBannerAd.getAdView(), layoutParams);
                                            }
                                        } else {
                                            //下方
                                            bottomAdPlaceholder.setVisibility(View.GONE);
                                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                                            layoutParams.gravity = Gravity.BOTTOM;
                                            bottomAdContainer.addView(amberBannerAd.getAdView(), layoutParams);
                                        }
                                    }
                                }

                                @Override
                                public void onAdClicked(AmberBannerAd amberBannerAd) {
                                    if (WidgetRegistry.themeLoader != null) {
                                        WidgetRegistry.themeLoader.onAdClicked(amberBannerAd);
                                    }
                                }

                                @Override
                                public void onAdImpression(AmberBannerAd amberBannerAd) {
                                    if (WidgetRegistry.themeLoader != null) {
                                        WidgetRegistry.themeLoader.onAdImpression(amberBannerAd);
                                    }
                                }

                                @Override
                                public void onAdRequest(AmberBannerAd amberBannerAd) {
                                    if (WidgetRegistry.themeLoader != null) {
                                        WidgetRegistry.themeLoader.onAdRequest(amberBannerAd);
                                    }
                                }

                                @Override
                                public void onAdClosed(AmberBannerAd amberBannerAd) {
                                    if (WidgetRegistry.themeLoader != null) {
                                        WidgetRegistry.themeLoader.onAdClosed(amberBannerAd);
                                    }
                                }

                                @Override
                                public void onAdEvent(AdRenderer adRenderer) {

                                    if (WidgetRegistry.themeLoader != null) {
                                        WidgetRegistry.themeLoader.onAdEvent(adRenderer);
                                    }

                                    // The position is read from NewsConfig again on each event, so
                                    // the renderer follows the same top-or-bottom rule as
                                    // onAdLoaded at that moment.
                                    final int bannerAdvertisePosition = NewsConfig.getAdBannerAdvertisePosition(WebViewActivity.this);
                                    if (bannerAdvertisePosition == 1) {
                                        adRenderer.render(topAdContainer);
                                    } else {
                                        adRenderer.render(bottomAdContainer);
                                    }
                                }
                            },
                            null, 1001);
            holder.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through the page history and calls exit only when no history is
        // left; the key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            }
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * When themeInfo is set, its onRefresh runs first, and finish follows 400 ms later with the slide-out
     * animation. Without it, finish runs at once with the default transition.
     */
    public void exit() {
        if (WidgetRegistry.themeInfo != null) {
            WidgetRegistry.themeInfo.onRefresh();
            // Each back press within those 400 ms calls onRefresh again and queues another finish.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WebViewActivity.this.finish();
                    // The same slide-out animation is used for both the entering and the leaving
                    // screen of the transition.
                    WebViewActivity.this.overridePendingTransition(R.anim.activity_slide_out_right, R.anim.activity_slide_out_right);
                }
            }, 400L);
        } else {
            finish();
        }
    }
}
