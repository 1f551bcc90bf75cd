/*
 * Plays a muted, looping weather video from the app assets on a surface, chosen from a weather
 * icon code and a day or night flag. When built without a weather id it fetches the current city's
 * weather once the surface exists and registers an observer that restarts playback when the icon
 * or day state changes; with an id it plays that fixed video. The chosen asset name travels
 * through the static WidgetConfig.fontName from setVideoByWeatherId to startPlayer, and
 * currentWeatherId is static too, so every instance shares it. Observer and player are released in
 * surfaceDestroyed.
 */
package com.welnodor.sdk.lib.common_library.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.welnodor.sdk.lib.weatherdata.core.module.cityWeather.CityWeatherManager;
import com.welnodor.sdk.lwpcommon.view.BaseLwpSurface;

import java.util.List;

import unnamed.CityWeather;
import unnamed.CityWeatherAdapter;
import unnamed.ResultCallback;
import unnamed.WidgetConfig;

public class WeatherVideoView extends BaseLwpSurface implements SurfaceHolder.Callback {
    private SurfaceHolder holder;
    public MediaPlayer mediaPlayer;
    private Context context;
    private String TAG = WeatherVideoView.class.getSimpleName();
    /**
     * Zero means follow the current city's weather; any other value fixes the video chosen in
     * surfaceCreated.
     */
    private int weatherId;
    public boolean isDay = true;
    public static int currentWeatherId;
    /**
     * Code of the video last started, compared by the observer to skip restarting the same video.
     */
    private int playedWeatherId;

    public WeatherVideoView(Context context) {
        super(context);
        this.context = context;
        holder = getHolder();//获得SurfaceHolder对象
        holder.addCallback(this);//指定用于捕捉帧缓存事件的回调对象
        this.context = context;
    }


    /**
     * A non-zero weatherId here makes the view play that one video without watching for weather
     * updates.
     */
    public WeatherVideoView(Context context, int weatherId, boolean isDay) {
        super(context);
        this.context = context;
        holder = getHolder();//获得SurfaceHolder对象
        holder.addCallback(this);//指定用于捕捉帧缓存事件的回调对象
        this.context = context;
        this.weatherId = weatherId;
        this.isDay = isDay;
    }

    private CityWeatherAdapter weatherObserver;

    @SuppressLint("MissingPermission")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (weatherId == 0) {
            registerObserver(holder);
            CityWeatherManager.getInstance().getCurrentCityWeather(new ResultCallback<CityWeather>() {
                @Override
                public void onResult(Context context, int resultCode, CityWeather data, Bundle moreData) {
                    // Until weather has loaded, an update is requested and code 1 in daytime is
                    // played, which selects sunny.mp4.
                    if (data.weather.isLoaded) {
                        currentWeatherId = data.weather.current.weatherIcon;
                        isDay = data.weather.current.isDaytime();
                        playVideo(holder);

                    } else {
                        CityWeatherManager.getInstance().updateCurrentCityWeather();
                        currentWeatherId = 1;
                        isDay = true;
                        playVideo(holder);
                    }

                }
            });
        } else {
            currentWeatherId = weatherId;
            playVideo(holder);
        }
        Log.d(TAG, "surfaceCreated: " + currentWeatherId);

    }

    public void playVideo(SurfaceHolder holder) {
        setVideoByWeatherId(currentWeatherId);
        playedWeatherId = currentWeatherId;
        startPlayer(holder);
    }

    private void registerObserver(SurfaceHolder holder) {
        weatherObserver = new CityWeatherAdapter() {
            @Override
            public void onCityWeatherChanged(Context context, List<CityWeather> weatherList, int index, int reason, CityWeather cityWeather) {
                if (cityWeather == null) return;
                // Only the default city's weather with a non-null weather object is considered.
                if (!cityWeather.isDefault() || cityWeather.weather==null ) {
                    return;
                }

                if (cityWeather.weather.isLoaded && cityWeather.isCurrent()) {
                    int conditionCode = cityWeather.weather.current.weatherIcon;
                    boolean isDay = cityWeather.weather.current.isDaytime();
                    // Restarts only on a real change: if cloudy.mp4 is playing for code 7 and an
                    // update brings 7 with the same day flag, nothing happens, while code 12
                    // switches to rain.mp4.
                    if (conditionCode != playedWeatherId || WeatherVideoView.this.isDay != isDay) {
                        currentWeatherId = conditionCode;
                        WeatherVideoView.this.isDay = isDay;
                        playVideo(holder);
                    }
                }
            }
        };
        CityWeatherManager.getInstance().registerCityWeatherObserver(context, weatherObserver);
    }

    //创建播放器，播放视频
    private void startPlayer(SurfaceHolder holder) {
        // Any earlier player is released first, so each restart leaves only one player drawing to
        // the surface.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(holder.getSurface());
            AssetManager am = context.getAssets();
            // An empty asset name falls back to cloudy.mp4.
            if (TextUtils.isEmpty(WidgetConfig.fontName)) {
                WidgetConfig.fontName = "cloudy.mp4";
            }
            AssetFileDescriptor afd = am.openFd(WidgetConfig.fontName);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
            //循环播放
            mediaPlayer.setLooping(true);
            //静音
            mediaPlayer.setVolume(0, 0);
            //准备开始
            mediaPlayer.prepare();
            //开始播放视频
            mediaPlayer.start();
            //异常监听
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    return false;
                }


            });
        } catch (Exception e) {
            // Any failure while opening or preparing is only printed; playback then does not
            // start.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The observer is unregistered with the same context it was registered with, and the
        // player is detached from the display before release.
        if (weatherObserver != null) {
            CityWeatherManager.getInstance().unregisterCityWeatherObserver(context, weatherObserver);
        }
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setVideoByWeatherId(int weatherId) {
        // Also writes currentWeatherId, then stores the mapped asset name in WidgetConfig.fontName
        // for startPlayer to open.
        currentWeatherId = weatherId;
        // Only codes 1 to 4, 6 and 33 depend on isDay, e.g. 33 at night gives clear_n.mp4; codes
        // not listed, such as 9 or 10, fall to cloudy.mp4.
        switch (currentWeatherId) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 33:
                if (isDay) {
                    WidgetConfig.fontName = "sunny.mp4";
                } else {
                    WidgetConfig.fontName = "clear_n.mp4";
                }
                break;
            case 5:
            case 11:
            case 37:
                WidgetConfig.fontName = "fog.mp4";
                break;
            case 34:
            case 35:
            case 36:
            case 38:
            case 7:
            case 8:
                WidgetConfig.fontName = "cloudy.mp4";
                break;
            case 14:
            case 12:
            case 13:
            case 15:
            case 18:
            case 39:
            case 40:
            case 41:
            case 42:
                WidgetConfig.fontName = "rain.mp4";
                break;
            case 16:
            case 17:
                WidgetConfig.fontName = "thunder.mp4";
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                WidgetConfig.fontName = "snow.mp4";
                break;
            case 43:
            case 44:
                WidgetConfig.fontName = "snow.mp4";
                break;

            default:
                WidgetConfig.fontName = "cloudy.mp4";
                break;
        }
    }
}
