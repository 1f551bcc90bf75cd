/*
 * Creates the notification channels and then starts the notification service, so the channels
 * already exist by the time the service runs.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.basewidget.service.NotificationService;

public class NotificationServiceStarter {
    public static void startServices(Context context) {
        NotificationChannelsSetup.createNotificationChannels(context);
        NotificationService.startSafely(context);
    }
}
