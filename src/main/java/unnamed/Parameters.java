/*
 * Collects keyed parameters, accepting strings, numbers or objects, and returns them as a string
 * map.
 */
package unnamed;

import java.util.Map;

public interface Parameters {

    void put(String key, String value);

    void put(String key, int value);

    void put(String key, long value);

    void put(String key, Object value);

    Map<String, String> getParams();

}
