package unnamed;

import android.content.Context;
import android.content.Intent;

public class ServiceStarter {

    /**
     * Starts a service; a start the system refuses (background limits) is logged and dropped.
     */
    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
