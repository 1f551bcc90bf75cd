/*
 * Renders an ad whose text and image URLs are already held by a FlowNativeAd into a layout from
 * NativeViewConfig, with no SDK wrapper. createAdView inflates and styles the layout, and
 * renderAdView binds its views and fills them. registerViews then lets the ad attach its click
 * handling and starts a visibility tracker, which reports the impression through the listener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * 功能描述：信息流广告渲染器实现类
 ***************************************
 */

public class FlowAdRenderer {
    @Nullable
    private NativeViewConfig viewConfig = null;
    /**
     * Rebound on every renderAdView call. The layout listener reads it when it fires, so a newer
     * render changes which view gets resized.
     */
    public NativeAdViews holder = null;
    public @NonNull AdEventListener listener;

    public FlowAdRenderer(@Nullable NativeViewConfig viewConfig,
                          @NonNull AdEventListener listener) {
        this.viewConfig = viewConfig;
        this.listener = listener;
    }

    @Nullable
    public View createAdView(@NonNull Context context, @Nullable ViewGroup convertView) {
        if (viewConfig == null) {
            return null;
        }
        if (convertView != null) {
            convertView.removeAllViewsInLayout();
        }
        View view = LayoutInflater.from(context).inflate(viewConfig.layoutId,
                convertView, /* attachToRoot= */ false);
        viewConfig.applyStyle(view);
        return view;
    }

    @Nullable
    public NativeAdViews renderAdView(@Nullable View view, @NonNull FlowNativeAd flowNativeAd) {
        // Returns null when either the config or the view is missing, and the holder is left as it
        // was.
        if (viewConfig == null || view == null) {
            return null;
        }
        holder = NativeAdViews.bindViews(view, viewConfig);
        bindAdData(flowNativeAd);
        return holder;
    }

    private void bindAdData(FlowNativeAd flowNativeAd) {
        // Slots are filled crosswise. The advertiser slot gets the title, the title slot gets the
        // call-to-action, and the call-to-action slot gets the icon image.
        AdViewUtils.setTextSafely(holder.advertiserText, flowNativeAd.getTitle());
        AdViewUtils.setTextSafely(holder.descriptionText, flowNativeAd.getDescription());
        AdViewUtils.setTextSafely(holder.titleText, flowNativeAd.getCallToAction());
        AdViewUtils.loadAdImage(holder.callToActionView, flowNativeAd.getIconImageUrl());
        if (null != holder.iconView) {
            holder.iconView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = holder.iconView.getLayoutParams();
                    // Sets the main image to a 1.91:1 ratio from its measured width, so 573 px
                    // wide gives 300 px high.
                    params.height = (int)(holder.iconView.getWidth() / 1.91f);
                    holder.iconView.setLayoutParams(params);
                    // The listener stays attached while the height is 0 or 1, which is the case
                    // before real measurement.
                    if (params.height > 1) {
                        holder.iconView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    // The main image load is issued on every layout pass until the listener is
                    // removed, including that final pass.
                    AdViewUtils.loadAdImage(holder.iconView, flowNativeAd.getMainImageUrl());
                }
            });
        }
    }

    public void registerView(@Nullable View view, @NonNull FlowNativeAd flowNativeAd) {
        registerViews(view, null, flowNativeAd);
    }

    public void registerViews(@Nullable View view, @Nullable List<View> clickableViews, @NonNull FlowNativeAd flowNativeAd) {
        if (view != null) {
            // Nothing is bound or tracked for a null view. A null clickable list is passed to the
            // ad as it is.
            flowNativeAd.bindClickTargets(view, clickableViews);
            trackImpression(view, flowNativeAd);
        }
    }

    public void trackImpression(@NonNull View view, @NonNull FlowNativeAd flowNativeAd) {
        // A new tracker is created for each call. The view counts as seen at 50% visibility held
        // for 1000 ms.
        VisibilityTracker tracker = new VisibilityTracker(view.getContext());
        tracker.track(view, new ViewTrackable() {
            @Override
            public int getMinVisiblePercent() {
                return 50;
            }

            @Override
            public int getMinVisibleDuration() {
                return 1 * 1000;
            }

            @Override
            public boolean shouldSkipTracking() {
                return false;
            }

            @Override
            public void onImpressionStart(View view) {
            }

            @Override
            public void onImpressionLogged() {
                // The impression is delivered through onAdClicked, which the controller's relay
                // records as an impression.
                listener.onAdClicked(flowNativeAd);
            }


        });
    }


}
