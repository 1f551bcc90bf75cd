/*
 * Gathers helpers for pixel conversion, status bar styling, drawable rendering, locale date
 * patterns, typeface caching and package lookup. Two static fields are shared: a density cached by
 * init and a typeface cache keyed by asset path. The status bar helpers build on each other:
 * setupStatusBarView and adaptView call applyImmersiveStatusBar, which calls setStatusBarColor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Screen, status bar, unit and date-pattern helpers shared by the screens, widget and report.
 */
public class DisplayUtils {
    /**
     * Has no eviction; it keeps one Typeface per asset path for the life of the process.
     */
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();
    /**
     * Zero until init runs; density(context) falls back to the live display metrics meanwhile.
     */
    private static float density = 0;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    private static float density(Context context) {
        return density > 0 ? density : context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dp * density(context) + 0.5f);
    }

    /**
     * dip2px, dpToPx and dpToPixels all route to dp2px, so they give identical results.
     */
    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPixels(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 24 dp when the system dimension is missing, which is 72 px at density 3.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dp2px(context, 24);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Below Lollipop this does nothing. From Lollipop on, the bar-background flag must be set
        // for setStatusBarColor to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /** Lays the content under a transparent status bar. */
    public static void applyImmersiveStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // LAYOUT_FULLSCREEN lets content draw under the status bar; LAYOUT_STABLE keeps the layout
        // insets steady as the bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(activity, Color.TRANSPARENT);
    }

    /** The view stands in for the status bar of an immersive screen. */
    public static void setupStatusBarView(Activity activity, View statusBarView) {
        applyImmersiveStatusBar(activity);
        statusBarView.setVisibility(View.VISIBLE);
    }

    /** Keeps the view's content below the status bar of an immersive screen. */
    public static void adaptView(Activity activity, View view) {
        applyImmersiveStatusBar(activity);
        // Adds to the existing top padding, so calling it twice on one view pads twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // When the drawable already holds a bitmap, that same bitmap is returned rather than a
        // copy.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic sizes are -1 for drawables that have none, and createBitmap rejects sizes of
        // zero or below, hence the floor of 1. Drawing also sets the drawable's bounds.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /** Month and day in the order of the device's locale. */
    public static String getDatePattern(Context context) {
        // The context is not used; the pattern follows Locale.getDefault.
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), "MMdd");
    }

    /** Weekday, month and day in the order of the device's locale. */
    public static String getDateFormatPattern(Context context) {
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), "EEEMMMd");
    }

    /** A font from the assets of the given context. */
    public static Typeface createTypeface(Context context, String assetPath) {
        return Typeface.createFromAsset(context.getAssets(), assetPath);
    }

    public static synchronized Typeface getTypeface(Context context, String assetPath) {
        // Synchronized, so concurrent callers for one path get a single shared instance; the first
        // caller's context loads it.
        Typeface typeface = TYPEFACES.get(assetPath);
        if (typeface == null) {
            typeface = createTypeface(context, assetPath);
            TYPEFACES.put(assetPath, typeface);
        }
        return typeface;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
