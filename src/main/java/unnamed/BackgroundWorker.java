package unnamed;

import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Keep-alive entry: one worker per process, chosen by API level (alarm before KitKat, the
 * foreground-service trick on KitKat, a job on Lollipop and later).
 */
public abstract class BackgroundWorker {

    private static BackgroundWorker instance;

    private Context context;
    private Class[] services = new Class[0];

    public static synchronized BackgroundWorker getInstance(Context context) {
        if (instance == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                instance = new LollipopLiveManager();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                instance = new KitKatLiveManager();
            } else {
                instance = new AlarmLiveManager();
            }
            instance.context = context.getApplicationContext();
            instance.init(instance.context);
        }
        return instance;
    }

    public abstract void init(Context context);

    public abstract BackgroundWorker addPackages(String... packages);

    public abstract void startService();

    /**
     * Starts the registered services (job services schedule themselves in startService), then the
     * worker's own keep-alive.
     */
    public void start() {
        for (Class service : services) {
            if (!JobService.class.isAssignableFrom(service)) {
                ServiceStarter.startService(context, new Intent(context, service));
            }
        }
        startService();
    }

    public void registerServices(Class[] services) {
        this.services = services;
    }

    public Context getContext() {
        return context;
    }
}
