/*
 * Exposes the inherited du storage as a java.util.Map, adding putAll, a bulk removal and the
 * entrySet, keySet and values views. The views go through a dt helper. A single anonymous dt is
 * built on first request and cached in collectionHelper, and each of its overrides either forwards
 * to this map's own inherited fields or methods (h, g, a, b, d, put, clear) or returns the map
 * itself. putAll passes the sum of h and the incoming size to the inherited a, then inserts the
 * entries one at a time through put.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K, V> extends du<K, V> implements Map<K, V>
{
    /**
     * Null until getCollectionHelper first runs, then reused by every later view request.
     */
    @Nullable
    dt<K, V> collectionHelper;

    public ArrayMap()
    {
    }

    public ArrayMap(int paramInt)
    {
        super(paramInt);
    }

    public ArrayMap(du paramArrayMap)
    {
        super(paramArrayMap);
    }

    private dt<K, V> getCollectionHelper()
    {
        // Built only while still null, so entrySet, keySet and values all share one helper bound
        // to this map.
        if (this.collectionHelper == null)
            this.collectionHelper = new dt<K, V>()
            {
                protected int a()
                {
                    return ArrayMap.this.h;
                }

                protected Object a(int paramAnonymousInt1, int paramAnonymousInt2)
                {
                    // Reads g at twice the first argument plus the second: a first argument of 3
                    // with a second argument of 1 reads g[7].
                    return ArrayMap.this.g[(paramAnonymousInt2 + (paramAnonymousInt1 << 1))];
                }

                protected int a(Object paramAnonymousObject)
                {
                    return ArrayMap.this.a(paramAnonymousObject);
                }

                protected int b(Object paramAnonymousObject)
                {
                    return ArrayMap.this.b(paramAnonymousObject);
                }

                protected Map<K, V> b()
                {
                    return ArrayMap.this;
                }

                protected void a(K paramAnonymousK, V paramAnonymousV)
                {
                    ArrayMap.this.put(paramAnonymousK, paramAnonymousV);
                }

                protected V a(int paramAnonymousInt, V paramAnonymousV)
                {
                    return ArrayMap.this.a(paramAnonymousInt, paramAnonymousV);
                }

                protected void a(int paramAnonymousInt)
                {
                    ArrayMap.this.d(paramAnonymousInt);
                }

                protected void c()
                {
                    ArrayMap.this.clear();
                }
            };
        return this.collectionHelper;
    }

    public void putAll(Map<? extends K, ? extends V> paramMap)
    {
        // Runs before any put, with h plus the incoming size: 5 here and 3 incoming passes 8.
        a(this.h + paramMap.size());
        Iterator<? extends Map.Entry<? extends K, ? extends V>> localIterator = paramMap.entrySet().iterator();
        while (true)
        {
            if (!localIterator.hasNext())
                return;
            Map.Entry<? extends K, ? extends V> localEntry = localIterator.next();
            put(localEntry.getKey(), localEntry.getValue());
        }
    }

    public boolean removeAllCollection(@NonNull Collection<?> paramCollection)
    {
        return dt.c(this, paramCollection);
    }

    public Set<Map.Entry<K, V>> entrySet()
    {
        return getCollectionHelper().d();
    }

    public Set<K> keySet()
    {
        return getCollectionHelper().e();
    }

    public Collection<V> values()
    {
        return getCollectionHelper().f();
    }
}
