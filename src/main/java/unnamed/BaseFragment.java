/*
 * Base for MVP fragments. It inflates the subclass layout, creates the presenter of type T and a
 * WhiteListGuide, and then lets the subclass wire up its views. onCreateView runs these steps in a
 * fixed order: inflate, createPresenter, create the guide and register this fragment as its
 * listener, initView(root), then initViews. onDestroy detaches the presenter. showThirdOpenDialog
 * shows the "third_open" guide at most once for each fragment instance, and onActivityResult
 * passes results on to activityResultRouter when one is set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.welnodor.sdk.lib.appuser.AppUseInfo;

public abstract class BaseFragment<T extends Detachable> extends Fragment implements GuideCallbacks.GuideListener {

    /**
     * Set in onAttach, so it is null before the fragment is attached. showThirdOpenDialog uses it
     * for its preference checks.
     */
    protected Context context;
    protected T mvpPresenter;
    protected WhiteListGuide adManager;
    private ResultListenerProvider activityResultRouter;
    /**
     * Held only in this instance, so a newly created fragment can show the third-open guide again.
     */
    private boolean thirdOpenShown = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getLayoutId(), container, false);
        // 创建presenter
        mvpPresenter = createPresenter();
        adManager = new WhiteListGuide();
        adManager.setListener(this);
        // initView receives the root view so that subclasses can look up their views. initViews
        // runs after it and can rely on those views already being found.
        initView(root);
        initViews();
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * 显示第3次打开时的引导弹窗
     */
    public final void showThirdOpenDialog(Activity activity) {
        // Every condition must hold: the app has been opened at least 3 times, the guide count is
        // 0, the guide agrees to show, the activity is neither finishing nor destroyed, and this
        // fragment has not shown the guide yet. Activity.isDestroyed exists only from API 17
        // (JELLY_BEAN_MR1), so on older releases the short-circuit || skips that call.
        if (adManager != null &&
                AppUseInfo.getInstance(context).getOpenCount(context) >= 3 &&
                BatteryGuidePrefs.getYindaoCount(context) == 0 &&
                adManager.shouldShowGuide(context) &&
                !activity.isFinishing() &&
                !thirdOpenShown &&
                (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
            adManager.showGuide(activity, "third_open");
            // Set only after a guide has been shown, so a failed check leaves a later call free to
            // try again.
            thirdOpenShown = true;
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            // The presenter is attached once, in createPresenter, so it is detached only when the
            // fragment goes away.
            mvpPresenter.detach();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManager != null) {
            // The guide listener is set in onCreateView and set again on every
            // resume.
            adManager.setListener(this);
        }

    }

    /**
     * 获取布局
     */
    public abstract int getLayoutId();

    /**
     * findview
     *
     * @param rootView 根布局
     */
    public abstract void initView(View rootView);

    /**
     * 初始化
     */
    public abstract void initViews();

    /**
     * 创建Presenter
     */
    public abstract T createPresenter();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultRouter != null) {
            // Called only when a router has been set on this fragment.
            activityResultRouter.getResultListener().onActivityResult(requestCode, resultCode, data);
        }
    }
}
