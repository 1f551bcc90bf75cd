/*
 * Article header view. The constructor inflates the header, turns JavaScript on and registers
 * ImageUrlBridge as imageListener. setDetail fills the title and info line, then loads the article
 * HTML with IMAGE_SCRIPT after the body content. When that script runs it sends every image src to
 * the bridge and routes each image tap to it. Once the page finishes, the caller's OnLoadListener
 * is told.
 */
package com.welnodor.sdk.newslib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnodor.sdk.newslib.R;
import com.welnodor.sdk.newslib.model.entity.NewsDetail;

import unnamed.ImageUrlBridge;
import unnamed.NewsTimeFormatter;

/**
 * Header of the detail list: title, source and time, and the article body in a WebView whose
 * images open the image pager through ImageUrlBridge.
 */
public class NewsDetailHeaderView extends FrameLayout {
    /** Collects the page's image URLs for the bridge and opens the pager on a tap. */
    private static final String IMAGE_SCRIPT = "<script>var imgs=document.getElementsByTagName('img');var urls='';"
            + "for(var i=0;i<imgs.length;i++){urls+=imgs[i].src+';';"
            + "imgs[i].onclick=function(){window.imageListener.openImg(this.src);};}"
            + "window.imageListener.getImgArray(urls);</script>";

    /**
     * Root returned by inflate with attachToRoot true, which is this view itself.
     */
    public android.view.View contentView;
    private final TextView titleView;
    private final TextView infoView;
    private final WebView webView;

    /**
     * Called when the WebView finishes loading the body; setDetail also accepts null for it.
     */
    public interface OnLoadListener {
        void onLoaded();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public NewsDetailHeaderView(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.news_detail_header, this, true);
        titleView = contentView.findViewById(R.id.tv_detail_title);
        infoView = contentView.findViewById(R.id.tv_detail_info);
        webView = contentView.findViewById(R.id.wv_detail_content);
        webView.getSettings().setJavaScriptEnabled(true);
        // The name imageListener must match the window.imageListener calls in IMAGE_SCRIPT.
        webView.addJavascriptInterface(new ImageUrlBridge(context), "imageListener");
    }

    public void setDetail(NewsDetail detail, final OnLoadListener listener) {
        titleView.setText(detail.title);
        // publish_time is in seconds; multiplying by 1000 gives the milliseconds the formatter
        // expects, so 1500 s becomes 1500000 ms.
        infoView.setText(detail.source + "  " + NewsTimeFormatter.formatRelativeTime(getContext(), detail.publish_time * 1000L));
        // Each call installs a new client, so only the listener from the latest setDetail is told.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onLoaded();
                }
            }
        });
        // Relative image and link paths resolve against detail.url. The script comes after the
        // content, so the img elements already exist when it runs.
        webView.loadDataWithBaseURL(detail.url, "<html><body>" + detail.content + IMAGE_SCRIPT + "</body></html>",
                "text/html", "UTF-8", null);
    }
}
