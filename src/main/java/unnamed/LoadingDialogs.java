/*
 * Builds a loading Dialog in the customProgressDialog style using one of two layouts, and animates
 * its image with repeating ObjectAnimators. Style 0 is an image that bounces and shrinks; style 1
 * is an image that spins with an optional text line. stopWhenDetached ties the animators to the
 * dialog view, cancelling them when the view leaves its window and starting them again when it
 * returns.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 加载效果
 */

public class LoadingDialogs {
    /**
     * Only styles 0 and 1 are handled. Passing any content string forces style 1 and shows only
     * the first string.
     */
    public static Dialog createLoadingDialog(Context context, int style, String... content) {
        Dialog dialog = new Dialog(context, R.style.customProgressDialog);
        View view = null;
        boolean hasContent = false;
        String dialogContent = "";
        // Called with no extra arguments, content is an empty array, so hasContent stays false.
        // For example, createLoadingDialog(ctx, 0, "Loading") switches to style 1 and shows
        // "Loading".
        if (null != content && content.length > 0) {
            dialogContent = content[0];
            hasContent = true;
        }
        if (hasContent) {
            style = 1;
        }
        if (style == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_layout, null);
            ImageView loadingIv = view.findViewById(R.id.loading_iv);
            // ObjectAnimator arrived in API 11 (HONEYCOMB); on older releases the image is shown
            // without moving.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The property name is resolved to the view's setTranslationY. With repeat count
                // -1, which means infinite, and REVERSE mode, the image moves from its current
                // offset to 50 px and back, over and over.
                ObjectAnimator animator = ObjectAnimator.ofFloat(loadingIv, "TranslationY", 50.0F);
                animator.setDuration(800);
                animator.setRepeatCount(-1);
                animator.setRepeatMode(ObjectAnimator.REVERSE);
                AccelerateInterpolator interpolator = new AccelerateInterpolator();
                animator.setInterpolator(interpolator);
                animator.start();
                // The two scale animators share the 800 ms duration and the repeat settings, so
                // the image shrinks to 0.7 as it moves down and grows back as it moves up. Unlike
                // the translation, they use the default interpolator.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(loadingIv, "ScaleX", 0.7F);
                animator1.setDuration(800);
                animator1.setRepeatCount(-1);
                animator1.setRepeatMode(ObjectAnimator.REVERSE);
                animator1.start();
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(loadingIv, "ScaleY", 0.7F);
                animator2.setDuration(800);
                animator2.setRepeatCount(-1);
                animator2.setRepeatMode(ObjectAnimator.REVERSE);
                animator2.start();
                // All three animators are handed over together, so they start and cancel as a
                // group.
                stopWhenDetached(view, animator, animator1, animator2);
            }
        } else if (style == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_layout2, null);
            ImageView loadingIv = view.findViewById(R.id.anim_net);
            TextView textView = view.findViewById(R.id.loading_tv);
            if (hasContent) {
                textView.setText(dialogContent);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Turns to 360 degrees over 3000 ms with a linear interpolator, which is 120
                // degrees per second. Repeating in the default restart mode makes the spin
                // continuous.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(loadingIv, "Rotation", 360.0F);
                objectAnimator.setDuration(3000);
                objectAnimator.setRepeatCount(-1);
                LinearInterpolator linearInterpolator = new LinearInterpolator();
                objectAnimator.setInterpolator(linearInterpolator);
                objectAnimator.start();
                // The animator has already started here, so the attach callback won't start it a
                // second time on the first show.
                stopWhenDetached(view, objectAnimator);
            }
        }

        dialog.setContentView(view);
        return dialog;
    }

    /**
     * On detach, every animator is cancelled so that the infinite repeats stop. On attach, only
     * animators that are not started, such as ones cancelled by an earlier detach, are started
     * again.
     */
    private static void stopWhenDetached(View view, final ObjectAnimator... animators) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                for (ObjectAnimator a : animators) {
                    if (!a.isStarted()) {
                        a.start();
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                for (ObjectAnimator a : animators) {
                    a.cancel();
                }
            }
        });
    }
}
