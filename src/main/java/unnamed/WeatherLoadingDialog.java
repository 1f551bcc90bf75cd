/*
 * A loading dialog with a continuously spinning image and a close button. The rotation animator is
 * created and started while the constructor builds the content view. onStart restarts it if it is
 * not running, and onStop cancels it. The close button only notifies the OnCloseListener; the
 * dialog itself does not dismiss on that click.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class WeatherLoadingDialog extends Dialog {

    /**
     * Public and may be null. Close clicks do nothing until a listener is set.
     */
    public OnCloseListener listener;

    private ObjectAnimator rotate;

    public WeatherLoadingDialog(Context context) {
        super(context, R.style.FaultCorrectionDialog);
        setContentView(createContentView());
    }

    public void setListener(OnCloseListener listener) {
        this.listener = listener;
    }

    private View createContentView(){
        final View layout = LayoutInflater.from(getContext()).inflate(R.layout.widget_weather_dialog_loading,null);
        final ImageView loadingIv = layout.findViewById(R.id.loading_iv);
        layout.findViewById(R.id.loading_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        // One full turn every 3000 ms, with a linear interpolator and infinite repeats, gives a
        // steady spin with no easing at each turn.
        rotate = ObjectAnimator.ofFloat(loadingIv, "Rotation", 360);
        rotate.setDuration(3000);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.start();
        return layout;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After onStop's cancel(), isStarted() returns false, so showing the dialog again restarts
        // the spin.
        if (rotate != null && !rotate.isStarted()) {
            rotate.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (rotate != null) {
            rotate.cancel();
        }
    }

    public interface OnCloseListener{
        void onClose();
    }
}
