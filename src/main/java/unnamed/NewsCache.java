/*
 * Lazily creates one shared NewsCache and keeps a title-keyed map of News, with each read, write
 * and removal synchronized on the instance. requestNews only forwards to NewsManager and doesn't
 * touch the map.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.welnodor.sdk.newslib.NewsManager;
import com.welnodor.sdk.newslib.callback.IGetNewsListener;
import com.welnodor.sdk.newslib.model.entity.News;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class NewsCache {

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile NewsCache instance = null;
    private Map<String, News> newsCache = new HashMap<>();

    public static NewsCache getInstance() {
        if (instance == null) {
            synchronized (NewsCache.class) {
                if (instance == null) {
                    instance = new NewsCache();
                }
            }
        }
        return instance;
    }

    public void requestNews(Context context, WeakReference<IGetNewsListener> reference) {
        // If the referenced listener has been garbage-collected, get() yields null and that null
        // is what NewsManager receives.
        NewsManager.getInstance().getNews(context, reference.get());
    }

    public News getCachedNews(String title) {
        synchronized (this) {
            return newsCache.get(title);
        }
    }

    public void putCachedNews(String title, @NonNull News news) {
        synchronized (this) {
            newsCache.put(title, news);
        }
    }

    public void removeCachedNews(String title) {
        synchronized (this) {
            if (this.newsCache != null) {
                this.newsCache.remove(title);
            }
        }
    }
}
