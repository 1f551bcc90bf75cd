/*
 * Defers loading until a ViewPager page is both created and visible. lazyLoad runs once, on
 * whichever comes last of onViewCreated and a true visibility hint. onVisibilityChanged reports
 * changes once the view exists. onDestroy resets the load and visibility flags.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * 支持ViewPager的懒加载
 */
public abstract class LazyFragment extends Fragment {
    private boolean visible;

    private boolean firstLoad = true;

    private View rootView;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints arriving before the view exists are ignored here; onViewCreated reads
        // getUserVisibleHint instead.
        if (rootView != null) {
            if (firstLoad && isVisibleToUser) {
                lazyLoad();
                firstLoad = false;
            }


            if (isVisibleToUser) {
                visible = true;
                onVisibilityChanged(visible);
            } else if (visible) {
                // A hide is reported only after a show, so repeated hidden hints give no callback.
                visible = false;
                onVisibilityChanged(visible);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //只在首次创建视图时判断是否可见
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (firstLoad) {
                    lazyLoad();
                    firstLoad = false;
                }

                onVisibilityChanged(true);
                visible = true;
            }
        }

        super.onViewCreated(useCachedRoot ? rootView : view, savedInstanceState);
    }

    private void showLoading() {
        firstLoad = true;
        useCachedRoot = true;
        visible = false;
    }

    public void onVisibilityChanged(boolean visible) {

    }

    public void lazyLoad() {

    }

    /**
     * useCachedRoot:rootView 是否已经被战用
     */
    private boolean useCachedRoot = true;
    private static final String TAG = "dou";

    @Override
    public void onDestroy() {
        super.onDestroy();
        showLoading();
    }
}
