/*
 * Shows a FloatWindowBase as a window added directly to the WindowManager. show creates the
 * subclass that the intent names, attaches this popup's context, and runs onCreate with the extras
 * plus a window type code. It then binds a disappear listener that removes the view and resets the
 * window. Next it computes size and position through WindowLayoutUtils, adds the view and calls
 * onShow, undoing the setup if adding fails. Subclasses choose the window type through
 * applyWindowType and getWindowType.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.welnodor.sdk.lib.floatwindow.WindowDisappearObserver;

import java.lang.reflect.Constructor;

public class SystemOverlayPopWindow extends BasePopWindow {

    /**
     * Taken from the constructor's context and used to add, update and remove every window this
     * popup shows.
     */
    public final WindowManager windowManager;

    public SystemOverlayPopWindow(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void show(Intent intent) {
        FloatWindowBase base = null;
        View contentView = null;
        try {
            // The intent's component names the FloatWindowBase subclass to create, through its
            // public no-argument constructor; the context is attached after.
            Class<?> clazz = Class.forName(ClassNameUtils.resolveComponent(intent.getComponent()).getClassName());
            Constructor<?> constructor = clazz.getConstructor();
            base = (FloatWindowBase) constructor.newInstance();
            base.attachBaseContext(getContext());

            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // Put in after the caller's extras, so it overrides any key_window_type the caller
            // set; onCreate stores it as popType.
            bundle.putInt("key_window_type", getWindowType());
            base.onCreate(bundle);
            contentView = base.getContentView();
            final FloatWindowBase finalTemp = base;
            base.registerDisappearListener(new WindowDisappearObserver.OnDisappearListener() {
                @Override
                public void onDisappear(int dropWay) {
                    // On disappearance the drop way is recorded, the view is removed if present,
                    // then onHide, reset and listener unbinding follow; a failed removal, such as
                    // for a view already gone, is ignored.
                    finalTemp.setDropWay(dropWay);
                    View contentView = finalTemp.getContentView();
                    if (contentView != null) {
                        try {
                            windowManager.removeView(contentView);
                        } catch (Throwable ignored) {

                        }
                    }
                    finalTemp.onHide();
                    finalTemp.reset();
                    finalTemp.registerDisappearListener(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("FloatWindow", e.toString());
        }
        // No window is added when creation failed before the content view was read, or when
        // onCreate set no view.
        if (contentView == null) {
            return;
        }
        WindowManager.LayoutParams lp = buildLayoutParams(base);
        try {
            windowManager.addView(contentView, lp);
            windowManager.updateViewLayout(contentView, lp);
        } catch (Exception e) {
            Log.e("FloatWindow", e.toString());
            // Undoes the setup, so that no later disappear runs onHide for a window never shown.
            try {
                windowManager.removeView(contentView);
            } catch (Throwable ignored) {
            }
            base.registerDisappearListener(null);
            base.reset();
            return;
        }
        // Runs only after addView succeeded.
        base.onShow();

    }

    private WindowManager.LayoutParams buildLayoutParams(FloatWindowBase base) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.packageName = getContext().getPackageName();
        // Not focusable and not touch-modal, so key input stays with other windows and touches
        // outside the view pass through; the layout uses screen coordinates, so the x and y from
        // WindowLayoutUtils are offsets from the screen edges.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
        applyWindowType(params);
        // An alpha channel lets the transparent parts of the view stay see-through.
        params.format = PixelFormat.RGBA_8888;
        WindowLayoutUtils.applyLayout(WindowLayoutUtils.LayoutCallback.of(base), params);
        return params;
    }

    public void applyWindowType(WindowManager.LayoutParams params) {
        if (params == null) return;
        // From API 26, app overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

    /**
     * Code passed to the window as key_window_type; CompatPopWindow returns 2 instead.
     */
    public int getWindowType() {
        return 3;
    }
}
