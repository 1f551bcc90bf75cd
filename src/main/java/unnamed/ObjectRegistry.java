/*
 * Keeps one process-wide registry that holds an application context and a name-keyed object cache
 * guarded by a read-write lock.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ObjectRegistry {
    @SuppressLint("StaticFieldLeak")
    private static final ObjectRegistry INSTANCE = new ObjectRegistry();

    private final Map<String, List<Object>> listeners = new HashMap<>();
    private final ReadWriteLock listenersLock = new ReentrantReadWriteLock();
    private final Map<String, Object> cache = new HashMap<>();
    private final ReadWriteLock cacheLock = new ReentrantReadWriteLock();
    private Context appContext;

    public static ObjectRegistry getInstance() {
        return INSTANCE;
    }

    public ObjectRegistry attachContext(Context context) {
        // Only the first non-null context is kept, and later calls leave it unchanged. Any context
        // that is not an Application is replaced by its application context before being stored.
        if (appContext == null && context != null) {
            if (context instanceof Application) {
                appContext = context;
            } else {
                appContext = context.getApplicationContext();
            }
        }
        // Returns the registry so calls can be chained.
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        // A null or empty name returns null without taking the lock.
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // The read lock lets several lookups run at once while keeping writers out during the map
        // read.
        cacheLock.readLock().lock();
        Object obj = cache.get(name);
        cacheLock.readLock().unlock();

        // The cast is unchecked. A missing name gives null, and a stored object of another type
        // fails only when the caller assigns the result.
        return (T) obj;
    }
}
