/*
 * Fills the current-conditions card from a CityWeather once its weather is loaded: local time with
 * an optional AM/PM label, icon, summary, detail text, today's high and low, and the date.
 * setUpView looks the views up once, and each call to setUpData then writes into them, so that
 * lookup must be done first. Tapping the card opens CurrentlyActivity.
 */
package com.welnodor.sdk.lib.common_library.weather5.card.currently;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.common_library.currently.CurrentlyActivity;
import com.welnodor.sdk.lib.common_library.home.weather.card.WeatherCardView;
import com.welnodor.sdk.lib.common_library.weather5.R;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.Detachable;
import unnamed.FormatUtils;
import unnamed.CityWeather;
import unnamed.UnitConverter;
import unnamed.WeatherInfo;

public class CurrentlyCardView extends WeatherCardView {
    private String tag = "CurrentlyCardView";
    private TextView temperatureText;
    private TextView summaryText;
    private TextView detailText;
    private TextView timeText;
    private TextView ampmText;
    private TextView highText;
    private TextView lowText;
    private TextView dateText;
    private ImageView iconView;

    public CurrentlyCardView(@NonNull Context context) {
        super(context);
    }

    public CurrentlyCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrentlyCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No data provider; this card reads everything directly from the CityWeather passed to
     * setUpData.
     */
    @Override
    public Detachable createData() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.currently_now_layout;
    }

    @Override
    public void setUpView() {
        temperatureText = findViewById(R.id.temperature_text);
        timeText=findViewById(R.id.time_text);
        ampmText = findViewById(R.id.ampm_text);
        iconView = findViewById(R.id.icon_view);
        summaryText = findViewById(R.id.summary_text);
        detailText = findViewById(R.id.detail_text);
        highText = findViewById(R.id.high_text);
        lowText = findViewById(R.id.low_text);
        dateText = findViewById(R.id.date_text);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentlyActivity.start(cardContext);
            }
        });
    }

    @Override
    public void setUpData(CityWeather cityWeather) {
        WeatherInfo weatherInfo = cityWeather.weather;
        // When weather is not loaded nothing is written, so the views keep whatever they showed
        // before.
        if (weatherInfo.isLoaded) {
            WeatherInfo.CurrentWeather currentWeather = weatherInfo.current;
            // The clock and the date line below are both formatted from this one stamp taken from
            // the weather data, not from the device clock.
            long stamp =weatherInfo.getAdjustedTime();
            String pattern;
            // With a 12-hour clock the pattern puts a space before the marker, as in 09:05 PM, and
            // the split below separates time from marker; a 24-hour value such as 21:05 has no
            // space, so times has one element and the hidden AM/PM label is cleared.
            if (SDKContext.getInstance().getWeatherConfig().isClock24Unit()) {
                pattern = "HH:mm";
                ampmText.setVisibility(View.GONE);
            } else {
                pattern = "hh:mm a";
                ampmText.setVisibility(View.VISIBLE);
            }
            String currentTime= new SimpleDateFormat(pattern, Locale.getDefault()).format(stamp);
            String[] times = currentTime.split(" ");
            timeText.setText(times[0]);
            ampmText.setText(times.length>1?times[1]:"");
            temperatureText.setText(FormatUtils.formatNumber(currentWeather.getPressureLevel(cardContext)));
            summaryText.setText(UnitConverter.getSummaryText(cardContext));
            iconView.setImageResource(currentWeather.getIconResId(cardContext));
            detailText.setText(currentWeather.getWeatherName(cardContext));
            // High and low come from the first daily forecast; if the list is empty those two
            // labels are left unchanged.
            if (cityWeather.weather.dailyForecasts.size() > 0) {
                WeatherInfo.DailyForecast td = cityWeather.weather.dailyForecasts.get(0);
                highText.setText(td.dayIndex.getHighTemp(cardContext) + "°");
                lowText.setText(td.dayIndex.getLowTemp(cardContext) + "°");
            }
            SimpleDateFormat sdf2;
            sdf2 = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
            dateText.setText(sdf2.format(stamp));
        }
    }

    @Override
    public boolean hasMoreDetails() {
        return false;
    }
}
