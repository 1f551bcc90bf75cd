package unnamed;

import androidx.core.content.ContextCompat;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.graphics.drawable.DrawableCompat;

public class ImageTinter {

    /**
     * 给图像着色
     *
     * @param drawableRes 图片资源id
     * @param imageView   必须是ImageView
     * @param color       色值
     */
    public static void tintImageView(@DrawableRes int drawableRes, View imageView, int color) {
        // mutate() gives this drawable its own state, so the tint does not reach other users of
        // the same resource. Any view other than an ImageView throws ClassCastException once the
        // drawable is built.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(imageView.getContext(), drawableRes)).mutate();
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(color));
        ((ImageView) imageView).setImageDrawable(drawable);
    }

}
