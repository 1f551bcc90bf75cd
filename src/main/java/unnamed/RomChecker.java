/*
 * Yes-or-no check made on a Context; DefaultRomChecker answers with the overlay permission state.
 */
package unnamed;

import android.content.Context;

public interface RomChecker {
    boolean check(Context context);
}
