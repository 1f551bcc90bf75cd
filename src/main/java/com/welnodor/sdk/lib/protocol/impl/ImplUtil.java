/*
 * Finds and caches one implementation object per abstract type by loading the class named after it
 * with an Impl suffix and calling its no-argument constructor, even a private one. Results go into
 * a synchronized map shared by all callers, so later lookups of the same type return the same
 * object.
 */
package com.welnodor.sdk.lib.protocol.impl;

import androidx.annotation.Keep;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@Keep
public class ImplUtil {
    private static final Map<Class,Object> sMap;
    static
    {
        sMap=Collections.synchronizedMap(new HashMap<Class,Object>());
    }

    public static <T> T getInstance(Class<T> cls) {
        return getInstance(cls,false);
    }

    public static <T> T getInstance(Class<T> cls,boolean optional) {
        if (sMap.containsKey(cls)) {
            return (T) sMap.get(cls);
        }
        synchronized (cls) {
            // Rechecked under the type's lock so two threads passing the first check together
            // construct only one instance.
            if (sMap.containsKey(cls)) {
                return (T) sMap.get(cls);
            }
            Object instance = null;
            String cn = cls.getName();
            String sn = cls.getSimpleName();
            try {
                Constructor constructor;
                // Example: com.welnodor.sdk.lib.net.NetManager becomes
                // com.welnodor.sdk.lib.net.NetManagerImpl, loaded through ImplUtil's own class
                // loader.
                Class<?> aClass = ImplUtil.class.getClassLoader().loadClass(cn.replace(sn, sn + "Impl"));
                constructor = aClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance = constructor.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            // With optional true a failed load is still cached as null, so later calls return null
            // without retrying; with false nothing is cached and NullPointerException is thrown.
            if (instance == null && !optional) {
                throw new NullPointerException(sn + "Impl不存在 需要检查有没有导入实现包");
            }
            //存储用于共享
            synchronized (sMap) {
                sMap.put(cls,instance);
            }
            return  (T)instance;
        }

    }
}
