package unnamed;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * List result of an SDK call. A code of -1 means success; any other code is an error code.
 */
public interface ListResultCallback<T> {
    void onListResult(Context context, int code, List<T> result, Bundle extra);
}
