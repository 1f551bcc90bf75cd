/*
 * State overlay. inject adds a full-size, initially hidden StateView to a container. Each show
 * call clears the overlay, inflates the chosen layout (or a blank View when none is set), makes
 * the overlay visible and brings it in front of the container's other children. showRetry makes
 * the whole retry layout clickable.
 */
package com.welnodor.sdk.newslib.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Loading / retry / empty overlay laid over a target container. showContent hides it and lets the
 * container's own views show.
 */
public class StateView extends FrameLayout {
    /**
     * Layout ids stay 0 until set, and show turns 0 into a blank View.
     */
    private int loadingResource;
    private int retryResource;
    private int emptyResource;
    private OnRetryClickListener onRetryClickListener;

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    public StateView(Context context) {
        super(context);
        // Hidden until a show call, so the container's content is visible at first.
        setVisibility(GONE);
    }

    /** Adds a StateView over the given container, which must be a ViewGroup. */
    public static StateView inject(View parent) {
        // A parent that is not a ViewGroup gets null, so callers must check the result.
        if (!(parent instanceof ViewGroup)) {
            return null;
        }
        StateView stateView = new StateView(parent.getContext());
        ((ViewGroup) parent).addView(stateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return stateView;
    }

    public void setLoadingResource(int loadingResource) {
        this.loadingResource = loadingResource;
    }

    public void setRetryResource(int retryResource) {
        this.retryResource = retryResource;
    }

    public void setEmptyResource(int emptyResource) {
        this.emptyResource = emptyResource;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.onRetryClickListener = listener;
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public void showLoading() {
        show(loadingResource);
    }

    public void showEmpty() {
        show(emptyResource);
    }

    public void showRetry() {
        show(retryResource).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing and the retry view stays.
                if (onRetryClickListener != null) {
                    // Loading is shown before the callback, so a callback that calls showRetry at
                    // once ends on the retry view.
                    showLoading();
                    onRetryClickListener.onRetryClick();
                }
            }
        });
    }

    private View show(int layoutResource) {
        // Only one state layout is ever a child, because the previous one is removed first.
        removeAllViews();
        View view = layoutResource == 0 ? new View(getContext())
                : LayoutInflater.from(getContext()).inflate(layoutResource, this, false);
        addView(view);
        setVisibility(VISIBLE);
        // bringToFront moves this view to the end of the parent's child order, so it draws over
        // siblings added after inject.
        bringToFront();
        return view;
    }
}
