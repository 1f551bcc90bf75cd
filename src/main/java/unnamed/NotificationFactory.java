/*
 * Creates placeholder notifications: one with no fields set, and one from Notification.Builder
 * with a fixed small-icon resource and empty title and content info.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.RequiresApi;

public class NotificationFactory {

    public static Notification createBlank() {
        return new Notification();
    }

    @RequiresApi
    public static Notification createNotification(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(2131231313);
        builder.setContentInfo("");
        builder.setContentTitle("");
        return builder.build();
    }
}
