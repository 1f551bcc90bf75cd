/*
 * Sets the JVM default locale on a context's resources and returns that same context.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the app locale to a context's resources.
 */
public class LocaleHelper {
    public static Context wrapContext(Context context) {
        Resources resources = context.getResources();
        // Copies the current configuration so it can be changed without touching the original
        // object.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(Locale.getDefault());
        // updateConfiguration changes this Resources object in place, so every user of the object
        // sees the new locale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
