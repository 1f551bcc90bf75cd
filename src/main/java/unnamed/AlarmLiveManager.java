/*
 * BackgroundWorker variant backed by a LiveManager: init creates the manager and, before Android
 * N, also starts LiveAlarmService. init must run first, because addPackages and startService both
 * use the manager it creates.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.welnodor.sdk.lib.applive.assist.LiveAlarmService;

public class AlarmLiveManager extends BackgroundWorker {

    private LiveManager manager;

    @Override
    public void init(Context context) {
        manager = new LiveManager(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LiveAlarmService.start(context);
        }
    }

    @Override
    public BackgroundWorker addPackages(String... packages) {
        manager.addPackages(packages);
        return this;
    }

    @Override
    public void startService() {
        // The manager is started only in the app's main process; other processes skip it.
        if(ProcessUtils.isMainProcess(getContext())) {
            manager.start();
        }
    }
}
