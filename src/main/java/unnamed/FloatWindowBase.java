/*
 * Base class for the content of a floating window: a ContextWrapper created without a context,
 * which the showing code supplies through attachBaseContext before it calls onCreate. It holds the
 * root view, the window type read from the creation extras, and a tag under which a
 * WindowDisappearObserver registration and listener are kept. reset undoes onCreate's registration
 * and drops the view. getLayoutParams and getGravity provide the size and position inputs that
 * WindowLayoutUtils uses.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;

import androidx.annotation.IdRes;

import com.welnodor.sdk.lib.floatwindow.WindowDisappearObserver;
import com.welnodor.sdk.lib.floatwindow.api.FloatWindowService;

public class FloatWindowBase extends ContextWrapper {

    /**
     * 标签
     */
    private String tag;
    /**
     * 根视图
     */
    private View contentView;
    /**
     * 消失监听
     */
    private WindowDisappearObserver observer = new WindowDisappearObserver();
    /**
     * 消除方式
     */
    @FloatWindowService.DropWay
    private int dropWay;
    /**
     * 窗口类型
     */
    @FloatWindowService.PopType
    private int popType;

    /**
     * With a null base context, any Context call made before attachBaseContext fails, so attaching
     * must come first.
     */
    protected FloatWindowBase() {
        super(null);
    }

    /**
     * Final, so subclasses cannot replace the context the window creator attaches.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    public void onCreate(Bundle extra) {

        // extra must not be null; if it lacks the window type key, popType becomes 0.
        popType = extra.getInt("key_window_type");
        // The tag is the runtime subclass name, so all instances of one subclass share it; the
        // disappear listener and the cancel broadcast both use it.
        tag = getClass().getName();

        observer.register(this);
    }

    /**
     * popType and the view are cleared, while tag and dropWay keep their values.
     */
    public void reset() {
        observer.unregister(this);
        popType = 0;
        contentView = null;
    }

    /**
     * 获取类型
     */
    public @FloatWindowService.PopType
    int getPopType() {
        return popType;
    }

    /**
     * 设置布局
     */
    public final void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * 生成对应布局参数
     */
    public MarginLayoutParams createDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    public void registerDisappearListener(WindowDisappearObserver.OnDisappearListener listener) {
        observer.bind(tag, listener);
    }

    /**
     * 获取布局参数
     */
    public final MarginLayoutParams getLayoutParams() {
        // With no view, or a view without params, this falls back to wrap-content params with zero
        // margins; other params types are copied into new MarginLayoutParams with their width and
        // height but zero margins.
        if (contentView == null) {
            return createDefaultLayoutParams();
        }
        LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams == null) {
            return createDefaultLayoutParams();
        }
        if (layoutParams instanceof MarginLayoutParams) {
            return (MarginLayoutParams) layoutParams;
        }
        return new MarginLayoutParams(layoutParams);
    }


    public void attachObserver() {
        WindowDisappearObserver.sendCancelBroadcast(this, tag);
    }

    /**
     * Called by the showing code after addView succeeds, and by the disappear listener after the
     * view is removed; both are empty by default.
     */
    public void onShow() {

    }

    public void onHide() {

    }

    /**
     * WindowLayoutUtils reads this to place the window; CENTER centres it on both axes, shifted by
     * the margins.
     */
    public int getGravity() {
        return Gravity.CENTER;
    }

    public final <T extends View> T findViewById(@IdRes int id) {
        // Returns null before setContentView and after reset.
        if (contentView == null) return null;
        return contentView.findViewById(id);
    }

    public void setDropWay(int dropWay) {
        this.dropWay = dropWay;
    }

    public View getContentView() {
        return contentView;
    }

    public String getTag() {
        return tag;
    }
}
