/*
 * Base fragment that inflates the layout from getLayoutId, makes a fresh presenter for every
 * created view and then runs initView on that view. It detaches the presenter when the fragment is
 * destroyed, and subclasses supply the four abstract hooks.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class MvpFragment<T extends Detachable> extends Fragment {
    public Context context;
    protected T presenter;

    public abstract int getLayoutId();

    public abstract T createPresenter();

    public abstract void initView(View view);

    public abstract void bindData(CityWeather cityWeather);


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses; it stays null until the fragment is attached.
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle savedInstance) {
        View view = inflater.inflate(getLayoutId(), group, false);
        // Each new view gets a new presenter; the previous one is detached first.
        if (presenter != null) {
            presenter.detach();
        }
        // createPresenter runs before initView, so initView already sees the new presenter in this
        // field.
        presenter = createPresenter();
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }

    }



}
