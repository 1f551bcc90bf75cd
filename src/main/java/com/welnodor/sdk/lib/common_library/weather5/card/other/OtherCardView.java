/*
 * Fills a card of current conditions for a city, including UV index, cloud cover, humidity and
 * wind. setUpView looks up the text views once, and setUpData writes into them only when the
 * weather has loaded. Most values come from the current reading, while wind comes from the first
 * daily forecast.
 */
package com.welnodor.sdk.lib.common_library.weather5.card.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.common_library.home.weather.card.WeatherCardView;
import com.welnodor.sdk.lib.common_library.weather5.R;

import unnamed.CityWeather;
import unnamed.Detachable;

public class OtherCardView extends WeatherCardView {

    /**
     * Set in setUpView and null before it.
     */
    private TextView uvIndexText;
    private TextView cloudCoverText;
    private TextView humidityText;
    private TextView temperatureText;
    private TextView visibilityText;
    private TextView windDirectionText;
    private TextView windSpeedText;
    public OtherCardView(@NonNull Context context) {
        super(context);
    }

    public OtherCardView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public OtherCardView(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void setUpView() {
        uvIndexText = findViewById(R.id.uv_index);
        cloudCoverText = findViewById(R.id.cloud_cover);
        humidityText = findViewById(R.id.humidity);
        temperatureText = findViewById(R.id.temperature);
        visibilityText = findViewById(R.id.visibility);
        windDirectionText = findViewById(R.id.wind_direction);
        windSpeedText = findViewById(R.id.wind_speed);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_weather_card_others;
    }

    @Override
    public boolean hasMoreDetails() {
        return false;
    }

    /**
     * When isLoaded is false nothing is written, so the views keep the text they had from an
     * earlier call or from the layout. Loaded weather must hold at least one daily forecast,
     * because index 0 is read for wind; an empty list would throw IndexOutOfBoundsException. Both
     * wind strings are upper-cased, so a direction given as "ne" shows as "NE".
     */
    @Override
    public void setUpData(CityWeather cityWeather) {
        if (cityWeather.weather.isLoaded) {
            uvIndexText.setText(cityWeather.weather.current.uvIndex);
            cloudCoverText.setText(cityWeather.weather.current.extraCode + "%");
            humidityText.setText(cityWeather.weather.current.getHumidity(cardContext) + "%");
            temperatureText.setText(cityWeather.weather.current.getPressureLevel(cardContext) + "°");
            visibilityText.setText(cityWeather.weather.current.getTemperatureText(cardContext));
            windDirectionText.setText(cityWeather.weather.dailyForecasts.get(0).dayIndex.getWindDirection(cardContext).toUpperCase());
            windSpeedText.setText(cityWeather.weather.dailyForecasts.get(0).dayIndex.getWindSpeedText(cardContext).toUpperCase());
        }
    }

    /**
     * This card needs no presenter or data object.
     */
    @Override
    public Detachable createData() {
        return null;
    }
}
