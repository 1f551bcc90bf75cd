/*
 * Binds a browser service proxy to one callback and one component name. Every call made through
 * the session carries that callback, and the session can be matched by the callback's binder.
 */
package unnamed;

import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

/**
 * Session with a browser service, identified by the binder of its callback.
 */
public final class CustomTabSession {
    private final BrowserService service;
    private final BrowserCallback callback;
    private final Object lock = new Object();
    private final ComponentName componentName;

    CustomTabSession(BrowserService service, BrowserCallback callback, ComponentName componentName) {
        this.service = service;
        this.callback = callback;
        this.componentName = componentName;
    }

    public boolean mayLaunchUrl(Uri url, Bundle extras, List<Bundle> otherLikelyBundles) {
        // A RemoteException from the service is turned into false, so callers never see the
        // exception.
        try {
            return this.service.mayLaunchUrl(this.callback, url, extras, otherLikelyBundles);
        } catch (RemoteException e) {
            return false;
        }
    }

    IBinder getBinder() {
        // The callback's binder serves as the identity of this session.
        return this.callback.asBinder();
    }

    ComponentName getComponentName() {
        return componentName;
    }
}
