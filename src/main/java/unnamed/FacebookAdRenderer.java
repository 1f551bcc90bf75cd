/*
 * Renders a Facebook native ad into a layout described by a NativeViewConfig and wires it up for
 * clicks and impression tracking. createAdView inflates the layout inside a FrameLayout with id
 * 1011. renderAdView then moves the inflated content into a NativeAdLayout with id 1012 inside
 * that frame, and replaces three of the bound views with the SDK's media, icon and AdChoices
 * views. The NativeAdLayout and bound views are kept between calls, so a refreshed ad is rebound
 * into the existing views instead of being rebuilt. registerView or registerViews must come after
 * rendering, because they read the media, icon and click views that binding stores on the ad.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.util.Collections;
import java.util.List;

class FacebookAdRenderer {
    /**
     * Set by the first full render. While it and holder both exist, a refreshed ad skips
     * unwrapping and rewrapping.
     */
    private NativeAdLayout adLayout = null;
    @Nullable
    private NativeViewConfig viewConfig = null;
    /**
     * bindAdData replaces three of its slots in place. After a render it points at the SDK views
     * rather than the layout's originals.
     */
    private NativeAdViews holder = null;
    public AdEventListener listener;

    FacebookAdRenderer(@Nullable NativeViewConfig viewConfig,
                       @NonNull AdEventListener listener) {
        this.viewConfig = viewConfig;
        this.listener = listener;
    }

    @Nullable
    public View createAdView(@NonNull Context context, @Nullable ViewGroup convertView) {
        // Without a view config there is no layout to inflate, so creating and rendering both
        // return null.
        if (viewConfig == null) {
            return null;
        }
        AdLog.logFine("FacebookAdRender：createAdView");
        // Clears a recycled container so that the new ad does not sit beside old content.
        if (convertView != null) {
            convertView.removeAllViewsInLayout();
        }
        // The container is passed only to supply layout params. With attachToRoot false, the
        // caller is left to add the view.
        View view = LayoutInflater.from(context).inflate(viewConfig.layoutId,
                convertView, /* attachToRoot= */ false);
        viewConfig.applyStyle(view);
        //fb广告视图相关处理
        FrameLayout frameLayout = new FrameLayout(context);
        // wrapAdView and unwrapAdView look for id 1011. A view without it is never wrapped.
        frameLayout.setId(1011);
        frameLayout.addView(view);
        return frameLayout;
    }

    @Nullable
    public NativeAdViews renderAdView(@Nullable View view, @NonNull FacebookNativeAd fbNativeAd) {
        if (viewConfig == null) {
            return null;
        }
        if (view != null) {
            // On a refresh with an existing layout and holder, only the data is rebound and the
            // current wrapper is kept. A first render, or any render where either is missing,
            // takes the full path.
            if (fbNativeAd.isRefreshAd() && adLayout != null && holder != null) {
                bindAdData(fbNativeAd, view);
            } else {
                adLayout = new NativeAdLayout(view.getContext());
                // Unwrapping first restores the plain frame. Binding then sees the original tree,
                // and a second NativeAdLayout is not nested inside the first.
                unwrapAdView(view);
                holder = NativeAdViews.bindViews(view, viewConfig);
                bindAdData(fbNativeAd, view);
                wrapAdView(adLayout, view);
            }
        }
        // When view is null, the previously bound holder is returned unchanged, and it may be
        // null.
        return holder;
    }

    private void bindAdData(FacebookNativeAd fbNativeAd, @NonNull View view) {
        NativeAd nativeAd = fbNativeAd.getNativeAd();
        if (null != nativeAd) {
            // Detaches the ad from any views it was registered with earlier, before those views
            // are replaced.
            nativeAd.unregisterView();
            AdViewUtils.setTextSafely(holder.advertiserText, nativeAd.getAdvertiserName());
            AdViewUtils.setTextSafely(holder.descriptionText, nativeAd.getAdBodyText());
            // The title slot receives the call-to-action text. The advertiser and description
            // slots get the advertiser name and body text.
            AdViewUtils.setTextSafely(holder.titleText, nativeAd.getAdCallToAction());
            MediaView mediaView = new MediaView(view.getContext());
            // The icon slot becomes a MediaView. holder is updated so that later replacements find
            // the new view.
            holder.replaceView(holder.iconView, mediaView);
            holder.iconView = mediaView;
            // The title view becomes the single click target that registerView uses.
            fbNativeAd.setClickView(holder.titleText);
            AdLog.logFine("FacebookAdRender：updateNativeAdView");
            mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams params = mediaView.getLayoutParams();
                    int mediaViewWidth = mediaView.getWidth();
                    AdLog.logFine("FacebookAdRender：change media view size width:" + mediaViewWidth);
                    // Keeps the media at a 1.91:1 ratio, so a width of 382 px gives a height of
                    // 200 px.
                    params.height = (int) (mediaViewWidth / 1.91f);
                    mediaView.setLayoutParams(params);
                    // Before measurement the width is 0, which gives a height of 0. The listener
                    // therefore stays attached until a height above 1 is applied.
                    if (params.height > 1) {
                        mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            fbNativeAd.setMediaView(mediaView);
            AdIconView iconView = new AdIconView(view.getContext());
            // The call-to-action slot is replaced by the SDK icon view only if the layout has one,
            // and its image is cleared first. The icon view is handed to the ad either way.
            if (null != holder.callToActionView) {
                if (holder.callToActionView instanceof ImageView) {
                    ((ImageView) holder.callToActionView).setImageResource(0);
                }
                holder.replaceView(holder.callToActionView, iconView);
                holder.callToActionView = iconView;
            }
            fbNativeAd.setIconView(iconView);
            AdChoicesView adChoicesView = new AdChoicesView(view.getContext(), nativeAd, true);
            // The image slot is replaced by the AdChoices view built for this ad.
            holder.replaceView(holder.imageView, adChoicesView);
            holder.imageView = adChoicesView;
        }
    }

    private void wrapAdView(@NonNull NativeAdLayout adLayout, @NonNull View adView) {
        // Only a frame made by createAdView is wrapped. Its first child moves into the
        // NativeAdLayout, which is added back to the frame at full size.
        if (adView instanceof FrameLayout && adView.getId() == 1011) {
            adLayout.setId(1012);
            FrameLayout container = (FrameLayout) adView;
            View viewStub = container.getChildAt(0);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            adLayout.setLayoutParams(layoutParams);
            container.removeView(viewStub);
            adLayout.addView(viewStub);
            container.addView(adLayout);
        } else {
            AdLog.logWarning("FacebookAdRender：Couldn't add facebook native ad view. Wrapping view not found.");
        }
    }

    private void unwrapAdView(@NonNull View adView) {
        if (adView instanceof FrameLayout && adView.getId() == 1011) {
            // Reverses wrapAdView. The content leaves the old NativeAdLayout, returns at the same
            // child index, and the old layout is dropped.
            View oldLayout = adView.findViewById(1012);
            if (oldLayout != null) {
                ViewGroup container = (ViewGroup) adView;
                int adLayoutIndex = container.indexOfChild(oldLayout);
                container.removeView(oldLayout);
                ViewGroup newAdLayout = (ViewGroup) oldLayout;
                View viewStub = newAdLayout.getChildAt(0);
                if (viewStub != null) {
                    newAdLayout.removeView(viewStub);
                    container.addView(viewStub, adLayoutIndex);
                }
            }
        }
    }

    public void registerView(@Nullable View adView, @NonNull FacebookNativeAd fbNativeAd) {
        if (adView != null) {
            NativeAd nativeAd = fbNativeAd.getNativeAd();
            if (null != nativeAd) {
                View clickView = fbNativeAd.getClickView();
                // The click view exists once the ad has been bound. Without it, the SDK is given
                // no explicit list of clickable views.
                if (null != clickView) {
                    nativeAd.registerViewForInteraction(adView, fbNativeAd.getMediaView(), fbNativeAd.getIconView(),
                            Collections.singletonList(fbNativeAd.getClickView()));
                } else {
                    nativeAd.registerViewForInteraction(adView, fbNativeAd.getMediaView(), fbNativeAd.getIconView());
                }
            }
            // Impression tracking starts even when the SDK ad object is null.
            trackImpression(adView, fbNativeAd);
        }
    }

    public void registerViews(@Nullable View adView, @Nullable List<View> clickableViews, @NonNull FacebookNativeAd fbNativeAd) {
        // Nothing is registered or tracked when either argument is null. FacebookNativeAd routes a
        // null list to registerView instead.
        if (adView != null && clickableViews != null) {
            NativeAd nativeAd = fbNativeAd.getNativeAd();
            if (null != nativeAd) {
                nativeAd.registerViewForInteraction(adView, fbNativeAd.getMediaView(), fbNativeAd.getIconView(), clickableViews);
            }
            trackImpression(adView, fbNativeAd);
        }
    }

    public void trackImpression(@NonNull View adView, @NonNull FacebookNativeAd nativeAd) {
        // Each call creates its own tracker, so registering the same view twice tracks it twice.
        VisibilityTracker tracker = new VisibilityTracker(adView.getContext());
        tracker.track(adView, new ViewTrackable() {
            // The view counts as seen once at least 50% of it stays visible for 1000 ms.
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
                // The logged impression is reported through onAdClicked, which
                // NativeAdController's relay records as an impression analytics event.
                listener.onAdClicked(nativeAd);
            }
        });
    }

}
