package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Result of an SDK call. A code of -1 means success; any other code is an error code.
 */
public interface ResultCallback<T> {
    void onResult(Context context, int code, T result, Bundle extra);
}
