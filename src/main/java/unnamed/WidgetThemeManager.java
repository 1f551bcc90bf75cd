/*
 * Abstract contract for theme and widget-count tracking, with an eagerly created
 * DefaultThemeManager singleton. init stores the application context and then calls the subclass's
 * initialize, and getContext exposes that context.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

public abstract class WidgetThemeManager {
    private Context appContext;

    public abstract void addListener(Listener listener);

    public abstract String getAppPackage();

    public abstract void initialize();

    public abstract void notifyWidgetCountChanged(int i);

    public abstract String getThemePackage();

    public abstract int getWidgetCount();

    public interface Listener {
        void onWidgetCountChanged(int i, int i2);

        void onThemeChanged(String str, String str2);
    }

    @SuppressLint({"StaticFieldLeak"})
    private static WidgetThemeManager INSTANCE = new DefaultThemeManager();

    public static WidgetThemeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Only the first non-null context is kept, and later calls neither replace it nor re-run
        // initialize, so the worker thread starts once.
        if (this.appContext != null || context == null) {
            return;
        }
        if (context instanceof Application) {
            this.appContext = context;
        } else {
            this.appContext = context.getApplicationContext();
        }
        initialize();
    }

    public final Context getContext() {
        return this.appContext;
    }
}
