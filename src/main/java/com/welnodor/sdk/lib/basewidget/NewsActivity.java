/*
 * Hosts a news channel list fragment and shows an interstitial ad on a throttled schedule. The
 * launching intent, and any new intent with news_push_form_extra equal to 1, opens the given
 * article URL in a web view. loadInterstitialAd runs on every resume and every article selection
 * but starts a load on only one in five eligible calls. A later list refresh shows a loaded ad and
 * drops the reference.
 */
package com.welnodor.sdk.lib.basewidget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.welnodor.sdk.ads.interstitial.base.AmberInterstitialAd;
import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.newslib.NewsManager;
import com.welnodor.sdk.newslib.model.entity.News;

import java.util.HashMap;
import java.util.Map;

import androidx.core.content.ContextCompat;
import unnamed.DisplayUtils;
import unnamed.InterstitialAdCallback;
import unnamed.InterstitialAdHolder;
import unnamed.NewsChannelFragment;
import unnamed.NewsClickListener;
import unnamed.WidgetPrefs;

public class NewsActivity extends FragmentActivity implements NewsClickListener {

    public AmberInterstitialAd interstitialAd;

    private Context context;
    public boolean adLoading = false;
    private NewsChannelFragment newsFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_news);
        setupToolbar();

        newsFragment = new NewsChannelFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_news_fragment_content, newsFragment).commit();
        // This activity receives the fragment's article selections and refresh events.
        newsFragment.setChannelListener(this);
       handleNewsIntent(getIntent());

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to a running instance are handled the same way as the launching
        // intent.
        handleNewsIntent(intent);
    }

    private void handleNewsIntent(Intent intent) {
        // Only push intents, marked by this extra equal to 1, are handled; if the url is missing,
        // nothing opens.
        if (intent.getIntExtra("news_push_form_extra", -1) == 1) {
            String url = intent.getStringExtra("extra_news_url");
            String title = intent.getStringExtra("extra_news_title");
            if (url != null) {
            NewsManager.getInstance().launchWebViewActivity(this, url, title);
            }
        }
    }

    private void setupToolbar() {
        int color = ContextCompat.getColor(this, R.color.go_weather_ex_color_primary);

        findViewById(R.id.activity_setting_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //顶部状态栏染色
        DisplayUtils.setStatusBarColor(this, color);
    }

    @Override
    public void onResume() {
        super.onResume();

        loadInterstitialAd();
    }
    @Override
    public void onNewsSelected(String from, News news) {

        loadInterstitialAd();
        //点击新闻预览统计
        Map<String, String> map = new HashMap<String, String>();
        map.put("from", "news_fragment");
        StatisticalManager.getInstance().sendAllEvent(this, "news_detail_open", map);
    }

    @Override
    public void onRefresh() {

        releaseInterstitialAd();
    }

    private void loadInterstitialAd() {

        // Does nothing while an ad is loaded or a load is in flight, so the counter below moves
        // only on eligible calls.
        if (interstitialAd == null || interstitialAd.isAdLoad() == false) {

            if (adLoading == false) {

                // The stored counter cycles 0, 1, 2, 3, 4, 0: a load starts only at 0, the value 4
                // resets the counter, and other values increment it. Starting from 0, six eligible
                // calls load, increment three times, reset, then load again, giving one load per
                // five calls.
                int needShow = WidgetPrefs.getNewDetailBackCount(context);

                if (needShow == 0) {

                    WidgetPrefs.setNewDetailBackCount(this.context, 1);
                    new InterstitialAdHolder(context, context.getString(R.string.redesign_ad_launch), context.getString(R.string.ad_top_news_exit), new InterstitialAdCallback() {

                        @Override
                        public void onAdLoaded(AmberInterstitialAd ad) {

                            // The loaded ad is kept until releaseInterstitialAd shows it.
                            interstitialAd = ad;

                            adLoading = false;
                        }

                        @Override
                        public void onAdLoading(AmberInterstitialAd ad) {

                        }

                        @Override
                        public void onLoadFailed(String error) {

                            // A failed load clears the flag so the next eligible call can try
                            // again.
                            adLoading = false;

                            interstitialAd = null;
                        }

                        @Override
                        public void onAdClicked(AmberInterstitialAd ad) {

                        }

                        @Override
                        public void onAdDismissed(AmberInterstitialAd ad) {

                        }

                        @Override
                        public void onAdOpened(AmberInterstitialAd ad) {

                        }
                    }).show();

                    adLoading = true;

                } else if (needShow == 4) {

                    WidgetPrefs.setNewDetailBackCount(this.context, 0);

                } else {

                    WidgetPrefs.setNewDetailBackCount(this.context, needShow + 1);
                }
            }
        }
    }

    /**
     * Shows a loaded ad once and clears the reference, which makes loadInterstitialAd eligible to
     * load again.
     */
    private void releaseInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoad() == true) {
            interstitialAd.showAd();
            interstitialAd = null;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
