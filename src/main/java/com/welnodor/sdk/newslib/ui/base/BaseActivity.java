package com.welnodor.sdk.newslib.ui.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.welnodor.sdk.newslib.ui.view.StateView;

import unnamed.BasePresenter;

/**
 * Base of the news screens: sets the layout, makes the presenter, then initViews, setupViews and
 * initData in that order. The presenter is detached when the screen goes.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Context context;
    protected BasePresenter presenter;
    protected StateView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutResId());
        presenter = providePresenter();
        initViews();
        setupViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    public abstract BasePresenter providePresenter();

    public abstract int getLayoutResId();

    public abstract void initViews();

    public abstract void initData();

    public abstract void setupViews();
}
