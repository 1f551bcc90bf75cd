package unnamed;

import android.content.Context;

/**
 * First step of the app's start: applies the app locale to the application's resources, before
 * the weather SDK reads its strings.
 */
public class SdkInitializer {
    public static void init(Context context) {
        LocaleHelper.wrapContext(context);
    }
}
