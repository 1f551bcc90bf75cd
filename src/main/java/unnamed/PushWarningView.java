/*
 * Shows a weather-warning popup on BasePopActivity from a PushWarningData extra: initData looks up
 * the views, handleExtras fills them and wires the container tap. Both the close and container
 * handlers cancel notification 25378, send a statistics event and call attachObserver.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.sdk.lib.statistical.StatisticalManager;


public class PushWarningView extends BasePopActivity {

    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView contentView2;
    private TextView timeView;
    private ImageView colorView;

    @Override
    public void initViews() {
        setContentLayout(R.layout.window_push_warning);
    }

    @Override
    public void initData() {
        titleView = findViewById(R.id.tv_title);
        iconView = findViewById(R.id.iv_icon);
        subtitleView = findViewById(R.id.tv_summary);
        contentView2 = findViewById(R.id.tv_level_text);
        timeView = findViewById(R.id.tv_time);
        colorView = findViewById(R.id.iv_level_logo);
        // Attached here, before extras are read, so the close button works even when handleExtras
        // finds no data.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelNotification(25378);
                StatisticalManager.getInstance().sendDefaultEvent(PushWarningView.this, "push_warning_float_close");
                attachObserver();
            }
        });
    }

    @Override
    public void handleExtras(Bundle extras) {
        final PushWarningData pushWarningData = extras.getParcelable("popData");
        if (pushWarningData != null) {
            titleView.setText(R.string.app_name);
            iconView.setImageResource(R.drawable.ic_notify_air);
            // A title Heat, for example, gives Heat followed by " - " and the R.string.warning
            // text.
            subtitleView.setText(pushWarningData.getTitle() + " - " + getString(R.string.warning));
            contentView2.setText(pushWarningData.getSummary());
            timeView.setText(TimeFormatter.getCurrentTimeText(this));
            // The stored colour int tints the level icon rather than choosing a drawable.
            colorView.setColorFilter(pushWarningData.getColor());
            findViewById(R.id.ll_pop_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelNotification(25378);
                    if (popCallback != null) {
                        // The warning title is passed as the click type, and hasNews is always
                        // true here.
                        popCallback.onPopClickWithNews(PushWarningView.this, pushWarningData.getTitle(), true);
                    }
                    StatisticalManager.getInstance().sendDefaultEvent(PushWarningView.this, "push_warning_float_click");
                    attachObserver();
                }
            });
        }
    }
}
