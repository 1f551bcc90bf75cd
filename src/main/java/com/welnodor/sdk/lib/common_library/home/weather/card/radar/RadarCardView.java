/*
 * A card that shows a radar thumbnail centered on the current city and opens the full radar screen
 * when tapped. setUpData stores the city and passes its coordinates to the thumbnail; openRadar
 * reuses the stored coordinates, so a tap does nothing until setUpData has been given a non-null
 * city. pauseRadar and resumeRadar forward to the thumbnail, doing nothing if it was not found.
 */
package com.welnodor.sdk.lib.common_library.home.weather.card.radar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.basewidget.otheractivity.WindTvRadarActivity;
import com.welnodor.sdk.lib.common_library.R;
import com.welnodor.sdk.lib.common_library.home.weather.card.WeatherCardView;
import com.welnodor.sdk.radar.AmberRadarThumbView;

import unnamed.CityWeather;
import unnamed.Detachable;
import unnamed.PlayerControls;

public class RadarCardView extends WeatherCardView {

    private CityWeather cardData;

    public RadarCardView(@NonNull Context context) {
        super(context);
    }

    public RadarCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Detachable createData() {
        // Returning null leaves recycle with nothing to detach.
        return null;
    }

    /**
     * No initializer here, so the value setUpView assigns during the superclass constructor is
     * kept.
     */
    private AmberRadarThumbView radarView;

    @Override
    public void setUpView() {
        setFocusable(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openRadar();
            }
        });
        radarView = findViewById(R.id.amber_radar_view);
        // The callback ignores every command and always reports not playing.
        radarView.setRadarCallBack(new PlayerControls() {
            @Override
            public void togglePlay() {
            }

            @Override
            public boolean isPlaying() {
                return false;
            }

            @Override
            public void seekTo(int value) {
            }

            @Override
            public void setVolume(int value) {
            }

            @Override
            public void setBrightness(int value) {
            }

        });

    }

    @Override
    public void setUpData(CityWeather cityWeather) {
        cardData = cityWeather;
        // radarView is set in setUpView during construction, so this check guards only a layout
        // lacking that view; a null city is still stored and disables openRadar.
        if (radarView != null && cityWeather != null) {
            radarView.setLocation(cityWeather.location.lat, cityWeather.location.lng);
        }

    }

    public void openRadar() {
        if (cardData != null) {
            WindTvRadarActivity.start(cardContext, cardData.location.lat, cardData.location.lng);
        }
    }

    @Override
    public boolean hasMoreDetails() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_radar_layout;
    }


    public void pauseRadar() {
        if (radarView != null) {
            radarView.pause();
        }
    }

    public void resumeRadar() {
        if (radarView != null) {
            radarView.resume();
        }
    }

    // the whole card handles touches and opens the radar on click
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true keeps every touch from reaching the radar thumbnail and routes it to this
        // card's own click handling.
        return true;
    }


}
