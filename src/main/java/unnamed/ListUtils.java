/*
 * Treats a null collection the same as an empty one, so callers need only one check.
 */
package unnamed;

import java.util.Collection;

public class ListUtils {
    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
