/*
 * Shows an air-quality popup screen on BasePopActivity: initViews sets the layout, initData looks
 * up the views, and handleExtras fills them from an AqiPopData extra and the current city's
 * weather. The AQI value picks the level text, colour and icon, and the level string sent with
 * each statistics event. handleExtras registers close and container click handlers, then records a
 * show event whose timestamp later gives the click delay.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.sdk.lib.statistical.StatisticalManager;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.util.HashMap;


public class AqiPopView extends BasePopActivity {

    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView levelView;
    private TextView timeView;
    private ImageView backgroundView;
    private ImageView levelIconView;
    /**
     * Set in trackShow when the show event is sent; the container click subtracts it from the
     * current time to report click_gap.
     */
    public long showTime;

    @Override
    public void initViews() {
        setContentLayout(R.layout.window_aqi);
    }

    @Override
    public void initData() {
        // handleExtras writes into these fields without checks, so they must be assigned before it
        // runs.
        titleView = findViewById(R.id.tv_title);
        iconView = findViewById(R.id.iv_icon);
        subtitleView = findViewById(R.id.tv_summary);
        levelView = findViewById(R.id.tv_level_text);
        timeView = findViewById(R.id.tv_time);
        backgroundView = findViewById(R.id.iv_background);
        levelIconView = findViewById(R.id.iv_level_logo);
    }

    @Override
    public void handleExtras(Bundle extras) {
        // Missing popData leaves the views unfilled, with no click handlers and no show event.
        AqiPopData popData = extras.getParcelable("popData");
        if (popData == null) {
            return;
        }

        // The city name comes from this synchronous lookup; with no current city weather the
        // method stops before any view is filled.
        CityWeather cityWeather = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
        if (cityWeather == null) {
            return;
        }
        CityLocation location = cityWeather.location;

        titleView.setText(R.string.app_name);
        iconView.setImageResource(R.drawable.ic_notify_air);
        subtitleView.setText(location.cityName + " - " + getResources().getString(R.string.aqi));
        levelView.setText(getResources().getString(AqiLevels.getDescriptionRes(popData.aqi)));
        backgroundView.setBackgroundColor(AqiLevels.getColor(popData.aqi));
        levelIconView.setImageResource(AqiLevels.getIconRes(popData.aqi));
        timeView.setText(TimeFormatter.formatDateTime(AqiPopView.this, System.currentTimeMillis()));

        boolean hasNews = showNewsItem("aqi_pop_window");

        // The level is turned into text once and captured by both listeners and trackShow, so all
        // three events report the same value.
        String level = String.valueOf(AqiLevels.getLevel(popData.aqi));
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelNotification(29474);
                HashMap<String, String> map = new HashMap<>();
                map.put("change_level", level);
                StatisticalManager.getInstance().sendDefaultEvent(AqiPopView.this, "change_aqi_float_close", map);
                attachObserver();
            }
        });

        findViewById(R.id.ll_pop_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; the click still cancels the notification and reports
                // when it is null.
                if (popCallback != null) {
                    popCallback.onPopClick(AqiPopView.this, "aqi_push");
                }
                cancelNotification(29474);
                HashMap<String, String> map = new HashMap<>();
                map.put("change_level", level);
                // Integer division gives whole seconds, e.g. a click 12800 ms after the show
                // yields 12800 / 1000 = 12.
                map.put("click_gap", String.valueOf((System.currentTimeMillis() - showTime) / 1000));
                StatisticalManager.getInstance().sendDefaultEvent(AqiPopView.this, "change_aqi_float_click", map);
                attachObserver();
            }
        });
        trackShow(level, hasNews);
    }

    private void trackShow(String level, boolean hasNews) {
        HashMap<String, String> map = new HashMap<>();
        map.put("change_level", level);
        map.put("has_news", String.valueOf(hasNews));
        StatisticalManager.getInstance().sendDefaultEvent(AqiPopView.this, "change_aqi_float_show", map);
        showTime = System.currentTimeMillis();
    }

    @Override
    public void openNews(String s) {
        super.openNews(s);
        StatisticalManager.getInstance().sendDefaultEvent(AqiPopView.this, "change_aqi_news_click");
    }
}
