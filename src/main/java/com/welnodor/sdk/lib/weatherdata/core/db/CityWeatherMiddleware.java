/*
 * Converts one city's weather state between the in-memory CityWeather graph and a database row
 * that holds a few scalar columns and two JSON text columns. recoveryCityWeather, which both
 * constructors run, copies the scalar fields, then has recoveryCity write the location into
 * cityData and recoveryWeather write the current conditions, forecasts and alert into weatherData.
 * createCityWeather works the other way: it builds a fresh CityWeather and parses both strings
 * back with opt* lookups, so any missing key falls back to a default. Values derived from other
 * values, such as day and night stamps and the alert background colour, are not stored and are
 * recomputed on every load.
 */
package com.welnodor.sdk.lib.weatherdata.core.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welnodor.sdk.lib.weatherdata.core.DataSupportPatch;
import com.welnodor.sdk.lib.weatherdata.core.SDKContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.annotation.Column;

import unnamed.CityLocation;
import unnamed.CityWeather;
import unnamed.WarningUtils;
import unnamed.WeatherInfo;
import unnamed.WeatherParser;

public class CityWeatherMiddleware extends DataSupportPatch {

    public static final String DB_CLEAR_DATA = "-5";
    public static final String DB_CLEAR_AUTO_ADD = "-4";

    /**
     * Lowercase forms of the persisted field names, for building column conditions and updates
     * against this table.
     */
    public static final String DB_COLUMN_NAME_IS_CURRENT = "iscurrent";
    public static final String DB_COLUMN_NAME_CITYID = "cityid";
    public static final String DB_COLUMN_NAME_CITYDATA = "citydata";
    public static final String DB_COLUMN_NAME_CITYDATA_OLD = "citydatares";
    public static final String DB_COLUMN_NAME_WEATHERDATA = "weatherdata";
    public static final String DB_COLUMN_NAME_WEATHERDATA_OLD = "weatherdatares";
    public static final String DB_COLUMN_UPDATA_WEATHER_OLD = "update_weather";
    public static final String DB_COLUMN_UPDATA_WEATHER = "updateweather";
    public static final String DB_COLUMN_UPDATA_CITY = "updatecity";
    public static final String DB_COLUMN_UPDATA_CURRENT = "updatecurrent";
    /**
     * Stored in isCurrent. createCityWeather treats only exactly 1 as current, so any other stored
     * number, for example 2, loads as not current.
     */
    public static final int DB_VALUE_IS_CURRENT = 1;
    public static final int DB_VALUE_NOT_CURRENT = 0;

    /**
     * cityId must be unique across rows. Its value comes from CityWeather.cityId or from
     * resetId.
     */
    @Column(unique = true, defaultValue = "0")
    public int cityId;
    /**
     * JSON text written by recoveryCity and parsed by createCity. It is null until a recoveryCity
     * call succeeds.
     */
    public String cityData;
    /**
     * JSON text written by recoveryWeather and parsed by createWeather. If empty or null,
     * createCityWeather leaves the weather at its defaults.
     */
    public String weatherData;
    /**
     * Holds 1 or 0 rather than a boolean, set from CityWeather.current in recoveryCityWeather.
     */
    public int isCurrent;
    /**
     * Round-trips CityWeather.enabled unchanged in both directions.
     */
    public boolean needWeather;

    /**
     * Narrowing the long base id to int keeps only its low 32 bits, so ids above Integer.MAX_VALUE
     * would wrap to negative cityId values.
     */
    public void resetId() {
        this.cityId = (int) getBaseObjId();
    }

    /**
     * Builds a row from a fresh CityWeather using the SDK-wide context, so every field takes
     * whatever defaults that object carries.
     */
    public CityWeatherMiddleware() {
        this(
                SDKContext.getContext(),
                new CityWeather()
        );
    }

    /**
     * Serializes immediately: the fields are filled from cityWeather here, and a null cityWeather
     * leaves them all at Java defaults.
     */
    public CityWeatherMiddleware(Context context, CityWeather cityWeather) {
        recoveryCityWeather(context, cityWeather);
    }

    /**
     * Rebuilds a new CityWeather from this row. The boolean results of createCity and
     * createWeather are ignored, so a malformed JSON column gives an object with default or partly
     * filled location or weather rather than an error.
     */
    public CityWeather createCityWeather(Context context) {
        CityWeather cityWeather = new CityWeather();
        cityWeather.cityId = this.cityId;
        cityWeather.enabled = this.needWeather;
        cityWeather.current = this.isCurrent == DB_VALUE_IS_CURRENT;
        // Covers both cases, whether or not the CityWeather constructor already supplies a
        // location, so createCity always receives a target.
        if (cityWeather.location == null) {
            cityWeather.location = new CityLocation(context);
        }
        createCity(context, cityWeather.location);
        if (cityWeather.weather == null) {
            cityWeather.weather = new WeatherInfo(context);
        }
        createWeather(context, cityWeather.weather);
        return cityWeather;
    }

    /**
     * Fills an existing CityLocation in place and returns false only for empty cityData, a null
     * target or unparsable JSON. Missing keys do not fail: optDouble yields NaN, optString an
     * empty string and optLong 0.
     */
    private boolean createCity(Context context, CityLocation cityLocation) {
        if (TextUtils.isEmpty(this.cityData) || cityLocation == null) {
            return false;
        }
        try {
            JSONObject cityRoot = new JSONObject(this.cityData);
            if (cityLocation == null) {
                return false;
            }
            // Key names mirror those written by recoveryCity, so renaming a key on one side alone
            // breaks the round trip.
            cityLocation.lat = cityRoot.optDouble("lat");
            cityLocation.lng = cityRoot.optDouble("lng");
            cityLocation.cityName = cityRoot.optString("cityName");
            cityLocation.showName = cityRoot.optString("shownAddressName");
            cityLocation.longName = cityRoot.optString("longName");
            cityLocation.timestamp = cityRoot.optLong("lastUpdateTimeMills");
            // The nested id object is optional; without it the coordinate keeps its prior values.
            JSONObject cityIdRoot = cityRoot.optJSONObject("lId");
            if (cityIdRoot != null) {
                cityLocation.coordinate.cityId = cityIdRoot.optLong("l_id");
                cityLocation.coordinate.lat = cityIdRoot.optDouble("lat");
                cityLocation.coordinate.lng = cityIdRoot.optDouble("lng");
            }
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * Parses weatherData into the given WeatherInfo, appending to its daily and hourly lists
     * rather than replacing them, so a reused object would accumulate duplicates. The daily
     * section must be parsed before the hourly one, because the day/night test for each hour uses
     * sunrise and sunset offsets taken from the daily entries.
     */
    private boolean createWeather(Context context, WeatherInfo weatherInfo) {
        if (TextUtils.isEmpty(this.weatherData) || weatherInfo == null) {
            return false;
        }
        try {
            JSONObject weatherRoot = new JSONObject(this.weatherData);
            weatherInfo.lastUpdateTime = weatherRoot.optLong("updateTime");
            // The stored key is gmtOffsetMills, but the value goes into cachedTime, matching what
            // recoveryWeather writes from cachedTime.
            weatherInfo.cachedTime = weatherRoot.optLong("gmtOffsetMills");
            weatherInfo.isLoaded = weatherRoot.optBoolean("canUse");

            // Without a currentConditions object, every current field keeps its prior value.
            JSONObject currentRoot = weatherRoot.optJSONObject("currentConditions");
            if (currentRoot != null) {
                JSONObject aqiRoot = currentRoot.optJSONObject("aqi");
                if (aqiRoot != null) {
                    weatherInfo.current.airQuality.name = aqiRoot.optString("name");
                    // optDouble returns NaN for a missing key. Once saved again through
                    // FiniteJsonObject, that NaN is written as -999 and reloads as -999 rather
                    // than NaN.
                    weatherInfo.current.airQuality.aqi = (float) aqiRoot.optDouble("aqi");
                    JSONObject aqiNormalRoot = aqiRoot.optJSONObject("normal");
                    if (aqiNormalRoot != null) {
                        weatherInfo.current.airQuality.normal.pm10 = (float) aqiNormalRoot.optDouble("pm10");
                        weatherInfo.current.airQuality.normal.pm25 = (float) aqiNormalRoot.optDouble("pm25");
                        weatherInfo.current.airQuality.normal.co = (float) aqiNormalRoot.optDouble("co");
                        weatherInfo.current.airQuality.normal.so2 = (float) aqiNormalRoot.optDouble("so2");
                        weatherInfo.current.airQuality.normal.o3 = (float) aqiNormalRoot.optDouble("o3");
                        weatherInfo.current.airQuality.normal.no2 = (float) aqiNormalRoot.optDouble("no2");
                    }
                    JSONObject aqiDensityRoot = aqiRoot.optJSONObject("density");
                    if (aqiDensityRoot != null) {
                        weatherInfo.current.airQuality.density.pm10 = (float) aqiDensityRoot.optDouble("pm10");
                        weatherInfo.current.airQuality.density.pm25 = (float) aqiDensityRoot.optDouble("pm25");
                        weatherInfo.current.airQuality.density.co = (float) aqiDensityRoot.optDouble("co");
                        weatherInfo.current.airQuality.density.so2 = (float) aqiDensityRoot.optDouble("so2");
                        weatherInfo.current.airQuality.density.o3 = (float) aqiDensityRoot.optDouble("o3");
                        weatherInfo.current.airQuality.density.no2 = (float) aqiDensityRoot.optDouble("no2");
                    }
                    weatherInfo.current.airQuality.updateTime = aqiRoot.optString("updateTime");
                }
                weatherInfo.current.observationTime = currentRoot.optString("observationTime");
                weatherInfo.current.station = currentRoot.optString("station");
                weatherInfo.current.stationDistance = currentRoot.optInt("stationDist");
                weatherInfo.current.temperature = currentRoot.optInt("temperature");
                weatherInfo.current.forecastCode = currentRoot.optString("forecaCode");
                weatherInfo.current.weatherText = currentRoot.optString("weatherText");
                weatherInfo.current.weatherIcon = currentRoot.optInt("weatherIcon");
                weatherInfo.current.uvIndex = currentRoot.optString("uvIndex");
                weatherInfo.current.realFeel = currentRoot.optInt("realFeel");
                weatherInfo.current.windSpeed = (float) currentRoot.optDouble("windSpeed");
                weatherInfo.current.windDirection = currentRoot.optString("windDirection");
                weatherInfo.current.windGusts = currentRoot.optInt("windGusts");
                weatherInfo.current.humidity = currentRoot.optString("humidity");
                weatherInfo.current.pressure = (float) currentRoot.optDouble("pressure");
                weatherInfo.current.visibility = (float) currentRoot.optDouble("visibility");
                weatherInfo.current.precipitationOverSix = (float) currentRoot.optDouble("precipitationOverSix");
                weatherInfo.current.dewPoint = currentRoot.optInt("dewPoint");
                weatherInfo.current.dewPoint = currentRoot.optInt("dewPoint");
                weatherInfo.current.pressureTendency = currentRoot.optInt("prestend");
                weatherInfo.current.extraCode = currentRoot.optInt("c");
            }

            // These three values are taken from the daily entries and later drive the hourly
            // day/night test. Each one stays 0 until some day yields a non-zero value.
            long sunriseDelayMillis = 0;
            long sunsetDelayMillis = 0;
            long gmtOffsetMill = 0;
            // A missing array leaves the loop condition false at once, so the lists simply stay
            // empty.
            JSONArray dailyRoot = weatherRoot.optJSONArray("dayForecast");
            for (int i = 0; dailyRoot != null && i < dailyRoot.length(); i++) {
                JSONObject dayRoot = dailyRoot.optJSONObject(i);
                // optJSONObject returns null for an element that is not an object. The next line
                // then throws NullPointerException, which the Throwable handler turns into a false
                // result, leaving earlier entries already added.
                WeatherInfo.DailyForecast dailyForecast = new WeatherInfo.DailyForecast(context);
                /**
                 * 加载每天的基本信息
                 */
                dailyForecast.date = dayRoot.optString("dayCode");
                dailyForecast.moonriseText = dayRoot.optString("sunRise");
                dailyForecast.moonsetText = dayRoot.optString("sunSet");
                dailyForecast.sunriseStamp = dayRoot.optLong("gmtMills");
                dailyForecast.gmtOffsetMillis = dayRoot.optLong("gmtOffsetMills");
                /**
                 * 计算每天的时间
                 */
                dailyForecast.moonsetStamp = WeatherParser.addMillis(dailyForecast.sunriseStamp, dailyForecast.gmtOffsetMillis);
                // The derived stamps in these groups are not stored in the JSON. They are
                // recomputed on each load from the stored stamp and its offset through
                // WeatherParser.
                dailyForecast.nightStartStamp = WeatherParser.applyRawOffset(dailyForecast.sunriseStamp, dailyForecast.gmtOffsetMillis);

                // The JSON key and the field name differ here, but the mapping is the exact
                // inverse of what recoveryWeather writes, so values survive a round trip.
                dailyForecast.sunsetStamp = dayRoot.optLong("gmtSunriseMills");
                dailyForecast.dayStartStamp = WeatherParser.addMillis(dailyForecast.sunsetStamp, dailyForecast.gmtOffsetMillis);
                dailyForecast.dayUpdateStamp = WeatherParser.applyRawOffset(dailyForecast.sunsetStamp, dailyForecast.gmtOffsetMillis);

                dailyForecast.moonriseStamp = dayRoot.optLong("gmtSunsetMills");
                dailyForecast.dayEndStamp = WeatherParser.addMillis(dailyForecast.moonriseStamp, dailyForecast.gmtOffsetMillis);
                dailyForecast.nightUpdateStamp = WeatherParser.applyRawOffset(dailyForecast.moonriseStamp, dailyForecast.gmtOffsetMillis);

                // The dayTime and nightTime blocks are optional. When a block is absent, its index
                // object is simply not created by this code.
                JSONObject dayIndexRoot = dayRoot.optJSONObject("dayTime");
                if (dayIndexRoot != null) {
                    dailyForecast.dayIndex = new WeatherInfo.LifeIndex(context);
                    dailyForecast.dayIndex.forecastCode = dayIndexRoot.optString("forecaCode");
                    dailyForecast.dayIndex.conditionText = dayIndexRoot.optString("txtShort");
                    dailyForecast.dayIndex.iconCode = dayIndexRoot.optInt("weatherIcon");
                    dailyForecast.dayIndex.highTemp = dayIndexRoot.optInt("highTemperature");
                    dailyForecast.dayIndex.lowTemp = dayIndexRoot.optInt("lowTemperature");
                    dailyForecast.dayIndex.windSpeed = (float) dayIndexRoot.optDouble("windSpeed");
                    dailyForecast.dayIndex.windDirection = dayIndexRoot.optString("windDirection");
                }

                JSONObject nightIndexRoot = dayRoot.optJSONObject("nightTime");
                if (nightIndexRoot != null) {
                    dailyForecast.nightIndex = new WeatherInfo.LifeIndex(context);
                    dailyForecast.nightIndex.forecastCode = nightIndexRoot.optString("forecaCode");
                    dailyForecast.nightIndex.conditionText = nightIndexRoot.optString("txtShort");
                    dailyForecast.nightIndex.iconCode = nightIndexRoot.optInt("weatherIcon");
                    dailyForecast.nightIndex.highTemp = nightIndexRoot.optInt("highTemperature");
                    dailyForecast.nightIndex.lowTemp = nightIndexRoot.optInt("lowTemperature");
                    dailyForecast.nightIndex.windSpeed = (float) nightIndexRoot.optDouble("windSpeed");
                    dailyForecast.nightIndex.windDirection = nightIndexRoot.optString("windDirection");
                }

                dailyForecast.observationTime = dayRoot.optString("observationTime");
                dailyForecast.precipitation = (float) dayRoot.optDouble("precipitation");
                dailyForecast.precipProbability = dayRoot.optInt("probabilityOfPrecipitation");
                dailyForecast.thunderProbability = dayRoot.optInt("probabilityOfThunder");
                dailyForecast.dayLengthMinutes = dayRoot.optInt("dayLength");
                dailyForecast.sunriseText = dayRoot.optString("monRise");
                dailyForecast.sunsetText = dayRoot.optString("monSet");
                dailyForecast.moonPhase = dayRoot.optInt("moonPhase");
                dailyForecast.uvIndex = dayRoot.optInt("uvIndex");
                dailyForecast.cloudCover = dayRoot.optInt("cloudAvg");
                dailyForecast.pressure = dayRoot.optInt("pressure");
                dailyForecast.humidity = dayRoot.optInt("humidityAvg");
                dailyForecast.summaryText = dayRoot.optString("upt");
                // The forecast is appended before the three running values are updated, so the
                // first day counts even if its delays come out as 0.
                weatherInfo.dailyForecasts.add(dailyForecast);

                // Each delay is measured from the day's gmtMills stamp. For example, gmtMills D,
                // gmtSunriseMills D+21,600,000 and gmtSunsetMills D+64,800,000 give 21,600,000 and
                // 64,800,000. Only the first day with a non-zero difference is used.
                if (sunriseDelayMillis == 0) {
                    sunriseDelayMillis = dailyForecast.sunsetStamp - dailyForecast.sunriseStamp;
                }
                if (sunsetDelayMillis == 0) {
                    sunsetDelayMillis = dailyForecast.moonriseStamp - dailyForecast.sunriseStamp;
                }
                if (gmtOffsetMill == 0) {
                    gmtOffsetMill = dailyForecast.gmtOffsetMillis;
                }
            }
            // These come only from the daily forecasts. With no daily entries, all three stay 0
            // and the hourly isDay test below is skipped.
            weatherInfo.current.sunriseDelayMillis = sunriseDelayMillis;
            weatherInfo.current.sunsetDelayMillis = sunsetDelayMillis;
            weatherInfo.current.gmtOffsetMillis = gmtOffsetMill;


            JSONArray hourlyRoot = weatherRoot.optJSONArray("hourForecast");
            for (int i = 0; hourlyRoot != null && i < hourlyRoot.length(); i++) {
                JSONObject hourRoot = hourlyRoot.optJSONObject(i);
                WeatherInfo.HourlyForecast hourlyForecast = new WeatherInfo.HourlyForecast(context);
                // 加载基本信息
                hourlyForecast.observationTime = hourRoot.optString("observationTime");
                // Hourly keys mirror those in recoveryWeather. Any key added to one method has to
                // be added to the other.
                hourlyForecast.timeText = hourRoot.optString("time");
                hourlyForecast.timestamp = hourRoot.optLong("gmtMills");
                hourlyForecast.gmtOffsetMillis = hourRoot.optLong("gmtOffsetMills");
                // Like the daily stamps, these two are derived on load and never stored.
                hourlyForecast.sunriseTime = WeatherParser.addMillis(hourlyForecast.timestamp, hourlyForecast.gmtOffsetMillis);
                hourlyForecast.sunsetTime = WeatherParser.applyRawOffset(hourlyForecast.timestamp, hourlyForecast.gmtOffsetMillis);
                // 加载数据信息
                hourlyForecast.temperature = hourRoot.optInt("temperature");
                hourlyForecast.iconCode = hourRoot.optString("txtShort");
                hourlyForecast.weatherCode = hourRoot.optString("forecaCode");
                hourlyForecast.conditionCode = hourRoot.optInt("weatherIcon");
                hourlyForecast.realFeel = hourRoot.optInt("realFeel");
                hourlyForecast.precipitation = (float) hourRoot.optDouble("precipitation");
                hourlyForecast.windSpeed = (float) hourRoot.optDouble("windSpeed");
                hourlyForecast.windDirection = hourRoot.optString("windDirection");
                hourlyForecast.humidity = hourRoot.optInt("humidity");
                hourlyForecast.pressure = hourRoot.optInt("pressure");
                hourlyForecast.precipChance = hourRoot.optInt("probabilityOfPrecipitation");
                // probabilityOfThunder is read into cloudCover, the same pairing recoveryWeather
                // uses when writing.
                hourlyForecast.cloudCover = hourRoot.optInt("probabilityOfThunder");
                hourlyForecast.dewPoint = hourRoot.optInt("dewPoint");
                hourlyForecast.uvText = hourRoot.optString("uvIndex");
                hourlyForecast.visibility = (float) hourRoot.optDouble("visibility");
                hourlyForecast.hourlyIndex = hourRoot.optInt("c");
                hourlyForecast.pressureText = hourRoot.optString("upt");

                // time of day in milliseconds
                long time = (hourlyForecast.timestamp - hourlyForecast.gmtOffsetMillis) % 86400000L;
                // isDay is assigned only when both delays are known; otherwise it keeps its
                // default. Example: if timestamp minus offset is 295,200,000, the remainder is
                // 36,000,000, which lies strictly between 21,600,000 and 64,800,000, so the hour
                // is day. A negative difference gives a negative remainder in Java, so such an
                // hour never counts as day.
                if (sunriseDelayMillis != 0 && sunsetDelayMillis != 0) {
                    hourlyForecast.isDay = time > sunriseDelayMillis && time < sunsetDelayMillis;
                }
                weatherInfo.hourlyForecasts.add(hourlyForecast);
            }

            // Runs over the whole list after parsing, logging each hour's label and day flag under
            // the IS_LIGHT tag.
            for (WeatherInfo.HourlyForecast hourlyForecast : weatherInfo.hourlyForecasts) {
                Log.d("IS_LIGHT", hourlyForecast.timeText + "=>" + hourlyForecast.isDay);
            }

            // The alert fields are set only when a warning object exists. Without one, alertInfo
            // keeps its prior contents.
            JSONObject alertRoot = weatherRoot.optJSONObject("weatherWarning");
            if (alertRoot != null) {
                weatherInfo.alertInfo.type = alertRoot.optString("type");
                weatherInfo.alertInfo.grade = alertRoot.optString("grade");
                weatherInfo.alertInfo.number = alertRoot.optString("number");
                weatherInfo.alertInfo.startTime = alertRoot.optString("startTime");
                weatherInfo.alertInfo.endTime = alertRoot.optString("endTime");
                weatherInfo.alertInfo.startTimeUtc = alertRoot.optString("startTimeUTC");
                weatherInfo.alertInfo.endTimeUtc = alertRoot.optString("endTimeUTC");
                weatherInfo.alertInfo.attr = alertRoot.optString("attr");
                weatherInfo.alertInfo.numberNws = alertRoot.optString("numberNWS");
                // The colour is recomputed from the grade on every load. The mBackgroundColor
                // value written by recoveryWeather is never read back.
                weatherInfo.alertInfo.backgroundColor = WarningUtils.getBackgroundColor(weatherInfo.alertInfo.grade);
                weatherInfo.alertInfo.showWarning = alertRoot.optBoolean("isShowWarning");
                weatherInfo.alertInfo.releaseText = alertRoot.optString("releaseText");
                weatherInfo.alertInfo.releaseTime = alertRoot.optString("releaseTime");
                weatherInfo.alertInfo.displayTime = alertRoot.optString("displayTime");
                weatherInfo.alertInfo.content = alertRoot.optString("content");
                weatherInfo.alertInfo.showCount = alertRoot.optInt("showCount");
                // Read as a double and then cast, so a missing key gives 0, because casting NaN to
                // long yields 0.
                weatherInfo.alertInfo.cityLid = (long) alertRoot.optDouble("cityLid");
            }


        } catch (JSONException e) {
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 缓存此信息到数据库模型
     *
     * @return 是否存储成功
     */
    public boolean recoveryCityWeather(Context context, CityWeather cityWeather) {
        // Returns true whenever cityWeather is non-null, even when either JSON step fails. A
        // failed step leaves its column as it was before.
        if (cityWeather == null) {
            return false;
        }
        // This overwrites cityId, which is unique in the table, so saving two rows built from
        // objects with the same cityId will conflict.
        this.cityId = cityWeather.cityId;
        this.needWeather = cityWeather.enabled;
        this.isCurrent = cityWeather.current ? DB_VALUE_IS_CURRENT : DB_VALUE_NOT_CURRENT;
        // Must run before recoveryWeather, which refuses to write weatherData while cityData is
        // still null.
        recoveryCity(context, cityWeather.location);
        recoveryWeather(context, cityWeather.weather);
        return true;
    }

    /**
     * Rewrites cityData as a whole from the location. On any JSON failure it returns false and
     * leaves the old cityData untouched.
     */
    public boolean recoveryCity(Context context, CityLocation cityLocation) {
        if (cityLocation == null) {
            return false;
        }
        try {
            // A plain JSONObject is used here, so a NaN or infinite lat or lng makes put throw,
            // and the method returns false instead of storing a placeholder.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cityName", cityLocation.cityName);
            jsonObject.put("longName", cityLocation.longName);
            jsonObject.put("shownAddressName", cityLocation.showName);
            jsonObject.put("lat", cityLocation.lat);
            jsonObject.put("lng", cityLocation.lng);
            jsonObject.put("lastUpdateTimeMills", cityLocation.timestamp);
            JSONObject jsonIdObject = new JSONObject();
            jsonIdObject.put("l_id", cityLocation.coordinate.cityId);
            jsonIdObject.put("lat", cityLocation.coordinate.lat);
            jsonIdObject.put("lng", cityLocation.coordinate.lng);
            jsonObject.put("lId", jsonIdObject);
            // Only assigned after every put succeeds, so a partial object is never stored.
            this.cityData = jsonObject.toString();
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * Returns false when the guard fails or a put throws, leaving weatherData unchanged. Derived
     * fields such as day and night stamps, delays and isDay are not written, since createWeather
     * recomputes them.
     */
    public boolean recoveryWeather(Context context, WeatherInfo weatherInfo) {
        // This guards on cityData as well as weatherInfo, so recoveryCity has to have set cityData
        // first. recoveryCityWeather calls the two in that order.
        if (this.cityData == null || weatherInfo == null) {
            return false;
        }
        try {
            // FiniteJsonObject is used for every object holding floating values, so NaN or
            // infinite readings become -999 instead of aborting the whole save.
            FiniteJsonObject rootObject = new FiniteJsonObject();
            rootObject.put("updateTime", weatherInfo.lastUpdateTime);
            rootObject.put("gmtOffsetMills", weatherInfo.cachedTime);
            rootObject.put("canUse", weatherInfo.isLoaded);
            if (weatherInfo.current != null) {
                // The variable is typed JSONObject, but the put overrides still apply, because
                // Java dispatches an overridden method on the runtime class.
                JSONObject currentObject = new FiniteJsonObject();
                if (weatherInfo.current.airQuality != null) {
                    JSONObject aqiObject = new FiniteJsonObject();
                    aqiObject.put("name", weatherInfo.current.airQuality.name);
                    // A float argument widens to double and goes through FiniteJsonObject's double
                    // override.
                    aqiObject.put("aqi", weatherInfo.current.airQuality.aqi);
                    if (weatherInfo.current.airQuality.normal != null) {
                        FiniteJsonObject aqiNormalObject = new FiniteJsonObject();
                        aqiNormalObject.put("pm10", weatherInfo.current.airQuality.normal.pm10);
                        aqiNormalObject.put("pm25", weatherInfo.current.airQuality.normal.pm25);
                        aqiNormalObject.put("co", weatherInfo.current.airQuality.normal.co);
                        aqiNormalObject.put("so2", weatherInfo.current.airQuality.normal.so2);
                        aqiNormalObject.put("o3", weatherInfo.current.airQuality.normal.o3);
                        aqiNormalObject.put("no2", weatherInfo.current.airQuality.normal.no2);
                        aqiObject.put("normal", aqiNormalObject);
                    }
                    if (weatherInfo.current.airQuality.density != null) {
                        JSONObject aqiDensityObject = new FiniteJsonObject();
                        aqiDensityObject.put("pm10", weatherInfo.current.airQuality.density.pm10);
                        aqiDensityObject.put("pm25", weatherInfo.current.airQuality.density.pm25);
                        aqiDensityObject.put("co", weatherInfo.current.airQuality.density.co);
                        aqiDensityObject.put("so2", weatherInfo.current.airQuality.density.so2);
                        aqiDensityObject.put("o3", weatherInfo.current.airQuality.density.o3);
                        aqiDensityObject.put("no2", weatherInfo.current.airQuality.density.no2);
                        aqiObject.put("density", aqiDensityObject);
                    }
                    aqiObject.put("updateTime", weatherInfo.current.airQuality.updateTime);
                    currentObject.put("aqi", aqiObject);
                }
                currentObject.put("observationTime", weatherInfo.current.observationTime);
                currentObject.put("station", weatherInfo.current.station);
                // An int argument picks JSONObject's int overload, which FiniteJsonObject does not
                // override, so it is stored unchanged.
                currentObject.put("stationDist", weatherInfo.current.stationDistance);
                currentObject.put("temperature", weatherInfo.current.temperature);
                currentObject.put("forecaCode", weatherInfo.current.forecastCode);
                currentObject.put("weatherText", weatherInfo.current.weatherText);
                currentObject.put("weatherIcon", weatherInfo.current.weatherIcon);
                currentObject.put("uvIndex", weatherInfo.current.uvIndex);
                currentObject.put("realFeel", weatherInfo.current.realFeel);
                currentObject.put("windSpeed", weatherInfo.current.windSpeed);
                currentObject.put("windDirection", weatherInfo.current.windDirection);
                currentObject.put("windGusts", weatherInfo.current.windGusts);
                currentObject.put("humidity", weatherInfo.current.humidity);
                currentObject.put("pressure", weatherInfo.current.pressure);
                currentObject.put("visibility", weatherInfo.current.visibility);
                currentObject.put("precipitationOverSix", weatherInfo.current.precipitationOverSix);
                currentObject.put("dewPoint", weatherInfo.current.dewPoint);
                currentObject.put("prestend", weatherInfo.current.pressureTendency);
                currentObject.put("c", weatherInfo.current.extraCode);

                rootObject.put("currentConditions", currentObject);
            }

            // An empty or null forecast list still writes an empty array, which createWeather
            // reads back as no entries.
            JSONArray dailyArray = new JSONArray();
            for (int i = 0; weatherInfo.dailyForecasts != null && i < weatherInfo.dailyForecasts.size(); i++) {
                JSONObject jsonObject = new FiniteJsonObject();
                WeatherInfo.DailyForecast dailyForecast = weatherInfo.dailyForecasts.get(i);
                jsonObject.put("dayCode", dailyForecast.date);
                jsonObject.put("sunRise", dailyForecast.moonriseText);
                jsonObject.put("sunSet", dailyForecast.moonsetText);
                // The key pairings here are the exact reverse of the reads in createWeather, for
                // example sunsetStamp under gmtSunriseMills and moonriseStamp under
                // gmtSunsetMills.
                jsonObject.put("gmtMills", dailyForecast.sunriseStamp);
                jsonObject.put("gmtOffsetMills", dailyForecast.gmtOffsetMillis);
                jsonObject.put("gmtSunriseMills", dailyForecast.sunsetStamp);
                jsonObject.put("gmtSunsetMills", dailyForecast.moonriseStamp);

                if (dailyForecast.dayIndex != null) {
                    JSONObject dayObject = new FiniteJsonObject();
                    dayObject.put("forecaCode", dailyForecast.dayIndex.forecastCode);
                    dayObject.put("txtShort", dailyForecast.dayIndex.conditionText);
                    dayObject.put("weatherIcon", dailyForecast.dayIndex.iconCode);
                    dayObject.put("highTemperature", dailyForecast.dayIndex.highTemp);
                    dayObject.put("lowTemperature", dailyForecast.dayIndex.lowTemp);
                    dayObject.put("windSpeed", dailyForecast.dayIndex.windSpeed);
                    dayObject.put("windDirection", dailyForecast.dayIndex.windDirection);
                    jsonObject.put("dayTime", dayObject);
                }

                if (dailyForecast.nightIndex != null) {
                    JSONObject nightObject = new FiniteJsonObject();
                    nightObject.put("forecaCode", dailyForecast.nightIndex.forecastCode);
                    nightObject.put("txtShort", dailyForecast.nightIndex.conditionText);
                    nightObject.put("weatherIcon", dailyForecast.nightIndex.iconCode);
                    nightObject.put("highTemperature", dailyForecast.nightIndex.highTemp);
                    nightObject.put("lowTemperature", dailyForecast.nightIndex.lowTemp);
                    nightObject.put("windSpeed", dailyForecast.nightIndex.windSpeed);
                    nightObject.put("windDirection", dailyForecast.nightIndex.windDirection);
                    jsonObject.put("nightTime", nightObject);
                }
                jsonObject.put("observationTime", dailyForecast.observationTime);
                jsonObject.put("precipitation", dailyForecast.precipitation);
                jsonObject.put("probabilityOfPrecipitation", dailyForecast.precipProbability);
                jsonObject.put("probabilityOfThunder", dailyForecast.thunderProbability);
                jsonObject.put("dayLength", dailyForecast.dayLengthMinutes);
                jsonObject.put("monRise", dailyForecast.sunriseText);
                jsonObject.put("monSet", dailyForecast.sunsetText);
                jsonObject.put("moonPhase", dailyForecast.moonPhase);
                jsonObject.put("uvIndex", dailyForecast.uvIndex);
                jsonObject.put("cloudAvg", dailyForecast.cloudCover);
                jsonObject.put("pressure", dailyForecast.pressure);
                jsonObject.put("humidityAvg", dailyForecast.humidity);
                jsonObject.put("upt", dailyForecast.summaryText);
                dailyArray.put(jsonObject);
            }

            rootObject.put("dayForecast", dailyArray);

            JSONArray hourlyArray = new JSONArray();
            for (int i = 0; weatherInfo.hourlyForecasts != null && i < weatherInfo.hourlyForecasts.size(); i++) {
                JSONObject jsonObject = new FiniteJsonObject();
                WeatherInfo.HourlyForecast hourlyForecast = weatherInfo.hourlyForecasts.get(i);
                jsonObject.put("observationTime", hourlyForecast.observationTime);
                jsonObject.put("time", hourlyForecast.timeText);
                // Long values use JSONObject's long overload, so they bypass the -999 substitution
                // and keep full precision.
                jsonObject.put("gmtMills", hourlyForecast.timestamp);
                jsonObject.put("gmtOffsetMills", hourlyForecast.gmtOffsetMillis);
                jsonObject.put("temperature", hourlyForecast.temperature);
                jsonObject.put("txtShort", hourlyForecast.iconCode);
                jsonObject.put("forecaCode", hourlyForecast.weatherCode);
                jsonObject.put("weatherIcon", hourlyForecast.conditionCode);
                jsonObject.put("realFeel", hourlyForecast.realFeel);
                jsonObject.put("precipitation", hourlyForecast.precipitation);
                jsonObject.put("windSpeed", hourlyForecast.windSpeed);
                jsonObject.put("windDirection", hourlyForecast.windDirection);
                jsonObject.put("humidity", hourlyForecast.humidity);
                jsonObject.put("pressure", hourlyForecast.pressure);
                jsonObject.put("probabilityOfPrecipitation", hourlyForecast.precipChance);
                jsonObject.put("probabilityOfThunder", hourlyForecast.cloudCover);
                jsonObject.put("dewPoint", hourlyForecast.dewPoint);
                jsonObject.put("uvIndex", hourlyForecast.uvText);
                jsonObject.put("visibility", hourlyForecast.visibility);
                jsonObject.put("c", hourlyForecast.hourlyIndex);
                jsonObject.put("upt", hourlyForecast.pressureText);
                hourlyArray.put(jsonObject);
            }
            rootObject.put("hourForecast", hourlyArray);

            // The alert object is written whenever alertInfo is non-null, even if all its fields
            // are empty.
            if (weatherInfo.alertInfo != null) {
                FiniteJsonObject alertObject = new FiniteJsonObject();
                alertObject.put("type", weatherInfo.alertInfo.type);
                alertObject.put("grade", weatherInfo.alertInfo.grade);
                alertObject.put("number", weatherInfo.alertInfo.number);
                alertObject.put("startTime", weatherInfo.alertInfo.startTime);
                alertObject.put("endTime", weatherInfo.alertInfo.endTime);
                alertObject.put("startTimeUTC", weatherInfo.alertInfo.startTimeUtc);
                alertObject.put("endTimeUTC", weatherInfo.alertInfo.endTimeUtc);
                alertObject.put("attr", weatherInfo.alertInfo.attr);
                alertObject.put("numberNWS", weatherInfo.alertInfo.numberNws);
                // Stored for completeness, but createWeather ignores this key and recomputes the
                // colour from the grade.
                alertObject.put("mBackgroundColor", weatherInfo.alertInfo.backgroundColor);
                alertObject.put("isShowWarning", weatherInfo.alertInfo.showWarning);
                alertObject.put("releaseText", weatherInfo.alertInfo.releaseText);
                alertObject.put("releaseTime", weatherInfo.alertInfo.releaseTime);
                alertObject.put("displayTime", weatherInfo.alertInfo.displayTime);
                alertObject.put("content", weatherInfo.alertInfo.content);
                alertObject.put("showCount", weatherInfo.alertInfo.showCount);
                alertObject.put("cityLid", weatherInfo.alertInfo.cityLid);
                rootObject.put("weatherWarning", alertObject);
            }

            // Built fully before assignment, so an exception in any section leaves the previous
            // weatherData in place.
            this.weatherData = rootObject.toString();
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * JSONObject that stores NaN and infinite numbers as -999 instead of rejecting them.
     */
    static class FiniteJsonObject extends JSONObject {

        /**
         * Private, so only CityWeatherMiddleware itself creates these objects.
         */
        private FiniteJsonObject() {
            super();
        }

        /**
         * Handles primitive double and float arguments. For example, put("aqi", Float.NaN) stores
         * -999 where a plain JSONObject would throw.
         */
        @Override
        public JSONObject put(String name, double value) throws JSONException {
            double finiteValue = value;
            if (Double.isInfinite(value) || Double.isNaN(value)) {
                finiteValue = -999;
            }
            return super.put(name, finiteValue);
        }

        /**
         * Handles boxed values and anything passed as Object, including nested objects, arrays and
         * strings.
         */
        @Override
        public JSONObject put(String name, Object value) throws JSONException {
            // Non-numbers, including nested JSONObject and JSONArray values and null, pass through
            // untouched.
            if (!(value instanceof Number)) {
                return super.put(name, value);
            }
            // Every boxed number, even an Integer or a Long, is stored as a double, so a boxed
            // Long above 2^53 loses precision here.
            double d = ((Number) value).doubleValue();
            double finiteValue = d;
            if (Double.isInfinite(d) || Double.isNaN(d)) {
                finiteValue = -999;
            }
            return super.put(name, finiteValue);
        }
    }
}
