/*
 * Keeps the four most recent ViewSnapshot objects in a shared static list and drops the oldest
 * when a fifth arrives.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近视图
 */

public class RecentViewStore
{
    public static List<ViewSnapshot> recentViews;
    public static int pendingCount;
    public static boolean enabled;

    /**
     * The list is created on the first add. At size 4, index 0 is removed before the append, so
     * adding A through E leaves B through E.
     */
    public static synchronized void addRecentView(ViewSnapshot viewSnapshot) {
        synchronized(RecentViewStore.class) {
           if (recentViews==null){
               recentViews=new ArrayList<>();
           }
           if (recentViews.size()==4){
               recentViews.remove(0);
           }
            recentViews.add(viewSnapshot);



        }
    }

    public static boolean hasRecentViews() {
        List<ViewSnapshot> views = recentViews;
        if(views != null) {
            if(views.size() > 0) {
                return true;
            }
        }

        return false;
    }
}
