/*
 * Fetches a page's HTML itself so a style rule can be spliced into the head before the WebView
 * renders it. loadUrl downloads on a new thread through fetchPage, which picks the decoding
 * charset from the Content-Type header via charsetOf. injectStyle then adds the rule, and the
 * result is posted back to the main thread for loadDataWithBaseURL.
 */
package com.welnodor.sdk.newslib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NoVideoWebView extends WebView {

    private Context context;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static String defaultCharset = "UTF-8";
    public NoVideoWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    @Override
    public void loadUrl(final String url) {
        // Network access must stay off the main thread, so only the final load is posted back
        // through mainHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String html = injectStyle(fetchPage(url), "<style>.recommend-section{height:0px;}</style>");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Using the requested URL as base keeps relative links and resources
                        // resolving against the fetched page; a null MIME type means text/html.
                        loadDataWithBaseURL(url, html, null, defaultCharset, null);
                    }
                });
            }
        }).start();
    }

    public String injectStyle(String html, String injection) {
        int position = html.indexOf("</head>");
        // Position 0 and a missing tag both fall through to wrapping; in "<html><head></head>" the
        // tag sits at 12, so the style goes just before it.
        if(position > 0) {
            return html.substring(0, position) + injection + html.substring(position);
        }
        return "<head>" + injection + "</head>" + html;
    }

    public String fetchPage(String url) {
        StringBuilder result = new StringBuilder();
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        // Any IOException, including an unknown charset name, is logged and whatever was read so
        // far is returned, or an empty string if nothing was.
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream inputStream = connection.getInputStream();
            String charset = charsetOf(connection.getContentType());
            if(charset == null) {
                charset = defaultCharset;
            }
            reader = new BufferedReader(new InputStreamReader(inputStream, charset));
            String line = "";
            while((line = reader.readLine()) != null) {
                // readLine drops line endings, so each line is rejoined with one newline,
                // including after the last line.
                result.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
            if(connection != null) {
                connection.disconnect();
            }
        }
        return result.toString();
    }

    private static String charsetOf(String contentType) {
        if(contentType == null) {
            return null;
        }
        for(String part : contentType.split(";")) {
            part = part.trim();
            // Matches the first 8 characters ignoring case; for "text/html; Charset=\"utf-8\"" the
            // value becomes utf-8, and an empty value gives null so the caller uses
            // defaultCharset.
            if(part.regionMatches(true, 0, "charset=", 0, 8)) {
                String value = part.substring(8).replace("\"", "").trim();
                return value.isEmpty() ? null : value;
            }
        }
        return null;
    }
}
