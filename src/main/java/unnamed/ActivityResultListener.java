/*
 * Callback taking two int codes and a returned Intent, shaped like onActivityResult.
 */
package unnamed;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int i, int i2, Intent intent);
}
