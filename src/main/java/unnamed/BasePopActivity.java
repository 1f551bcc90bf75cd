/*
 * Base for the pop-up windows started through FloatWindowService. onCreate reads the popFlag task
 * id and binds the activity to PopManager's pop task. It then runs the subclass hooks initViews,
 * initData and handleExtras in that order and slides the content in from the top. onHide hands the
 * activity back to PopManager, which clears the task if it still holds this activity. A News item
 * cached in NewsCache can be appended to the content; tapping it forwards the article to the
 * shared static PopActionListener and drops it from the cache.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.welnodor.sdk.newslib.model.entity.News;

/**
 * Base class for pop-up window activities (AQI, Weather, Warning).
 * Manages lifecycle, entrance animations, and shared news-display logic.
 */
public abstract class BasePopActivity extends FloatWindowBase {

    /**
     * Shared by every pop activity and set through setPopCallback from PopManager.init. When it is
     * null, openNews only clears the cache entry.
     */
    protected static PopActionListener popCallback;

    /**
     * Task id that PopManager puts on the launch intent: the current time in milliseconds when the
     * pop was started. It is exposed through getPopFlag.
     */
    private long popFlag;
    protected View contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        popFlag = savedInstanceState.getLong("popFlag");
        // Binds this new activity to PopManager's pop task before any hook runs; onHide later
        // clears it through registerActivity.
        PopManager.getInstance().unregisterActivity(this);
        // contentView is set only by setContentLayout, so initViews should call it. Otherwise
        // initData has no view to fill, and the entrance animation and news item are skipped.
        initViews();
        initData();
        handleExtras(savedInstanceState);
        playEntranceAnimation();
    }

    public long getPopFlag() {
        return popFlag;
    }

    /**
     * Slide-in entrance animation for the content view.
     */
    public void playEntranceAnimation() {
        if (contentView != null) {
            // Posting waits until after layout, when getHeight returns the measured height. Before
            // layout it is 0, and the view would not start offscreen.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    // Starts the view its own height above its place, for example -300 px for a
                    // 300 px tall card, then animates it back to 0 over 500 ms.
                    contentView.setTranslationY(-contentView.getHeight());
                    contentView.animate()
                            .translationY(0f)
                            .setDuration(500)
                            .start();
                }
            });
        }
    }

    /**
     * Subclass hook: initialize views.
     */
    public abstract void initViews();

    /**
     * Subclass hook: handle the launch bundle.
     *
     * @param intent launch bundle
     */
    public abstract void handleExtras(Bundle intent);

    /**
     * Subclass hook: fill in the views.
     */
    public abstract void initData();

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Lets PopManager clear its pop task through clearIfCurrent once this window is hidden.
        PopManager.getInstance().registerActivity(this);
    }

    public void setContentLayout(@LayoutRes int layoutId) {
        contentView = LayoutInflater.from(this).inflate(layoutId, null);
        setContentView(contentView);
    }

    /**
     * Gravity of the pop window.
     */
    @Override
    public int getGravity() {
        return Gravity.TOP | Gravity.CENTER;
    }

    @Override
    public ViewGroup.MarginLayoutParams createDefaultLayoutParams() {
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        // Width is the screen width less the status bar height, for example 1080 - 72 = 1008 px;
        // the height wraps the content.
        int width = DisplayUtils.getScreenWidth(this) - statusBarHeight;
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pop type 1 keeps a zero top margin; every other type is pushed below the status bar by
        // its height.
        if (getPopType() != 1) {
            params.topMargin = statusBarHeight;
        }
        return params;
    }

    public void cancelNotification(int id) {
        NotificationManager manager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(id);
        }
    }

    /**
     * Display a news item from cache inside the pop content.
     *
     * @param newsArticleString the key used to cache the News object
     * @return true if a news item was added to the content view
     */
    public boolean showNewsItem(final String newsArticleString) {
        // Adds nothing and returns false when the key has no cached News, or when contentView is
        // not a ViewGroup (including when it is null).
        News news = NewsCache.getInstance().getCachedNews(newsArticleString);
        if (news != null && contentView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) contentView;
            View item;

            if (news.cover_image_list != null && news.cover_image_list.size() > 0) {
                // Usable width is the screen less 20 dp on each side. With 1080 px and 20 dp = 60
                // px that gives 960 px, and a 240 x 160 px thumbnail (width/4 by width/6).
                int width = DisplayUtils.getScreenWidth(this) - DisplayUtils.dp2px(this, 20.0F) * 2;

                item = LayoutInflater.from(this)
                        .inflate(R.layout.listview_item_window_news_image, group, false);
                ImageView image = item.findViewById(R.id.image);
                FrameLayout.LayoutParams imageParams =
                        new FrameLayout.LayoutParams(width / 4, width / 6);
                image.setLayoutParams(imageParams);
                // Only the first cover image is loaded.
                ImageLoadUtils.loadImage(getApplicationContext(),
                        news.cover_image_list.get(0).url, image);
                // Video items swap the image label for the video marker.
                if (news.has_video) {
                    item.findViewById(R.id.window_news_image_label).setVisibility(View.GONE);
                    item.findViewById(R.id.image_video).setVisibility(View.VISIBLE);
                }
            } else {
                item = LayoutInflater.from(this)
                        .inflate(R.layout.listview_item_window_news, group, false);
            }

            TextView title = item.findViewById(R.id.news_title);
            TextView time = item.findViewById(R.id.news_time);
            // behot_time is in seconds. Multiplying by 1000L converts it to milliseconds in long
            // arithmetic.
            time.setText(TimeFormatter.formatDateTime(this, news.behot_time * 1000L));

            title.setText(news.title);
            item.findViewById(R.id.layout_news).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    attachObserver();
                    // Passes the cache key, not the News object; openNews looks the item up again
                    // and removes it.
                    openNews(newsArticleString);
                }
            });
            group.addView(item);
            return true;
        }
        return false;
    }

    public void openNews(String newsArticleString) {
        News news = NewsCache.getInstance().getCachedNews(newsArticleString);
        // Action code 6 carries the article url and title to the listener.
        if (news != null && popCallback != null) {
            popCallback.onWarningAction(this, 6, news.article_url, news.title);
        }
        // The entry is removed even when no listener is set, so a tapped item cannot be opened a
        // second time from the cache.
        NewsCache.getInstance().removeCachedNews(newsArticleString);
    }

    public static void setPopCallback(PopActionListener callback) {
        popCallback = callback;
    }
}
