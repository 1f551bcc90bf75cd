/*
 * BackgroundWorker variant that drives LiveServiceK: init registers LiveHelpFrontService, and
 * addPackages and startService each start LiveServiceK with a mode flag. getManager lazily creates
 * and starts one shared LiveManager.
 */
package unnamed;

import android.content.Context;

import com.welnodor.sdk.lib.applive.core.kitkat.LiveHelpFrontService;
import com.welnodor.sdk.lib.applive.core.kitkat.LiveServiceK;

public class KitKatLiveManager extends BackgroundWorker {
    private static volatile LiveManager manager;

    /**
     * Double-checked creation guarded by the LiveServiceK class lock. Only the application context
     * is kept, so the static field never holds an Activity, and the manager is started once right
     * after it is created.
     */
    public static LiveManager getManager(Context context) {
        if (manager == null) {
            synchronized (LiveServiceK.class) {
                if (manager == null) {
                    manager = new LiveManager(context.getApplicationContext());
                    manager.start();
                }
            }
        }
        return manager;
    }

    @Override
    public void init(Context context) {
        registerServices(new Class[]{LiveHelpFrontService.class});
    }

    @Override
    public BackgroundWorker addPackages(String... packages) {
        LiveServiceK.start(getContext(), 1, packages);
        return this;
    }

    @Override
    public void startService() {
        LiveServiceK.start(getContext(), 0, null);
    }
}
