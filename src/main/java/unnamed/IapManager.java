package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the app store's billing service, which cannot be reached here: a purchase never
 * completes, so the app stays unpaid.
 */
public class IapManager {
    private static IapManager instance;
    private final Context context;

    private IapManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized IapManager getInstance(Context context) {
        if (instance == null) {
            instance = new IapManager(context);
        }
        return instance;
    }

    public boolean isPurchased() {
        return false;
    }

    public void startPurchase(Activity activity) {
        Toast.makeText(activity, R.string.iap_unavailable, Toast.LENGTH_SHORT).show();
    }
}
