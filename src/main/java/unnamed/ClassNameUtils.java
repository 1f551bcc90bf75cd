package unnamed;

import android.content.ComponentName;

public class ClassNameUtils {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * The component a float-window intent names; it must name one.
     */
    public static ComponentName resolveComponent(ComponentName component) {
        return checkNotNull(component);
    }
}
