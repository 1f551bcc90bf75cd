/*
 * Callbacks for popup user actions, each receiving a Context and a type label; onWarningAction
 * also gets an action title and summary.
 */
package unnamed;

import android.content.Context;

public interface PopActionListener {

    void onWarningAction(Context context, int type, String actionTitle,
                         String actionSummary);
    void onPopClick(Context context, String type);
    void onPopClickWithNews(Context context, String type, boolean hasNews);
    void onPushClick(Context context, String type);
    void onLinkClick(Context context, String type);
}
