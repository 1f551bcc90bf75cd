/*
 * Public abstract facade for the news feature. getInstance asks ImplUtil for the NewsManager
 * implementation. Callers use the abstract methods to start the SDK, fetch news, set ad ids,
 * control the detail banner and open an article page from an Activity, a Fragment or a plain
 * Context.
 */
package com.welnodor.sdk.newslib;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.welnodor.sdk.lib.protocol.impl.ImplUtil;
import com.welnodor.sdk.newslib.callback.IGetNewsListener;

import androidx.fragment.app.Fragment;
import unnamed.BannerAdAdapter;

@Keep
public abstract class NewsManager {
    /**
     * Every call goes through ImplUtil, so whether the same object comes back each time depends on
     * ImplUtil.
     */
    public static NewsManager getInstance() {
        return ImplUtil.getInstance(NewsManager.class);
    }

    public abstract void getNews(Context context, IGetNewsListener iGetNewsListener);

    /**
     * The int is a count passed on to the fetch. The two-argument form in the shown implementation
     * uses 3.
     */
    public abstract void getNews(Context context, IGetNewsListener iGetNewsListener, int i);

    public abstract void initNewsSdk(Context context, boolean z);

    public abstract void initNewsSdk(Context context, boolean z, int i);

    public abstract void launchWebViewActivity(Activity activity, String str, String str2);

    public abstract void launchWebViewActivity(Context context, String str, String str2);

    public abstract void launchWebViewActivity(Fragment activityHost, String str, String str2);

    public abstract void setBannerAdId(Context context, String str, String str2);

    public abstract void setNativeAdId(Context context, String str, String str2);

    public abstract void setNewDetailBannerAdListener(BannerAdAdapter bannerAdAdapter);

    public abstract void setNewDetailBannerShow(Context context, boolean z, int i);
}
