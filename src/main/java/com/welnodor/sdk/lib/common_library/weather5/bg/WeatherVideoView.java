/*
 * Plays a muted, looping video from the app assets on a live wallpaper surface, choosing the clip
 * from a weather icon id and a day/night flag. When the surface is created with videoMode 0, it
 * registers a city weather observer and fetches the current city's weather; with any other mode it
 * plays the fixed id given by videoMode. Each playback first writes a file name into the shared
 * WidgetConfig.fontName through setVideoByWeatherId, then rebuilds the MediaPlayer on the surface.
 * Destroying the surface unregisters the observer and releases the player.
 */
package com.welnodor.sdk.lib.common_library.weather5.bg;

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
    private String tag = WeatherVideoView.class.getSimpleName();
    private SurfaceHolder surfaceHolder;
    /**
     * Null until the surface is first created; recreated on every playVideo and released and
     * nulled in surfaceDestroyed.
     */
    public MediaPlayer mediaPlayer;
    private Context context;
    private CityWeatherAdapter weatherObserver;
    /**
     * Static, so this id is shared by every instance of this view; setVideoByWeatherId writes it
     * as well.
     */
    public static int weatherId;
    /**
     * Id last handed to playback; the observer compares against it so unchanged weather does not
     * restart the video.
     */
    private int playedWeatherId;
    /**
     * Only changes the clip for ids 1, 2, 3, 4, 6 and 33; with videoMode 0 it is overwritten from
     * the fetched weather.
     */
    public boolean isDaytime = true;
    private int videoMode; // 0: follow the current city's weather; otherwise used as the weather id

    /**
     * Leaves videoMode at 0, so the clip follows the current city's weather.
     */
    public WeatherVideoView(Context context) {
        super(context);
        this.context = context;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        this.context = context;
    }

    /**
     * A nonzero videoMode pins the clip to that weather id, with isDaytime taken as given here
     * instead of from weather data.
     */
    public WeatherVideoView(Context context, int videoMode, boolean isDaytime) {
        super(context);
        this.context = context;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        this.context = context;
        this.videoMode = videoMode;
        this.isDaytime = isDaytime;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (videoMode == 0) {
            registerWeatherObserver(holder);
            // The observer is registered before this fetch so that weather changes arriving
            // afterwards also switch the clip.
            CityWeatherManager.getInstance().getCurrentCityWeather(new ResultCallback<CityWeather>() {
                @Override
                public void onResult(Context context, int resultCode, CityWeather t, Bundle extras) {
                    if (t.weather.isLoaded) {
                        weatherId = t.weather.current.weatherIcon;
                        isDaytime = t.weather.current.isDaytime();
                        playVideo(holder);
                    } else {
                        CityWeatherManager.getInstance().updateCurrentCityWeather();
                        weatherId = 1;
                        isDaytime = true;
                        playVideo(holder);
                    }
                }
            });
        } else {
            weatherId = videoMode;
            playVideo(holder);
        }
        Log.d(tag, "surfaceCreated: " + weatherId);
    }

    /**
     * Order matters: the file name must be chosen before preparePlayer reads
     * WidgetConfig.fontName, and playedWeatherId records what is now showing.
     */
    public void playVideo(SurfaceHolder holder) {
        setVideoByWeatherId(weatherId);
        playedWeatherId = weatherId;
        preparePlayer(holder);
    }

    private void registerWeatherObserver(SurfaceHolder holder) {
        weatherObserver = new CityWeatherAdapter() {
            @Override
            public void onCityWeatherChanged(Context context, List<CityWeather> cityWeathers, int index, int updatedFlags, CityWeather currentCityWeather) {
                // Ignores updates unless the city is default, current and has loaded weather;
                // playback restarts only when the icon id or the day/night flag differs from what
                // is playing, so the same id 7 at the same time of day is skipped.
                if (currentCityWeather != null && currentCityWeather.isDefault() && currentCityWeather.weather != null && currentCityWeather.weather.isLoaded && currentCityWeather.isCurrent()) {
                    int currentWeatherId = currentCityWeather.weather.current.weatherIcon;
                    boolean currentIsDaytime = currentCityWeather.weather.current.isDaytime();
                    if (currentWeatherId != playedWeatherId || isDaytime != currentIsDaytime) {
                        weatherId = currentWeatherId;
                        isDaytime = currentIsDaytime;
                        playVideo(holder);
                    }
                }
            }
        };
        CityWeatherManager.getInstance().registerCityWeatherObserver(context, weatherObserver);
    }

    /**
     * Releases any previous player first so only one player holds the surface, then opens the
     * asset named by WidgetConfig.fontName, falling back to cloudy.mp4 when that name is empty.
     */
    private void preparePlayer(SurfaceHolder holder) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setSurface(holder.getSurface());
            AssetManager ass = context.getAssets();
            if (TextUtils.isEmpty(WidgetConfig.fontName)) {
                WidgetConfig.fontName = "cloudy.mp4";
            }
            AssetFileDescriptor afd = ass.openFd(WidgetConfig.fontName);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // setDataSource has already taken the descriptor's offset and length, so it can be
            // closed right away.
            afd.close();
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0, 0);
            // prepare is synchronous, so start can follow directly; any exception lands in the
            // catch, which only prints the stack trace and leaves no video playing.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false marks the error as unhandled, so MediaPlayer goes on to call
                    // a completion listener, and none is set here.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops weather callbacks before the player is released, since a callback would otherwise
        // call playVideo on this holder.
        if (null != weatherObserver) {
            CityWeatherManager.getInstance().unregisterCityWeatherObserver(context, weatherObserver);
        }
        if (null != mediaPlayer) {
            mediaPlayer.setDisplay(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Maps the id to an asset file name in WidgetConfig.fontName: 33 at night gives clear_n.mp4,
     * 12 and 40 give rain.mp4, 16 gives thunder.mp4, and an id not listed, such as 25, falls
     * through to cloudy.mp4.
     */
    private void setVideoByWeatherId(int weatherId) {
        this.weatherId = weatherId;
        switch (weatherId) {
            case 5:
            case 37:
            case 11:
                WidgetConfig.fontName = "fog.mp4";
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 33:
                if (isDaytime) {
                    WidgetConfig.fontName = "sunny.mp4";//sunny
                } else {
                    WidgetConfig.fontName = "clear_n.mp4";//clear
                }
                break;

            case 7:
                WidgetConfig.fontName = "cloudy.mp4";//cloudy
                break;

            case 8:
                WidgetConfig.fontName = "cloudy.mp4";//cloudy
                break;

            case 12:
            case 13:
            case 14:
            case 15:
            case 18:
                WidgetConfig.fontName = "rain.mp4";
                break;

            case 17:
            case 16:
                WidgetConfig.fontName = "thunder.mp4";//thunder weather
                break;

            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                WidgetConfig.fontName = "snow.mp4";//Snowfall
                break;

            case 43:
                WidgetConfig.fontName = "snow.mp4";//Snowfall
                break;

            case 44:
                WidgetConfig.fontName = "snow.mp4";//Snowfall
                break;

            case 39:
            case 40:
            case 41:
            case 42:
                WidgetConfig.fontName = "rain.mp4";
                break;

            case 34:
            case 35:
            case 36:
            case 38:
                WidgetConfig.fontName = "cloudy.mp4";//cloudy
                break;

            default:
                WidgetConfig.fontName = "cloudy.mp4";//cloudy
                break;
        }
    }

}
