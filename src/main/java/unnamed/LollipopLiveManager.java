/*
 * BackgroundWorker variant for LiveServiceL: init creates a LiveManager and registers
 * LiveServiceL, addPackages forwards to that manager, and startService only sets up the service's
 * notification id. init must come before addPackages, which uses the manager.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.applive.core.lollipop.LiveServiceL;

public class LollipopLiveManager extends BackgroundWorker {

    private LiveManager manager;

    @Override
    public void init(Context context) {
        manager = new LiveManager(context);
        registerServices(new Class[]{LiveServiceL.class});
    }

    public LiveManager getManager() {
        return manager;
    }

    @Override
    public BackgroundWorker addPackages(String... packages) {
        manager.addPackages(packages);
        return this;
    }

    @Override
    public void startService() {
        LiveServiceL.initNotificationId(getContext());
    }
}
