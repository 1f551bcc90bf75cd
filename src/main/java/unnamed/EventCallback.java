/*
 * Callback receiving an event's platform number, optional id and optional parameter map.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Map;

public interface EventCallback {
    void onEvent(int platform, @Nullable String id, @Nullable Map<String, String> params);
}
