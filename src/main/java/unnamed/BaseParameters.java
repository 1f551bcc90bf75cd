/*
 * Collects parameters as strings in a map that keeps insertion order, turning ints and longs into
 * decimal text and other objects into their toString form; a repeated key overwrites its value,
 * and getParams returns that same map, not a copy.
 */
package unnamed;

import java.io.File;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class BaseParameters implements Parameters {
    private IdentityHashMap<String, File> files = new IdentityHashMap<String, File>();
    private LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();


    @Override
    public void put(String key, String value) {
        params.put(key, value);
    }

    @Override
    public void put(String key, int value) {
        params.put(key, "" + value);
    }

    @Override
    public void put(String key, long value) {
        params.put(key, "" + value);
    }

    @Override
    public void put(String key, Object value) {
        // A null value throws NullPointerException here, while the String overload stores null as
        // is.
        params.put(key, value.toString());
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

}
