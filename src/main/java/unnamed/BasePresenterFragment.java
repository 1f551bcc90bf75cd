/*
 * Fragment base that inflates its layout once and keeps it, lays a StateView with loading, retry
 * and empty layouts over it, and creates its presenter in onCreate. When LazyFragment first calls
 * lazyLoad, the call goes on to the subclass's loadData. onDestroy detaches the presenter, empties
 * the shared RecentViewStore list and drops the kept view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnodor.sdk.newslib.ui.view.StateView;

public abstract class BasePresenterFragment<T extends BasePresenter> extends LazyFragment {

    protected T presenter;
    //将setContentView类比成这个fragment的视图
    private View contentView;

    public Context context;
    public Activity activity;

    protected StateView stateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // May return null; onDestroy checks for that before detaching.
        presenter = createPresenter();
    }

    public abstract T createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per instance. Later calls pull it out of its old parent before
        // returning it, because a view that still has a parent cannot be added to a new container.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
            initView(contentView);

            // Injected before initListeners and initViews run, so overrides of those can use
            // stateView. Overriding getStateTarget changes the view it covers.
            stateView = StateView.inject(getStateTarget());
            if (stateView != null) {
                stateView.setLoadingResource(R.layout.state_loading);
                stateView.setRetryResource(R.layout.state_retry);
                stateView.setEmptyResource(R.layout.state_empty);
            }

            initListeners();
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }
        return contentView;
    }

    public abstract int getLayoutId();

    public View getStateTarget() {
        return contentView;
    }

    public void initListeners() {
    }

    public void initViews() {
    }

    public void initView(View view) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to a context that is not an
        // Activity.
        this.activity = (Activity) context;
    }

    public abstract void loadData();

    @Override
    public void lazyLoad() {
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // recentViews is a static field, so destroying any of these fragments empties it for all
        // of them.
        if (RecentViewStore.recentViews != null) {
            RecentViewStore.recentViews.clear();
            RecentViewStore.recentViews = null;
        }
        context = null;
        contentView = null;
    }
}
