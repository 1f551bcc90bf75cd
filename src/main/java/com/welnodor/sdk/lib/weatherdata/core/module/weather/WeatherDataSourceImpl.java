/*
 * Fetches weather for a city by trying the sources of a SourceOrder in turn, then adds air-quality
 * data and delivers the result. getOnThread and getOnThreadSync each advance the order, build the
 * URL and parameters for that source, request a string and parse it. An empty reply or a null
 * parse recurses to the next source, so recursion depth is at most the number of sources. A parsed
 * WeatherInfo goes through addAqi, which makes one more request for air quality and passes the
 * result to onResult; there sun-related fields are derived and the callback is posted to the main
 * thread. Request timeouts come from a private SharedPreferences file written by
 * setWeatherDataLoadTimeout.
 */
package com.welnodor.sdk.lib.weatherdata.core.module.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import java.util.concurrent.TimeUnit;

import unnamed.BaseParameters;
import unnamed.CityLocation;
import unnamed.HttpRequestManager;
import unnamed.LogUtils;
import unnamed.Parameters;
import unnamed.ResultCallback;
import unnamed.TimedParameters;
import unnamed.WeatherInfo;
import unnamed.WeatherParser;

@Keep
class WeatherDataSourceImpl extends WeatherDataSource {

    WeatherDataSourceImpl() {

    }

    /**
     * Worked run with order [0, 2]: the first call uses source 0 and AMBER_WEATHER_DATA_BASE_URL.
     * If that reply is empty, the method recurses and the cursor moves to source 2. If that parse
     * also fails, the next advance returns false and the callback gets code 3 with null data. A
     * success at any step reports -1.
     */
    @Override
    public void getOnThread(final Context context, final CityLocation cityLocation,
                            @NonNull final SourceOrder order,
                            final ResultCallback<WeatherInfo> callback, final Bundle extra) {
        // Every source failed: report code 3 without data
        if (!order.advance()) {
            addAqi(context, 3, cityLocation, null, extra, callback);
            return;
        }
        final int sourceType = order.currentSource();
        final String url = getDataUrl(sourceType);
        // lid goes into the request only for AMBER_WEATHER_DATA and only when it is positive, but
        // the parser receives it for every source. cityLocation must be non-null here.
        final long lid = cityLocation.matchCityId(context);
        final Parameters parameters = getDataParams(context, cityLocation, sourceType, lid);
        LogUtils.traceEnd(context, SDKContext.class, "sourceType", sourceType + "");
        LogUtils.traceEnd(context, SDKContext.class, "url", url + "");
        LogUtils.traceEnd(context, SDKContext.class, "lid", lid + "");
        LogUtils.traceEnd(context, SDKContext.class, "lid" + "——lat", cityLocation.coordinate.lat + "");
        LogUtils.traceEnd(context, SDKContext.class, "lid" + "——lng", cityLocation.coordinate.lng + "");
        String resultJson = HttpRequestManager
                .getInstance(context)
                .requestString(context, url, parameters);
        if (TextUtils.isEmpty(resultJson)) {
            getOnThread(context, cityLocation, order, callback, extra);
        } else {
            WeatherInfo weatherInfo = WeatherParser.parseWeather(context, cityLocation, sourceType,
                    lid, resultJson);
            if (weatherInfo == null) {
                getOnThread(context, cityLocation, order, callback, extra);
            } else {
                addAqi(context, -1, cityLocation, weatherInfo, extra, callback);
            }
        }
    }

    /**
     * Runs the same source loop as getOnThread, but returns the WeatherInfo and involves no
     * callback.
     */
    @Override
    public WeatherInfo getOnThreadSync(final Context context, final CityLocation cityLocation,
                                       @NonNull final SourceOrder order, final Bundle extra) {
        if (!order.advance()) {
            addAqi(context, 3, cityLocation, null, extra, null);
            return null;
        }
        final int sourceType = order.currentSource();
        final String url = getDataUrl(sourceType);
        final long lid = cityLocation.matchCityId(context);
        final Parameters parameters = getDataParams(context, cityLocation, sourceType, lid);
        LogUtils.traceEnd(context, SDKContext.class, "sourceType", sourceType + "");
        LogUtils.traceEnd(context, SDKContext.class, "url", url + "");
        String resultJson = HttpRequestManager
                .getInstance(context)
                .requestString(context, url, parameters);
        if (TextUtils.isEmpty(resultJson)) {
            return getOnThreadSync(context, cityLocation, order, extra);
        } else {
            WeatherInfo weatherInfo = WeatherParser.parseWeather(
                    context, cityLocation, sourceType, lid, resultJson);
            if (weatherInfo == null) {
                return getOnThreadSync(context, cityLocation, order, extra);
            } else {
                // With a null callback, onResult returns before deriving the sun and isDay fields,
                // so the returned WeatherInfo carries only the parsed weather and air-quality
                // data.
                addAqi(context, -1, cityLocation, weatherInfo, extra, null);
                return weatherInfo;
            }
        }
    }

    /**
     * A missing WeatherInfo skips the air-quality request. An empty air-quality reply leaves the
     * weather unchanged and keeps the error code, so a weather success is still reported as -1.
     */
    private void addAqi(final Context context, final int errorCode, final CityLocation location,
                        final WeatherInfo weatherInfo, final Bundle extra,
                        final ResultCallback<WeatherInfo> callback) {
        if (weatherInfo == null) {
            onResult(context, errorCode, weatherInfo, extra, callback);
            return;
        }
        final Parameters param = getAqiParams(context, location);
        String resultJson = HttpRequestManager
                .getInstance(context)
                .requestString(context, AQI_DATA_URL, param);
        if (!TextUtils.isEmpty(resultJson)) {
            // Writes the air-quality data into weatherInfo in place.
            WeatherParser.parseAirQuality(context, weatherInfo, resultJson);
        }
        onResult(context, errorCode, weatherInfo, extra, callback);
    }

    private static WeatherInfo addAqiSync(final Context context, final int errorCode,
                                          final CityLocation location, final WeatherInfo weatherInfo,
                                          final Bundle extra) {
        if (weatherInfo == null) {
            return null;
        }
        final Parameters param = getAqiParams(context, location);
        String resultJson = HttpRequestManager
                .getInstance(context)
                .requestString(context, AQI_DATA_URL, param);
        if (TextUtils.isEmpty(resultJson)) {
            return weatherInfo;
        }
        WeatherParser.parseAirQuality(context, weatherInfo, resultJson);
        return weatherInfo;
    }

    private void onResult(final Context context, final int errorCode,
                          @Nullable final WeatherInfo weatherInfo, @Nullable final Bundle extra,
                          @Nullable final ResultCallback<WeatherInfo> callback) {
        // Without a callback nothing further happens, including the field derivation below.
        if (callback == null) {
            return;
        }
        if (weatherInfo != null) {
            long sunrise = 0;
            long sunset = 0;
            long timeOffset = 0;
            // Only the first daily forecast feeds the derived values. With no forecasts, or a null
            // first entry, all three values stay 0.
            if (weatherInfo.dailyForecasts != null && weatherInfo.dailyForecasts.size() > 0) {
                WeatherInfo.DailyForecast today = weatherInfo.dailyForecasts.get(0);
                if (today != null) {
                    // Example: sunrise at 06:00, sunset at 18:00 and moonrise at 20:00 on the same
                    // day give sunset = 12 h and sunrise = 14 h, in milliseconds.
                    sunset = today.sunsetStamp - today.sunriseStamp;
                    sunrise = today.moonriseStamp - today.sunriseStamp;
                    timeOffset = today.gmtOffsetMillis;
                }
            }
            if (weatherInfo.current != null) {
                weatherInfo.current.sunriseDelayMillis = sunset;
                weatherInfo.current.sunsetDelayMillis = sunrise;
                weatherInfo.current.gmtOffsetMillis = timeOffset;
            }
            if (weatherInfo.hourlyForecasts != null) {
                for (int i = 0; i < weatherInfo.hourlyForecasts.size(); i++) {
                    final WeatherInfo.HourlyForecast hourly = weatherInfo.hourlyForecasts.get(i);
                    // Time of day in milliseconds: the GMT offset is removed, then the remainder
                    // modulo one day (86,400,000 ms) is taken.
                    long dateStamp = (hourly.timestamp - hourly.gmtOffsetMillis) % TimeUnit.DAYS.toMillis(1);
                    // The bounds are strict. When both values are 0 no hour qualifies, so every
                    // isDay becomes false. With the 12 h and 14 h example, a dateStamp of 13 h
                    // gives true.
                    hourly.isDay =
                            dateStamp > sunset
                                    && dateStamp < sunrise;
                }
            }
        }
        // Posted to the main looper for every caller, including the deprecated synchronous
        // getSync.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(context, errorCode, weatherInfo, extra);
            }
        });
    }

    private Parameters getDataParams(final Context context, final CityLocation cityLocation,
                                     final int urlType, final long lid) {
        // Timeouts are read from preferences on each request, so a new setWeatherDataLoadTimeout
        // takes effect on the next call; values that were never set read as 0.
        Parameters parameters = new TimedParameters(getWeatherDataConnectTimeout(context), getWeatherDataWriteTimeout(context), getWeatherDataReadTimeout(context));
        if (cityLocation != null) {
            // AMBER_WEATHER_DATA takes lat, lon, lang and warning. Every other id is sent slat,
            // slon, langid and metric=1. A null cityLocation leaves only the timeouts.
            if (urlType == AMBER_WEATHER_DATA) {
                if (lid > 0) {
                    parameters.put("lid", lid);
                }
                parameters.put("lat", cityLocation.lat);
                parameters.put("lon", cityLocation.lng);
                // Language code of the context's current locale, for example "en".
                parameters.put("lang", context.getResources().getConfiguration().locale.getLanguage());
                parameters.put("warning", OPEN_WARNING);
            } else {
                parameters.put("slat", cityLocation.lat);
                parameters.put("slon", cityLocation.lng);
                parameters.put("langid", context.getResources().getConfiguration().locale.getLanguage());
                parameters.put("metric", 1);
            }
        }
        return parameters;
    }

    public static void setWeatherDataLoadTimeout(final Context context, final long connectTimeout, final long writeTimeout, final long readTimeout) {
        final SharedPreferences.Editor editor = context.getSharedPreferences("__lib_weatherdata_weatherdatasource", Context.MODE_PRIVATE).edit();
        editor.putLong("connect_timeout", connectTimeout);
        editor.putLong("write_timeout", writeTimeout);
        editor.putLong("read_timeout", readTimeout);
        // apply writes to disk asynchronously, but a getter called right afterwards already sees
        // the new values.
        editor.apply();
    }

    public static long getWeatherDataConnectTimeout(final Context context) {
        final SharedPreferences sp = context.getSharedPreferences("__lib_weatherdata_weatherdatasource", Context.MODE_PRIVATE);
        // Each getter falls back to 0 when nothing has been stored.
        return sp.getLong("connect_timeout", 0);
    }

    public static long getWeatherDataWriteTimeout(final Context context) {
        final SharedPreferences sp = context.getSharedPreferences("__lib_weatherdata_weatherdatasource", Context.MODE_PRIVATE);
        return sp.getLong("write_timeout", 0);
    }

    public static long getWeatherDataReadTimeout(final Context context) {
        final SharedPreferences sp = context.getSharedPreferences("__lib_weatherdata_weatherdatasource", Context.MODE_PRIVATE);
        return sp.getLong("read_timeout", 0);
    }


    private static Parameters getAqiParams(final Context context, final CityLocation cityLocation) {
        // Uses plain BaseParameters, so the stored timeouts do not apply to the air-quality
        // request.
        Parameters parameters = new BaseParameters();
        if (cityLocation != null) {
            parameters.put("lat", cityLocation.lat);
            parameters.put("lng", cityLocation.lng);
        }
        return parameters;
    }

    private String getDataUrl(int urlType) {
        if (urlType == WeatherDataSource.ACCU_WEATHER_DATA) {
            return WeatherDataSource.ACCU_WEATHER_DATA_BASE_URL;
        } else if (urlType == WeatherDataSource.ACCU_WEATHER_DATA_ANOTHER) {
            return WeatherDataSource.ACCU_WEATHER_DATA_ANOTHER_BASE_URL;
        } else if (urlType == WeatherDataSource.AMBER_WEATHER_DATA) {
            return WeatherDataSource.AMBER_WEATHER_DATA_BASE_URL;
        }
        // Any unknown id, for example 5, falls back to AMBER_WEATHER_DATA_BASE_URL.
        return WeatherDataSource.AMBER_WEATHER_DATA_BASE_URL;
    }
}
