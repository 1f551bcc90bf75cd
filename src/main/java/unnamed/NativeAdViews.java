/*
 * Holds the views of one rendered native ad, looked up from a root layout by the ids in a
 * NativeViewConfig, and can swap one view in a layout for another in place.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NativeAdViews {

    /**
     * Shared instance with every field null, returned whenever lookup fails; because all failures
     * return this same object, writing to its fields would affect every later failure.
     */
    private static final NativeAdViews EMPTY = new NativeAdViews();

    @Nullable
    public View rootView;
    @Nullable
    //广告提供商
    public TextView advertiserText;
    @Nullable
    public TextView titleText;
    @Nullable
    // 描述
    public TextView descriptionText;
    @Nullable
    public View callToActionView;
    @Nullable
    public View iconView;
    @Nullable
    public View imageView;

    /**
     * @param rootView 广告布局
     * @param config 自定义的布局参数
     * @return 获取广告布局中的view
     */
    @NonNull
    public static NativeAdViews bindViews(@NonNull final View rootView, @NonNull final NativeViewConfig config) {
        NativeAdViews adViews = new NativeAdViews();
        adViews.rootView = rootView;

        // Ids missing from the layout leave their fields null. An id that resolves to a
        // non-TextView for a TextView field throws ClassCastException, which is logged at SEVERE
        // and yields EMPTY instead of a partial result.
        try {
            adViews.advertiserText = rootView.findViewById(config.advertiserId);
            adViews.descriptionText = rootView.findViewById(config.descriptionId);
            adViews.titleText = rootView.findViewById(config.titleId);
            adViews.iconView = rootView.findViewById(config.iconId);
            adViews.callToActionView = rootView.findViewById(config.callToActionId);
            adViews.imageView = rootView.findViewById(config.imageId);
            return adViews;
        } catch (ClassCastException e) {
            AdLog.logSevere("ClassCastException", e);
            return EMPTY;
        }
    }
    /**
     * Puts replacementView at the original's index under the same parent, giving it the original's
     * id and, when present, its layout parameters. Nothing happens when either view is null or
     * when the original has no ViewGroup parent.
     */
    public void replaceView(View orignelView, View replacementView) {
        if (orignelView == null || replacementView == null) {
            return;
        }
        ViewParent adViewParent;
        if ((adViewParent = orignelView.getParent()) instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) adViewParent;
            final int index = viewGroup.indexOfChild(orignelView);
            viewGroup.removeView(orignelView);
            replacementView.setId(orignelView.getId());
            viewGroup.addView(replacementView, index);
            ViewGroup.LayoutParams params = orignelView.getLayoutParams();
            if (params != null) {
                replacementView.setLayoutParams(params);
            }
        }
    }
}
