/*
 * Shows the moon phase for a city through a presenter. createData builds a MoonPhasePresenter
 * attached to this view, and setUpData asks the presenter held in the inherited data field to load
 * the phase for the city. showChart receives the resulting LunarPhaseResult and fills the image
 * and text views. The views are looked up in setUpView, which must run before showChart.
 */
package com.welnodor.sdk.lib.common_library.weather5.card.moon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.common_library.home.weather.card.WeatherCardView;
import com.welnodor.sdk.lib.common_library.weather5.R;

import unnamed.ChartContract;
import unnamed.CityWeather;
import unnamed.Detachable;
import unnamed.LunarPhaseResult;
import unnamed.MoonPhasePresenter;

public class MoonCardView extends WeatherCardView implements ChartContract.View2 {

    private ImageView moonImage;
    private TextView phaseText;
    private TextView distanceText;
    private TextView moonAgeText;

    public MoonCardView(@NonNull Context context) {
        super(context);
    }

    public MoonCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MoonCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setUpView() {
        moonImage = findViewById(R.id.moon_image);
        phaseText = findViewById(R.id.phase);
        distanceText = findViewById(R.id.distance);
        moonAgeText = findViewById(R.id.moon_age);
    }

    /**
     * Only starts the load; the views change when showChart is called with a result.
     */
    @Override
    public void setUpData(CityWeather cityWeather) {
        ((ChartContract.Presenter) data).loadChart(cardContext, cityWeather);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_weather_card_moon;
    }

    /**
     * This card has no details section.
     */
    @Override
    public boolean hasMoreDetails() {
        return false;
    }

    /**
     * The view is attached before the presenter is returned, so the presenter can report results
     * back through the ChartContract.View2 methods.
     */
    public ChartContract.Presenter createPresenter() {
        MoonPhasePresenter presenter = new MoonPhasePresenter();
        presenter.attachView(this);
        return presenter;
    }

    /**
     * The phase code sets the image rotation and the phase day supplies the drawable resource id;
     * the remaining getters fill the three text views.
     */
    @Override
    public void showChart(LunarPhaseResult phaseData) {
        moonImage.setRotation(phaseData.getPhaseCode());
        moonImage.setImageResource(phaseData.getPhaseDay());
        phaseText.setText(phaseData.getPhaseText());
        distanceText.setText(phaseData.getNextNewMoonDate());
        moonAgeText.setText(phaseData.getNextFullMoonDate());
    }

    @Override
    public Detachable createData() {
        return createPresenter();
    }
}
