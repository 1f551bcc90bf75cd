/*
 * Decides on each unlock whether to request a push news item. When TickerManager.tryAcquireDaily
 * returns true, the threshold in NewsUnlockStore is reset from totalCount and both slot counters
 * are zeroed. The counter for the current time slot is then raised, and a request fires when it
 * equals the threshold. The setters pass the icon, title and listener to the NewsPushWindowManager
 * singleton.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.newslib.callback.NewsPushListener;

import java.util.Calendar;

public class NewsPushController {

  private Context context;

  public NewsPushController(Context context) {
    this.context = context;
  }

  /**
   * 设置图标
   * @param iconRes 图标
   */
  public void setIconRes(int iconRes) {
    NewsPushWindowManager.getInstance().setIconRes(iconRes);
  }

  public void setTitleRes(int titleRes) {
    NewsPushWindowManager.getInstance().setTitleRes(titleRes);
  }

  public void setPushListener(NewsPushListener pushListener) {
    NewsPushWindowManager.getInstance().setPushListener(pushListener);
  }

  public void requestNews() {
    NewsPushWindowManager.getInstance().requestPushNews(context);
  }

  /**
   * The test is equality, so with a threshold of 5 the fifth morning unlock requests news and the
   * sixth does not. Unlocks outside both slots change no counter.
   */
  public void onUnlock(int totalCount) {
    if (TickerManager.tryAcquireDaily(context, NewsPushController.class.getSimpleName())) {
      recordUnlock(totalCount);
    }

    int index = currentTimeSlot();
    if(index == 0){
        NewsUnlockStore.incrementMorningCount(context);
        if(NewsUnlockStore.getUnlockTotalCount(context) == NewsUnlockStore.getMorningCount(context)){
            requestNews();
        }

    }else if (index == 1) {
        NewsUnlockStore.incrementNightCount(context);
        if(NewsUnlockStore.getUnlockTotalCount(context) == NewsUnlockStore.getNightCount(context)){
            requestNews();
        }
    }
  }

  private void recordUnlock(int totalCount) {
        NewsUnlockStore.setUnlockTotalCount(context, totalCount);
        NewsUnlockStore.resetMorningCount(context);
        NewsUnlockStore.resetNightCount(context);
  }

  // 0 for 6-10 o'clock, 1 for 19-23 o'clock, otherwise -1
  private static int currentTimeSlot() {
        Calendar c = Calendar.getInstance();
        int min = c.get(Calendar.HOUR_OF_DAY);
        // Hours are compared inclusively on a 0–23 scale, so 10:59 gives 0 and 11:00 gives -1.
        if (min >= 6 && min <= 10) {
          return 0;
        } else if (min >= 19 && min <= 23) {
          return 1;
        }
        return -1;
  }
}
