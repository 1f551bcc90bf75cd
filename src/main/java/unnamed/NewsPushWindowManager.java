/*
 * Holds process-wide state for the news push float window: a keyed News cache, a list of pending
 * window keys, and the icon, title and listener settings. requestPushNews asks NewsManager for
 * news with the argument 3 and picks one item at random. It stores that item under
 * "news_push_window", cancels every pending window through FloatWindowService, and then shows
 * NewsPushActivity as a float window. The cache and the list each lock on themselves.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.floatwindow.api.FloatWindowService;
import com.welnodor.sdk.newslib.NewsManager;
import com.welnodor.sdk.newslib.callback.IGetNewsListener;
import com.welnodor.sdk.newslib.callback.NewsPushListener;
import com.welnodor.sdk.newslib.model.entity.News;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;


class NewsPushWindowManager {

  private static volatile NewsPushWindowManager instance;
  private final Map<String, News> newsCache = new HashMap<>();
  private final List<String> pendingWindows = new ArrayList<>();
  private NewsPushListener pushListener;
  /**
   * These defaults hold until setTitleRes or setIconRes is called.
   */
  private int notificationTitleRes = R.string.app_name;
  private int iconRes = R.drawable.ic_launcher;

  private NewsPushWindowManager(){}

  public void setIconRes(int iconRes) {
    this.iconRes = iconRes;
  }

  public int getIconRes() {
    return iconRes;
  }

  public void setTitleRes(int titleRes) {
    this.notificationTitleRes = titleRes;
  }

  public int getTitleRes() {
    return notificationTitleRes;
  }

  public void setPushListener(NewsPushListener listener) {
    this.pushListener = listener;
  }

  @Nullable public NewsPushListener getPushListener() {
    return pushListener;
  }

  /**
   * Double-checked locking on the class; because instance is volatile, the unlocked check sees
   * only a fully built object.
   */
  public static NewsPushWindowManager getInstance() {
    if (instance == null) {
      synchronized (NewsPushWindowManager.class) {
        if (instance == null) {
          instance = new NewsPushWindowManager();
        }
      }
    }
    return instance;
  }

  public News getNews(String key) {
    synchronized (newsCache) {
      return newsCache.get(key);
    }
  }

  public void putNews(String key, @NonNull News news) {
    synchronized (newsCache) {
      newsCache.put(key, news);
    }
  }

  public void removeNews(String key) {
    synchronized (newsCache) {
      newsCache.remove(key);
    }
  }

  /**
   * Duplicates are skipped, so a key appears at most once and a single removePendingWindow call
   * removes it.
   */
  public void addPendingWindow(String key) {
    synchronized (pendingWindows) {
      if (!pendingWindows.contains(key)) {
        pendingWindows.add(key);
      }
    }
  }

  public void removePendingWindow(String key) {
    synchronized (pendingWindows) {
      pendingWindows.remove(key);
    }
  }

  /**
   * Passes each listed key to FloatWindowService.cancel and then empties the list. Holding the
   * list lock blocks addPendingWindow and removePendingWindow during the loop, which would
   * otherwise make the iterator throw ConcurrentModificationException.
   */
  public void showPendingWindows(Context context) {
    synchronized (pendingWindows) {
      for (String key : pendingWindows) {
        FloatWindowService.cancel(context, key);
      }
      pendingWindows.clear();
    }
  }

  public void requestPushNews(final Context context) {
    NewsManager.getInstance().getNews(context, new IGetNewsListener() {
      @Override public void onGetNewsSuccess(List<News> newsList) {
        // A null or empty list does nothing, and so does onGetNewsError.
        if (newsList != null && newsList.size() > 0) {

          Random random = new Random();
          try {
            // nextInt(size) returns 0 to size-1, so five items give an index from 0 to 4.
            int newsIndex = random.nextInt(newsList.size());
            News p = null;
            if (newsIndex >= 0 && newsIndex < newsList.size()) {
              p = newsList.get(newsIndex);
            } else if (newsList.get(0) != null) {
              p = newsList.get(0);
            }
            // A null element at the chosen index leaves p null, and then nothing is stored or
            // shown.
            if (p != null) {
              // Replaces any earlier item stored under this key before the window is shown.
              NewsPushWindowManager.this.putNews("news_push_window", p);
              showPendingWindows(context);
              FloatWindowService.show(context, new Intent(context, NewsPushActivity.class));
            }
          } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
          }
        }
      }

      @Override public void onGetNewsError() {

      }
    }, 3);
  }
}
