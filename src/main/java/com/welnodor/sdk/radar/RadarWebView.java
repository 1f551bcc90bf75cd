/*
 * Shows an embedded radar map page and tracks its load state, so location changes are applied at
 * the right time. The WebViewClient moves loadState through loading, loaded and error under
 * stateLock. It reports each event to a PlayerControls callback, which BaseAmberRadarView uses to
 * switch its overlays. loadRadar opens the embed page; when it finishes, the page's init and
 * reloadLatLng script functions receive the stored coordinates. Touch handling can be turned off
 * so taps pass on to ancestors.
 */
package com.welnodor.sdk.radar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.PlayerControls;
import unnamed.RadarKeys;

class RadarWebView extends WebView {

    /**
     * Starts at -1 so the first onPageStarted reports 0; it counts page starts and is never reset.
     */
    public int loadCount = -1;
    public int loadState = 0;
    private final int STATE_LOADING = 1;
    private final int STATE_LOADED = 2;
    private final int STATE_ERROR = 3;
    private final int STATE_IDLE = 0;
    /**
     * Guards loadState, which the client callbacks write and setLocation reads.
     */
    public final Object stateLock = new Object();
    private final String windyUrl = "https://embed.windy.com/embed2.html";
    /**
     * Coordinates used until setLocation supplies others; the script calls read them when a page
     * finishes.
     */
    public double latitude = 31.34, longitude = 121.29;
    public PlayerControls callback;
    private boolean touchEnabled = true;
    private boolean radarEnabled = false;

    public RadarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView(context);
    }


    public RadarWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupWebView(context);
    }

    public void setCallback(PlayerControls callback) {
        this.callback = callback;
    }

    private void setupWebView(Context context) {
        setBackgroundColor(Color.parseColor("#88888888"));
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = context.getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setDomStorageEnabled(true);
        // Cached resources are used whenever present, even stale ones, and the network only
        // otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.103 Safari/537.36");

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadCount++;
                synchronized (stateLock) {
                    loadState = STATE_LOADING;
                }

                if (callback != null) {
                    // seekTo carries the page-start event, with the running start count as its
                    // argument.
                    callback.seekTo(loadCount);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (TextUtils.equals(url, windyUrl) || TextUtils.equals(url, windyUrl)) {
                    // init runs only on the embed page, passing the coordinates and the key from
                    // RadarKeys; reloadLatLng below runs after every finished page.
                    loadUrl("javascript: init(" + latitude + "," + longitude + ",'" + RadarKeys.getKey(getContext()) + "')");
                }

                synchronized (stateLock) {
                    loadState = STATE_LOADED;
                }
                loadUrl("javascript: reloadLatLng(" + latitude + "," + longitude + ")");

                if (callback != null) {
                    // setVolume signals a finished page, and the receiver hides its overlays on
                    // it.
                    callback.setVolume(loadCount);
                }

            }

            // This overload also fires for failed subresources; only a main frame failure sets
            // STATE_ERROR and shows the error overlay.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                synchronized (stateLock) {
                    loadState = STATE_ERROR;
                }
                if (callback != null) {
                    // setBrightness signals a main-frame failure, which the receiver shows as its
                    // error overlay.
                    callback.setBrightness(loadCount);
                }
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }


            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Log.d("ALERT_WEB",
                        "\n" + consoleMessage.message() + "\n       From line "
                                + consoleMessage.lineNumber() + "\n      of "
                                + consoleMessage.sourceId());
                return super.onConsoleMessage(consoleMessage);
            }
        });

    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the event is neither handed to WebView nor consumed, so ancestor views
        // can still handle it.
        return this.touchEnabled && super.onTouchEvent(event);
    }

    public void setRadarEnabled(boolean radarEnabled) {
        this.radarEnabled = radarEnabled;
    }

    public void loadRadar() {
        loadUrl(windyUrl);
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        synchronized (stateLock) {
            // While a page is loading, only the fields are updated and onPageFinished later pushes
            // them through reloadLatLng; in other states the embed URL with the coordinates
            // appended is loaded at once.
            if (loadState == STATE_LOADED) {
                loadUrl("https://embed.windy.com/?" + latitude + "," + longitude + ",5");
            } else if (loadState == STATE_ERROR || loadState == STATE_IDLE) {
                loadUrl("https://embed.windy.com/?" + latitude + "," + longitude + ",5");
            }
        }
    }

}
