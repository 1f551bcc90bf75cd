/*
 * Null-tolerant helpers for ad layouts: setting text logs null inputs instead of throwing, and
 * image loading accepts any View but loads only into an ImageView with a non-empty URL.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class AdViewUtils {

    public static void setTextSafely(@Nullable TextView view, @Nullable String text) {
        if (null == view) {
            AdLog.logConfig("Attempted to add text (" + text + ") to null TextView.");
            return;
        }

        // The text is cleared first, so a null text leaves the view empty rather than showing
        // stale content.
        view.setText(null);
        if (text == null) {
            AdLog.logConfig("Attempted to set TextView contents to null.");
        } else {
            view.setText(text);
        }
    }

    public static void loadAdImage(@Nullable View view, @Nullable String url) {

        if(view instanceof ImageView){
            if (TextUtils.isEmpty(url)){
                AdLog.logConfig("加载广告图片失败：由于加载图片的url为空");
                return;
            }

            ImageView imageView=(ImageView) view;
            // Loading is handed to ImageLoader bound to the same ImageView.
            ImageLoader.with(imageView).load(url).into(imageView);
        } else {
            AdLog.logConfig("加载广告图片失败：由于加载图片的view不是ImageView");
        }
    }
}
