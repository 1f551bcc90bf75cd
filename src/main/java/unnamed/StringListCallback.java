/*
 * Callbacks that deliver a loaded list of tag strings or report that they were cleared.
 */
package unnamed;

import java.util.List;

public interface StringListCallback {
    void onTagsLoaded(List<String> tags);
    void onClear();
}
