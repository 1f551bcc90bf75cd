/*
 * Shows a weather-condition popup screen on BasePopActivity from a ConditionPopData extra, filling
 * app name, icon, title, location with summary, the current time and a condition icon.
 * handleExtras registers container and close click handlers that cancel notification 33587, report
 * statistics with the condition type and call attachObserver, then sends a show event. The show
 * event's time_gap is measured from a condition show time stored in ReportPushInitializer's
 * preferences.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.sdk.lib.basewidget.pop.entity.AirConditionType;
import com.welnodor.sdk.lib.statistical.StatisticalManager;

import java.util.HashMap;


public class ConditionPopView extends BasePopActivity {

    private TextView appNameView;
    private ImageView appIconView;
    private TextView locationView;
    private TextView titleView;
    private TextView timeView;
    private ImageView conditionIconView;

    @Override
    public void initViews() {
        setContentLayout(R.layout.window_condition);
    }

    @Override
    public void initData() {
        // Shared layout ids hold different content here: tv_summary shows the title, tv_level_text
        // the location line and iv_background the condition icon.
        appNameView = findViewById(R.id.tv_title);
        appIconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_summary);
        locationView = findViewById(R.id.tv_level_text);
        timeView = findViewById(R.id.tv_time);
        conditionIconView = findViewById(R.id.iv_background);
    }

    @Override
    public void handleExtras(Bundle extras) {
        // With no popData nothing is filled and no handlers or show event are registered.
        final ConditionPopData popData = extras.getParcelable("popData");
        if (popData == null) {
            return;
        }
        appNameView.setText(R.string.app_name);
        appIconView.setImageResource(R.drawable.ic_notify_air);
        titleView.setText(popData.getTitle());
        // Location and summary are joined with " - ", e.g. CityA and Rain give "CityA - Rain"; a
        // null value would appear as the text null.
        locationView.setText(popData.getLocation() + " - " + popData.getSummary());
        timeView.setText(TimeFormatter.getCurrentTimeText(this));

        setConditionIcon(popData.getConditionType(), conditionIconView);

        boolean hasNews = showNewsItem("alert_pop_window");

        findViewById(R.id.ll_pop_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelNotification(33587);
                if (popCallback != null) {
                    // Unlike the close handler, this click reports through sendAllEvent, and it
                    // calls onPushClick only when a callback is set.
                    popCallback.onPushClick(ConditionPopView.this, "weather_condition_push");
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("change_type", String.valueOf(popData.getConditionType()));
                StatisticalManager.getInstance().sendAllEvent(ConditionPopView.this, "change_1h_float_click", map);
                attachObserver();
            }
        });

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelNotification(33587);
                HashMap<String, String> map = new HashMap<>();
                map.put("change_type", String.valueOf(popData.getConditionType()));
                StatisticalManager.getInstance().sendDefaultEvent(ConditionPopView.this, "change_1h_float_close", map);
                attachObserver();
            }
        });
        trackShow(popData, hasNews);
    }

    private void trackShow(ConditionPopData popData, boolean hasNews) {
        long show = ReportPushInitializer.PushPreferences.getWeatherConditionShowTime(this);
        HashMap<String, String> map = new HashMap<>();
        // time_gap is in milliseconds, e.g. a stored time of 1000 and a current time of 61000 give
        // 60000.
        map.put("time_gap", String.valueOf(System.currentTimeMillis() - show));
        map.put("hasNews", String.valueOf(hasNews));
        map.put("change_type", String.valueOf(popData.getConditionType()));
        StatisticalManager.getInstance().sendAllEvent(ConditionPopView.this, "change_1h_float_show", map);
    }

    @Override
    public void openNews(String s) {
        super.openNews(s);
        StatisticalManager.getInstance().sendDefaultEvent(ConditionPopView.this, "change_1h_news_click");
    }

    /**
     * Types 0 to 4 each select a drawable; any other value leaves the view's existing image
     * unchanged.
     */
    private void setConditionIcon(@AirConditionType int conditionType, ImageView mConditionIconView) {
        switch (conditionType) {
            case 0:
                mConditionIconView.setImageResource(R.drawable.ic_pop_condition_sky);
                break;
            case 1:
                mConditionIconView.setImageResource(R.drawable.ic_pop_condition_cold);
                break;
            case 2:
                mConditionIconView.setImageResource(R.drawable.ic_pop_condition_rain);
                break;
            case 3:
                mConditionIconView.setImageResource(R.drawable.ic_pop_condition_storm);
                break;
            case 4:
                mConditionIconView.setImageResource(R.drawable.ic_pop_condition_warm);
                break;
        }
    }
}
