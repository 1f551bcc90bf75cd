/*
 * Shows current conditions for the location the presenter loads. initData asks for the location,
 * and showCurrentLocation then sets the blurred background, the condition icon, a reading followed
 * by the temperature unit symbol, wind speed with its unit, and a UV text. It also hands the city
 * to SunCanvasView to draw the sun arc.
 */
package com.welnodor.sdk.lib.common_library.currently;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnodor.sdk.lib.common_library.R;
import com.welnodor.sdk.lib.common_library.base.BaseActivity;
import com.welnodor.sdk.lib.common_library.currently.widget.SunCanvasView;
import com.welnodor.sdk.lib.statistical.StatisticalManager;

import unnamed.CityWeather;
import unnamed.CurrentLocationContract;
import unnamed.CurrentLocationPresenter;
import unnamed.Detachable;
import unnamed.UnitConverter;
import unnamed.WeatherInfo;

public class CurrentlyActivity extends BaseActivity implements CurrentLocationContract.View {

    private ImageView iconView;

    private TextView temperatureText;

    private TextView detailText;

    private TextView descriptionText;

    private SunCanvasView sunView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CurrentlyActivity.class));
    }

    @Override
    public void initViews() {
        setContentWithTitle(R.layout.activity_currently, R.string.currently_title);
        // The open-detail statistics event is sent every time initViews runs.
        StatisticalManager.getInstance().sendAllEvent(context, "A_open_CurrentDetail");
    }

    @Override
    public void initListeners() {
        iconView = findViewById(R.id.iv_icon);
        temperatureText = findViewById(R.id.tv_temperature);
        detailText = findViewById(R.id.tv_details);
        descriptionText = findViewById(R.id.tv_description);
        sunView = findViewById(R.id.cv_sun);
    }

    @Override
    public void initData() {
        ((CurrentLocationContract.Presenter) presenter).loadCurrentLocation();
    }

    public Detachable buildPresenter() {
        return createPresenter();
    }

    /**
     * The presenter is attached to this activity before it is returned, so its result arrives in
     * showCurrentLocation.
     */
    public CurrentLocationContract.Presenter createPresenter() {
        CurrentLocationPresenter presenter = new CurrentLocationPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public void showCurrentLocation(CityWeather city) {
        updateBlurBackground(city.weather);
        // city.weather and its current block must be present, since every line below reads them.
        WeatherInfo.CurrentWeather current = city.weather.current;
        iconView.setImageResource(current.getIconResId(this));
        // The reading and the unit symbol are joined here, so the symbol follows UnitConverter
        // and not the value text.
        temperatureText.setText(current.getPressureLevel(this) + UnitConverter.getTemperatureSymbol(context));
        // Wind speed is formatted by UnitConverter and its unit is appended directly, with no
        // separator.
        detailText.setText(UnitConverter.formatWindSpeed(this, current.windSpeed) + UnitConverter.getWindSpeedUnit(this));
        descriptionText.setText(current.getUvText(this));
        // The sun view receives the whole city, but it only updates when that city's weather is
        // marked loaded.
        sunView.setCityData(city);
    }
}
