/*
 * Declares the view lifecycle an ad model offers: create or recycle a container, bind ad data into
 * it, then register it for clicks and impressions.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 功能描述：原生信息流广告管理接口
 ***************************************
 */

public interface NativeAdRenderer {
    @Nullable
    public View createAdView(@Nullable ViewGroup convertView);
    //渲染广告view
    public @Nullable NativeAdViews renderAdView(@Nullable View parentView);

    public void registerViews(@Nullable View parentView, @Nullable List<View> clickViews);
    public void registerView(@Nullable View parentView);
}
