/*
 * Stores the selected theme package in private preferences, counts this app's placed widgets
 * through AppWidgetManager, and tells registered listeners when either changes. initialize must
 * run first, via WidgetThemeManager.init: it opens the preferences, resets a theme whose package
 * is gone, picks the widget provider class and starts the worker thread. Change notifications are
 * posted to that thread's handler and walk the listener list under its lock.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Vector;

final class DefaultThemeManager extends WidgetThemeManager {
    private Context context;
    private Handler handler;
    /**
     * Name of the private SharedPreferences file that holds the chosen theme package under
     * key_widget_theme.
     */
    private String prefsName = "sp_for_sdcard_config";
    private String providerClass;
    private SharedPreferences prefs;
    /**
     * Started in initialize; its looper backs handler, so listener callbacks run off the caller's
     * thread, one at a time, in post order.
     */
    private HandlerThread workerThread = new HandlerThread("widget_status_server_thread");
    /**
     * Locked during each add and during each notification loop, so an add waits for a running
     * notification to finish.
     */
    public final Vector<Listener> listeners = new Vector<>();

    @Override
    public void initialize() {
        this.context = getContext();
        this.prefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
        // Runs before handler is assigned, so a reset made here is saved but posts no theme-change
        // callback.
        resetThemeIfInvalid();
        // The provider is the first of the two class names that loads; if neither loads, the first
        // name is kept anyway.
        try {
            Class.forName("com.welnodor.sdk.lib.widget.common.mulWidget.WidgetProvider");
            this.providerClass = "com.welnodor.sdk.lib.widget.common.mulWidget.WidgetProvider";
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(this.providerClass)) {
            try {
                Class.forName("com.welnodor.sdk.lib.widget.WidgetProvider");
                this.providerClass = "com.welnodor.sdk.lib.widget.WidgetProvider";
            } catch (ClassNotFoundException e2) {
                e2.printStackTrace();
            }
            if (TextUtils.isEmpty(this.providerClass)) {
                this.providerClass = "com.welnodor.sdk.lib.widget.common.mulWidget.WidgetProvider";
            }
        }
        this.workerThread.start();
        this.handler = new Handler(this.workerThread.getLooper());
    }

    // Falls back to the app's own theme when the saved theme package is no longer installed
    private void resetThemeIfInvalid() {
        // An empty value or the app's own package is left alone; only a foreign package is checked
        // for installation.
        if (!TextUtils.isEmpty(getThemePackage()) && !getThemePackage().equals(this.context.getPackageName())) {
            String themePackage = getThemePackage();
            if (!DisplayUtils.isPackageInstalled(this.context, themePackage)) {
                setThemePackage(this.context.getPackageName());
            }
        }
    }

    @Override
    public synchronized String getAppPackage() {
        return this.context.getPackageName();
    }

    public void setThemePackage(final String str) {
        // The old value is read before the write so listeners get both. Its default here is empty,
        // not the app package as in getThemePackage, so a first save of the app package still
        // notifies.
        final String string = this.prefs.getString("key_widget_theme", "");
        this.prefs.edit().putString("key_widget_theme", str).apply();
        if (!TextUtils.equals(string, str)) {
            if (this.handler != null) {
                this.handler.post(new Runnable() {
                    public void run() {
                        synchronized (DefaultThemeManager.this.listeners) {
                            Iterator<Listener> it = DefaultThemeManager.this.listeners.iterator();
                            while (it.hasNext()) {
                                it.next().onThemeChanged(string, str);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public String getThemePackage() {
        // With nothing saved, the app's own package is reported as the theme.
        return this.prefs.getString("key_widget_theme", this.context.getPackageName());
    }

    @Override
    public int getWidgetCount() {
        return queryWidgetIds().length;
    }

    @Override
    public void notifyWidgetCountChanged(int i) {
        int[] queryWidgetIds = queryWidgetIds();
        // Treats i as the change just made: with 3 ids now and i = 1, listeners get (2, 3) as old
        // and new counts.
        final int length = queryWidgetIds.length - i;
        final int length2 = queryWidgetIds.length;
        if (this.handler != null) {
            this.handler.post(new Runnable() {
                public void run() {
                    synchronized (DefaultThemeManager.this.listeners) {
                        Iterator<Listener> it = DefaultThemeManager.this.listeners.iterator();
                        while (it.hasNext()) {
                            it.next().onWidgetCountChanged(length, length2);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns an empty array when AppWidgetManager throws, so getWidgetCount reports 0 instead of
     * failing.
     */
    private int[] queryWidgetIds() {
        int[] iArr = new int[0];
        try {
            return AppWidgetManager.getInstance(this.context).getAppWidgetIds(new ComponentName(this.context, this.providerClass));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return iArr;
        }
    }

    @Override
    public void addListener(Listener listener) {
        // Null and already-present listeners are ignored, so each listener is called once per
        // event.
        if (listener != null) {
            synchronized (this.listeners) {
                if (!this.listeners.contains(listener)) {
                    this.listeners.add(listener);
                }
            }
        }
    }
}
