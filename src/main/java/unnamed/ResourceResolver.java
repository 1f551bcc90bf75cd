package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.lang.reflect.Method;

/**
 * Looks up the widget theme's resources and classes by name. The theme is the package
 * WidgetThemeManager names; when that names nothing or is not installed, the app is its own theme.
 */
public class ResourceResolver {

    public static String getCurrentThemePackage(Context context) {
        String pkg = WidgetThemeManager.getInstance().getContext() == null ? null : WidgetThemeManager.getInstance().getThemePackage();
        if (TextUtils.isEmpty(pkg) || !DisplayUtils.isPackageInstalled(context, pkg)) {
            return context.getPackageName();
        }
        return pkg;
    }

    public static Context getCurrentThemeContext(Context context) {
        return getThemeContext(context, getCurrentThemePackage(context));
    }

    public static Context getThemeContext(Context context, String pkg) {
        return getPackageContext(context, pkg);
    }

    /** The package's context with its code; the app's own context for its own package. */
    public static Context getPackageContext(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg) || pkg.equals(context.getPackageName())) {
            return context;
        }
        try {
            return context.createPackageContext(pkg, Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            return context;
        }
    }

    /** A resource id of the given type in the package, 0 when it has none. */
    public static int getIdentifier(Context context, String name, String type, String pkg) {
        return getThemeContext(context, pkg).getResources().getIdentifier(name, type, pkg);
    }

    public static int getId(Context context, String name, String pkg) {
        return getIdentifier(context, name, "id", pkg);
    }

    /**
     * Calls a public method of the named class, loaded from the package's code, on a new instance
     * (no arguments, or the app context). A package without the class is the app's own theme:
     * its base views are its layout "widget_layout".
     */
    public static Object invokeClassMethod(Context context, Context packageContext, String className, String methodName) {
        try {
            Class<?> clazz = packageContext.getClassLoader().loadClass(className);
            Object instance = clazz.newInstance();
            try {
                Method method = clazz.getMethod(methodName);
                return method.invoke(instance);
            } catch (NoSuchMethodException e) {
                return clazz.getMethod(methodName, Context.class).invoke(instance, context);
            }
        } catch (ClassNotFoundException e) {
            int layout = getIdentifier(context, "widget_layout", "layout", packageContext.getPackageName());
            if ("getBaseRemoteViews".equals(methodName) && layout != 0) {
                return new RemoteViews(packageContext.getPackageName(), layout);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
