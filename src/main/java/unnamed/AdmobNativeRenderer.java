/*
 * Builds and fills the view tree for an AdmobNativeAd. createAdView inflates the configured layout
 * inside a FrameLayout with id 1001. renderAdView moves that layout into a UnifiedNativeAdView
 * with id 1002 inside the same wrapper, then binds the ad's text, icon and a MediaView to it. On a
 * refresh it rebinds into the existing UnifiedNativeAdView instead. The two ids let wrapAdView and
 * unwrapAdView find the layers again, so a view not made by createAdView is not wrapped. prepare
 * starts visibility tracking on the registered view.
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

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

/**
 * Renderer for Admob advanced native ads
 * <p/>
 */

public class AdmobNativeRenderer {


    /**
     * Layout and view ids; when null, createAdView and renderAdView return null.
     */
    @Nullable
    private NativeViewConfig adConfig;
    public AdEventListener listener;
    /**
     * UnifiedNativeAdView from the last full render, reused by a refresh.
     */
    private UnifiedNativeAdView adView = null;
    /**
     * Views bound on the last full render; a refresh binds into them again.
     */
    private NativeAdViews viewHolder = null;

    AdmobNativeRenderer(@Nullable NativeViewConfig adConfig, AdEventListener listener) {
        this.adConfig = adConfig;
        this.listener = listener;
    }


    /**
     * create ad view
     *
     * @param inflateParent default null
     */
    @Nullable
    public View createAdView(@NonNull Context context, @Nullable ViewGroup inflateParent) {
        if (adConfig == null) {
            return null;
        }

        AdLog.logFine("AdmobAdvancedRender：createAdView");

        if (null != inflateParent) {
            // 若添加到有效ViewGroup中，则清理之
            inflateParent.removeAllViewsInLayout();
        }
        // attachToRoot is false, so the parent only supplies layout params and the layout is added
        // to the wrapper instead.
        View adView = LayoutInflater.from(context).inflate(adConfig.layoutId, inflateParent, false);
        adConfig.applyStyle(adView);

        FrameLayout adWrapper = new FrameLayout(context);
        // The 1001 id marks this wrapper for wrapAdView and unwrapAdView.
        adWrapper.setId(1001);
        adWrapper.addView(adView);

        return adWrapper;
    }

    /**
     * render ad view
     */
    @Nullable
    public NativeAdViews renderAdView(@Nullable View adView, @NonNull AdmobNativeAd ad) {
        if (adConfig == null) {
            return null;
        }

        AdLog.logFine("AdmobAdvancedRender：renderAdView");
        if (null != adView) {
            // A full rebuild happens on a first render or on any render that is not a refresh. A
            // refresh with a UnifiedNativeAdView already built only rebinds the new ad.
            if (!ad.isRefreshAd() || this.adView == null) {
                viewHolder = NativeAdViews.bindViews(adView, adConfig);
                // Unwrapping first puts the custom layout back directly in the wrapper, so
                // rendering twice does not nest UnifiedNativeAdViews.
                unwrapAdView(adView);
                this.adView = new UnifiedNativeAdView(adView.getContext());
                bindNativeAd(viewHolder, ad.getNativeAd(), this.adView);
                // 将自定义布局放入 UnifiedNativeAdView
                wrapAdView(this.adView, adView);
            } else {
                bindNativeAd(viewHolder, ad.getNativeAd(), this.adView);
            }

        }
        // When adView is null, this returns the holder from an earlier render, or null.
        return viewHolder;
    }

    private void bindNativeAd(NativeAdViews adView, UnifiedNativeAd mNativeAd,
                              @NonNull UnifiedNativeAdView target) {
        // A null ad binds nothing.
        if (mNativeAd != null) {
            target.setNativeAd(mNativeAd);
            // Headline, body and call-to-action text go into the holder's advertiserText,
            // descriptionText and titleText views, and each view is registered with the target.
            AdViewUtils.setTextSafely(adView.advertiserText, mNativeAd.getHeadline());
            target.setHeadlineView(adView.advertiserText);
            AdViewUtils.setTextSafely(adView.descriptionText, mNativeAd.getBody());
            target.setBodyView(adView.descriptionText);
            AdViewUtils.setTextSafely(adView.titleText, mNativeAd.getCallToAction());
            target.setCallToActionView(adView.titleText);

            // A new MediaView replaces whatever sits in the icon slot. The holder is updated so
            // that the next bind replaces this one.
            final MediaView mediaView = new MediaView(target.getContext());
            adView.replaceView(adView.iconView, mediaView);
            adView.iconView = mediaView;

            AdLog.logFine("AdmobAdvancedRender：updateNativeAdView");
            mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams linearParam = mediaView.getLayoutParams();
                    int width = mediaView.getWidth();
                    AdLog.logFine("AdmobAdvancedRender：change media view size width:"+width);
                    // Height follows width at a 1.91 ratio, so 573 px wide gives 300 px. The
                    // listener stays until the height is above 1, because width 0 gives height 0.
                    linearParam.height = (int) (width / 1.91f);
                    mediaView.setLayoutParams(linearParam);
                    if (linearParam.height > 1) {
                        mediaView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                }
            });

            target.setMediaView(mediaView);

            // The holder's callToActionView is cast to ImageView and shows the ad's icon. Its
            // image is cleared first, so an ad without an icon leaves it empty.
            if (adView.callToActionView != null) {
                ImageView adChoices = (ImageView) adView.callToActionView;
                adChoices.setImageResource(0);
                NativeAd.Image logoImage = mNativeAd.getIcon();
                if (logoImage != null) {
                    adChoices.setImageDrawable(logoImage.getDrawable());
                    target.setIconView(adView.callToActionView);
                }
            }

            // setNativeAd runs again after all asset views are assigned to the target.
            target.setNativeAd(mNativeAd);
        }
    }

    private void wrapAdView(UnifiedNativeAdView adView,
                            View customView) {
        // Only a 1001 wrapper is accepted; otherwise a warning is logged and the
        // UnifiedNativeAdView is not attached.
        if (customView instanceof FrameLayout &&
                customView.getId() == 1001) {
            adView.setId(1002);
            FrameLayout wrapper = (FrameLayout) customView;
            View customContentLayout = wrapper.getChildAt(0);
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // The first child is the custom layout. It is moved inside the 1002 view, which then
            // becomes the wrapper's child and fills it.
            wrapper.removeView(customContentLayout);
            adView.addView(customContentLayout);
            wrapper.addView(adView);
        } else {
            AdLog.logWarning("AdmobAdvancedRender：Couldn't add admob native ad view. Wrapping view not found.");
        }
    }

    /**
     * @param customView render view
     */
    private void unwrapAdView(@NonNull View customView) {
        if (customView instanceof FrameLayout &&
                customView.getId() == 1001) {
            // Reverses wrapAdView by lifting the custom layout out of the 1002 view and putting it
            // back at that view's index in the wrapper.
            View adView = customView.findViewById(1002);

            if (adView != null) {
                ViewGroup parent = (ViewGroup) customView;
                int customIndex = parent.indexOfChild(adView);

                parent.removeView(adView);

                ViewGroup adParent = (ViewGroup) adView;
                View customContentLayout = adParent.getChildAt(0);
                if (customContentLayout != null) {
                    adParent.removeView(customContentLayout);
                    parent.addView(customContentLayout, customIndex);
                }
            }
        }
    }

    /**
     * register view
     *
     * @param adView         ad view
     * @param assetViewsList click listener view
     * @param ad             native ad
     */
    public void prepare(@Nullable View adView,
                        @Nullable List<View> assetViewsList, @NonNull AdmobNativeAd ad) {
        // A null view is not tracked.
        if (adView != null) {
            trackImpression(adView, ad);
        }
    }

    /**
     * Track impression
     *
     * @param adView ad view
     * @param ad     native ad
     */
    public void trackImpression(@NonNull View adView, @NonNull final AdmobNativeAd ad) {
        // Each call creates a new VisibilityTracker, with thresholds of 50 percent visible for
        // 1000 ms.
        final VisibilityTracker impressionTracker = new VisibilityTracker(adView.getContext());
        impressionTracker.track(adView,
                new ViewTrackable() {
                    @Override
                    public void onImpressionStart(View view) {
                    }

                    @Override
                    public void onImpressionLogged() {
                        listener.onAdClicked(ad);
                    }

                    @Override
                    public int getMinVisiblePercent() {
                        return 50;
                    }

                    @Override
                    public int getMinVisibleDuration() {
                        return 1000;
                    }

                    @Override
                    public boolean shouldSkipTracking() {
                        return false;
                    }
                }
        );
    }
}
