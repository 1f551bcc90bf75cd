/*
 * Holds one location's weather: current conditions, daily and hourly lists, an alert block and a
 * CityLocation.Coordinate, and turns their raw fields into display values. The nested types are
 * containers with public fields. Their getters pass values through UnitConverter, parseUvLevel and
 * getWeatherDescription. Icon lookups go through getWeatherIconResId, using the static iconAdapter
 * unless a caller passes another one. Enclosing constructors build the nested objects, so a fresh
 * WeatherInfo has no null containers. Update-time text follows cachedTime: until it is set, the
 * device clock is used unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.weatherdata.core.module.weather.icon.IWeatherIconAdapter;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherInfo {
    /**
     * Every nested icon getter that takes no adapter argument reads this field. It stays null
     * until setIconAdapter receives a non-null value, and until then lookups give the placeholder
     * drawable.
     */
    public static IWeatherIconAdapter iconAdapter;
    /**
     * The pattern "##0.0" always prints one decimal and at least one integer digit, e.g. 12.34
     * becomes "12.3" and 0 becomes "0.0". This single instance serves every nested class.
     */
    public static DecimalFormat decimalFormat = new DecimalFormat("##0.0");
    public CurrentWeather current;
    public List<DailyForecast> dailyForecasts;
    public List<HourlyForecast> hourlyForecasts;
    public AlertInfo alertInfo;
    public long lastUpdateTime;
    public boolean isLoaded = false;
    public CityLocation.Coordinate options;
    public long cachedTime = -999; //时区偏移，-999表示未设置

    /**
     * All nested containers are built here, so current, alertInfo, options and both lists are
     * non-null right after construction. The lists start empty and isLoaded stays false until some
     * caller sets it.
     */
    public WeatherInfo(Context context) {
        current = new CurrentWeather(context);
        dailyForecasts = new ArrayList<>();
        hourlyForecasts = new ArrayList<>();
        alertInfo = new AlertInfo(context);
        options = new CityLocation.Coordinate();
    }

    public synchronized static void setIconAdapter(IWeatherIconAdapter iconAdapterNew) {
        // A null argument is ignored, so once the shared adapter is set it can be replaced but
        // never cleared.
        if (iconAdapterNew != null) iconAdapter = iconAdapterNew;
    }

    public static IWeatherIconAdapter getIconAdapter() {
        return iconAdapter;
    }

    /**
     * 分析并转化UV指数等级
     *
     * @param str    指定的UV指数等级
     * @return String UV指数等级
     */
    public static String parseUvLevel(Context context, String str) {
        // Null or empty input yields null rather than an empty string, so callers showing the
        // result must handle null.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        //如果是数字则直接返回该数字
        Pattern pattern = Pattern.compile("^[1-9]\\d*$");
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            return str;
        }
        //将等级文字转换为对应数值
        if (TextUtils.equals(str.toLowerCase(), "low")) {
            return "1";
        } else if (TextUtils.equals(str.toLowerCase(), "moderate")) {
            return "4";
        } else if (TextUtils.equals(str.toLowerCase(), "high")) {
            return "7";
        } else if (TextUtils.equals(str.toLowerCase(), "very high")) {
            return "9";
        } else if (TextUtils.equals(str.toLowerCase(), "extreme")) {
            return "12";
        } else {
            // Unrecognised text, such as "none", is returned unchanged rather than null.
            return str;
        }
    }

    public static String getWeatherDescription(final Context context, final String descCode) {
        // Empty or null input gives an empty string, unlike parseUvLevel, which gives null.
        if (TextUtils.isEmpty(descCode)) {
            return "";
        }
        //如果不是代码则将原文返回
        Pattern pattern = Pattern.compile("^[a-zA-Z][0-9]{3}$");
        Matcher matcher = pattern.matcher(descCode);
        if (!matcher.matches()) {
            return descCode;
        }
        // Only the three digits pick the string, so the leading letter is dropped: "D120" and
        // "N120" resolve to the same weather_desc_120 resource.
        String descCode_num = descCode.substring(1);
        Resources Res = context.getResources();
        switch (descCode_num) {
            case "000":
                return Res.getString(R.string.weather_desc_000);
            case "100":
                return Res.getString(R.string.weather_desc_100);
            case "110":
                return Res.getString(R.string.weather_desc_110);
            case "111":
                return Res.getString(R.string.weather_desc_111);
            case "112":
                return Res.getString(R.string.weather_desc_112);
            case "120":
                return Res.getString(R.string.weather_desc_120);
            case "121":
                return Res.getString(R.string.weather_desc_121);
            case "122":
                return Res.getString(R.string.weather_desc_122);
            case "130":
                return Res.getString(R.string.weather_desc_130);
            case "131":
                return Res.getString(R.string.weather_desc_131);
            case "132":
                return Res.getString(R.string.weather_desc_132);
            case "140":
                return Res.getString(R.string.weather_desc_140);
            case "141":
                return Res.getString(R.string.weather_desc_141);
            case "142":
                return Res.getString(R.string.weather_desc_142);
            case "200":
                return Res.getString(R.string.weather_desc_200);
            case "210":
                return Res.getString(R.string.weather_desc_210);
            case "211":
                return Res.getString(R.string.weather_desc_211);
            case "212":
                return Res.getString(R.string.weather_desc_212);
            case "220":
                return Res.getString(R.string.weather_desc_220);
            case "221":
                return Res.getString(R.string.weather_desc_221);
            case "222":
                return Res.getString(R.string.weather_desc_222);
            case "230":
                return Res.getString(R.string.weather_desc_230);
            case "231":
                return Res.getString(R.string.weather_desc_231);
            case "232":
                return Res.getString(R.string.weather_desc_232);
            case "240":
                return Res.getString(R.string.weather_desc_240);
            case "241":
                return Res.getString(R.string.weather_desc_241);
            case "242":
                return Res.getString(R.string.weather_desc_242);
            case "300":
                return Res.getString(R.string.weather_desc_300);
            case "310":
                return Res.getString(R.string.weather_desc_310);
            case "311":
                return Res.getString(R.string.weather_desc_311);
            case "312":
                return Res.getString(R.string.weather_desc_312);
            case "320":
                return Res.getString(R.string.weather_desc_320);
            case "321":
                return Res.getString(R.string.weather_desc_321);
            case "322":
                return Res.getString(R.string.weather_desc_322);
            case "330":
                return Res.getString(R.string.weather_desc_330);
            case "331":
                return Res.getString(R.string.weather_desc_331);
            case "332":
                return Res.getString(R.string.weather_desc_332);
            case "340":
                return Res.getString(R.string.weather_desc_340);
            case "341":
                return Res.getString(R.string.weather_desc_341);
            case "342":
                return Res.getString(R.string.weather_desc_342);
            case "400":
                return Res.getString(R.string.weather_desc_400);
            case "408":
                return Res.getString(R.string.weather_desc_408);
            case "410":
                return Res.getString(R.string.weather_desc_410);
            case "411":
                return Res.getString(R.string.weather_desc_411);
            case "412":
                return Res.getString(R.string.weather_desc_412);
            case "414":
                return Res.getString(R.string.weather_desc_414);
            case "420":
                return Res.getString(R.string.weather_desc_420);
            case "421":
                return Res.getString(R.string.weather_desc_421);
            case "422":
                return Res.getString(R.string.weather_desc_422);
            case "423":
                return Res.getString(R.string.weather_desc_423);
            case "424":
                return Res.getString(R.string.weather_desc_424);
            case "430":
                return Res.getString(R.string.weather_desc_430);
            case "431":
                return Res.getString(R.string.weather_desc_431);
            case "432":
                return Res.getString(R.string.weather_desc_432);
            case "440":
                return Res.getString(R.string.weather_desc_440);
            case "441":
                return Res.getString(R.string.weather_desc_441);
            case "442":
                return Res.getString(R.string.weather_desc_442);
            case "443":
                return Res.getString(R.string.weather_desc_443);
            case "500":
                return Res.getString(R.string.weather_desc_500);
            case "600":
                return Res.getString(R.string.weather_desc_600);
            case "605":
                return Res.getString(R.string.weather_desc_605);
            case "606":
                return Res.getString(R.string.weather_desc_606);
            case "607":
                return Res.getString(R.string.weather_desc_607);
            case "700":
                return Res.getString(R.string.weather_desc_700);
            case "705":
                return Res.getString(R.string.weather_desc_705);
            case "706":
                return Res.getString(R.string.weather_desc_706);
            case "707":
                return Res.getString(R.string.weather_desc_707);
            case "800":
                return Res.getString(R.string.weather_desc_800);
            case "900":
                return Res.getString(R.string.weather_desc_900);
            case "905":
                return Res.getString(R.string.weather_desc_905);
            case "906":
                return Res.getString(R.string.weather_desc_906);
            case "907":
                return Res.getString(R.string.weather_desc_907);
            default:
                // A well-formed code with no matching resource, e.g. "D999", returns the full
                // original code including its letter, not just the digits.
                return descCode;
        }
    }

    @DrawableRes
    public static int getWeatherIconResId(Context context, int descCode, IWeatherIconAdapter iconAdapter, boolean isDay) {
        // A null adapter yields the generic sdk_weather_icon_na drawable. Otherwise the adapter
        // alone maps the numeric code and day flag to a resource.
        if (iconAdapter == null) {
            return R.drawable.sdk_weather_icon_na;
        }
        return iconAdapter.getWeatherIconRes(context, descCode, isDay);
    }

    public String getUpdateTimeText(Context context, boolean is24Mode) {
        // Formats the current moment as shifted by getAdjustedTime, so each call gives the time of
        // that call.
        return TimeUtils.formatTime(context, is24Mode, getAdjustedTime());
    }

    public long getAdjustedTime() {
        // -999 is the unset marker, so a real offset of exactly -999 ms would also count as unset.
        // With no offset the device clock is returned as it is.
        if (cachedTime != -999) {
            return adjustTimeZone(System.currentTimeMillis(), cachedTime);
        }
        return System.currentTimeMillis();
    }

    // 去掉本地时区偏移后加上目标时区偏移
    public long adjustTimeZone(long checkTime, long cachedTime) {
        Calendar cal = Calendar.getInstance();
        // The local offset is ZONE_OFFSET plus the present DST_OFFSET, the latter only when the
        // default zone observes daylight time at all. Example: a device at UTC+8 (28,800,000 ms)
        // with cachedTime 3,600,000 (UTC+1) subtracts 25,200,000 ms. Formatting the result in the
        // device zone then shows the UTC+1 wall clock, even though the value is no longer the true
        // instant.
        long offset = cal.get(Calendar.ZONE_OFFSET) + (TimeZone.getDefault().useDaylightTime() ? cal.get(Calendar.DST_OFFSET) : 0);
        return checkTime - offset + cachedTime;
    }

    /**
     * Numeric fields start at -999, as cachedTime does when unset. The exceptions are the sunrise,
     * sunset and GMT offsets, which start at 0.
     */
    public static class CurrentWeather {
        public String observationTime;
        public String station;
        public int stationDistance = -999;
        public float temperature = -999;
        public String forecastCode;
        public String weatherText;
        public int weatherIcon = -999;
        public String uvIndex;
        public int realFeel = -999;
        public float windSpeed = -999;
        public String windDirection;
        public int windGusts = -999;
        public String humidity;
        public float pressure = -999;
        public float visibility = -999;
        public float precipitationOverSix = -999;
        public float dewPoint = -999;
        public int pressureTendency;
        public int extraCode;
        public long sunriseDelayMillis = 0;
        public long sunsetDelayMillis = 0;
        /**
         * isDaytime adds this to UTC millis to get the location's time of day. At 0 the comparison
         * runs in UTC.
         */
        public long gmtOffsetMillis = 0;
        public ForecastGroup airQuality;

        public CurrentWeather(Context context) {
            // The air-quality group is created here, so airQuality is never null on a new object.
            airQuality = new ForecastGroup(context);
        }

        public String getTemperatureText(Context context) {
            return decimalFormat.format(UnitConverter.convertDistance(context, (int) visibility));
        }

        public float getWindLevel(Context context) {
            return windSpeed;
        }

        public String getDewPointText(Context context) {
            return decimalFormat.format(UnitConverter.convertPressure(context, pressure));
        }

        public String getUvText(Context context) {
            // Null when uvIndex is null or empty; band words are turned into numbers by
            // parseUvLevel.
            return parseUvLevel(context, uvIndex);
        }

        public int getPressureLevel(Context context) {
            return UnitConverter.convertTemperature(context, (int) temperature);
        }

        public int getPrecipLevel(Context context) {
            return UnitConverter.convertTemperature(context, realFeel);
        }

        public String getWeatherDescText(Context context) {
            // Returns the stored text as it is. getWeatherName instead localizes forecastCode
            // through getWeatherDescription.
            return weatherText;
        }

        public String getWeatherName(Context context) {
            return getWeatherDescription(context, forecastCode);
        }

        public int getIconCode(Context context) {
            return weatherIcon;
        }

        @DrawableRes
        public int getIconResId(Context context) {
            // Uses the shared static adapter, which may still be null and then gives the
            // placeholder icon.
            return getIconResIdFor(context, iconAdapter);
        }

        @DrawableRes
        public int getIconResIdFor(Context context, IWeatherIconAdapter iconAdapter) {
            // The parameter shadows the static field, so a caller can render with another adapter.
            // Day or night comes from isDaytime at the moment of the call, so the same object can
            // switch icons over the course of a day.
            return getWeatherIconResId(context, weatherIcon, iconAdapter, isDaytime());
        }

        public String getVisibilityText(Context context) {
            return decimalFormat.format(UnitConverter.convertSpeed(context, windSpeed));
        }

        public String getWindText(Context context) {
            return UnitConverter.convertWindText(context, windDirection);
        }

        public String getHumidity(Context context) {
            return humidity;
        }

        public boolean isDaytime() {
            // Adding the offset and taking the remainder of 86,400,000 gives milliseconds since
            // midnight in the location's zone. Example: 06:30 UTC with gmtOffsetMillis 3,600,000
            // gives 27,000,000, which is 07:30.
            long timeMillis = (System.currentTimeMillis() + gmtOffsetMillis) % (24 * 60 * 60 * 1000);
            // The delays hold the stored sunrise and sunset times of day. Both bounds are exclusive
            // and must lie in the same day. A window that wraps past midnight, or the default 0/0,
            // never counts as day.
            return timeMillis > sunriseDelayMillis && timeMillis < sunsetDelayMillis;
        }
    }

    /**
     * The AQI and density blocks are always created together with the group.
     */
    public static class ForecastGroup {
        public String name;
        public float aqi = -999;
        /**
         * normal and density are two separate WindInfo objects, so each set of pollutant readings
         * is filled on its own.
         */
        public WindInfo normal;
        public WindInfo density;
        public String updateTime;

        public ForecastGroup(Context context) {
            normal = new WindInfo(context);
            density = new WindInfo(context);
        }
    }

    /**
     * Six pollutant readings, each a float that stays at -999 until assigned.
     */
    public static class WindInfo {
        public float pm10 = -999;
        public float pm25 = -999;
        public float co = -999;
        public float so2 = -999;
        public float o3 = -999;
        public float no2 = -999;

        public WindInfo(Context context) {

        }
    }

    /**
     * One day's forecast with separate day and night LifeIndex blocks, both created in the
     * constructor so neither is null. gmtOffsetMillis starts at -999 here, whereas CurrentWeather
     * starts it at 0.
     */
    public static class DailyForecast {
        public LifeIndex dayIndex;
        public LifeIndex nightIndex;
        public String date;
        public String moonriseText;
        public String moonsetText;
        public long moonriseStamp;
        public long moonsetStamp;
        public long sunriseStamp;
        public long sunsetStamp;
        public long dayStartStamp;
        public long dayEndStamp;
        public long nightStartStamp;
        public long dayUpdateStamp;
        public long nightUpdateStamp;
        public String weekdayText;
        public int precipProbability;
        public int thunderProbability;
        public int uvIndex = -999;
        public String sunriseText;
        public String sunsetText;
        public String observationTime;
        public int humidity = -999;
        public int moonPhase = -999;
        public float precipitation = -999;
        public float pressure = -999;
        public int cloudCover = -999;
        public int dayLengthMinutes;
        public long gmtOffsetMillis = -999;
        public String summaryText;

        public DailyForecast(Context context) {
            dayIndex = new LifeIndex(context);
            nightIndex = new LifeIndex(context);
        }

        public String getDate(Context context) {
            return date;
        }

        public String getSunriseText(Context context) {
            // The global SDK clock setting is read on every call. In 24-hour mode the stored text
            // is returned untouched.
            if (SDKContext.getInstance().getWeatherConfig().isClock24Unit()) {
                return moonriseText;
            } else {
                // Both formats are rebuilt on each call. Locale.US fixes the AM/PM markers, so
                // "18:05" becomes "06:05 PM".
                SimpleDateFormat sdf24h = new SimpleDateFormat("HH:mm", Locale.US);
                SimpleDateFormat sdf12h = new SimpleDateFormat("hh:mm a", Locale.US);
                // The ParsePosition overload returns null instead of throwing when the text does
                // not start with HH:mm, and the raw text is then returned.
                Date date = sdf24h.parse(moonriseText, new ParsePosition(0));
                if (date != null) {
                    return sdf12h.format(date);
                } else {
                    return moonriseText;
                }

            }
        }

        public String getSunsetText(Context context) {
            // Same 24/12-hour conversion as getSunriseText.
            if (SDKContext.getInstance().getWeatherConfig().isClock24Unit()) {
                return moonsetText;
            } else {
                SimpleDateFormat sdf24h = new SimpleDateFormat("HH:mm", Locale.US);
                SimpleDateFormat sdf12h = new SimpleDateFormat("hh:mm a", Locale.US);
                Date date = sdf24h.parse(moonsetText, new ParsePosition(0));
                if (date != null) {
                    return sdf12h.format(date);
                } else {
                    return moonsetText;
                }

            }
        }

        public String getConditionText(Context context) {
            return observationTime;
        }

        public float getMaxTemp(Context context) {
            return UnitConverter.convertPrecipitation(context, precipitation);
        }

        public int getPrecipProbability(Context context) {
            return precipProbability;
        }

        public int getDayLengthMinutes(Context context) {
            return dayLengthMinutes;
        }

        public int getUvIndex(Context context) {
            return uvIndex;
        }

        public int getCloudCover(Context context) {
            return cloudCover;
        }

        public String getPressureText(Context context) {
            // Pressure goes through the unit converter and is then formatted with one decimal. An
            // unset -999 is converted and formatted like any other value.
            return decimalFormat.format(UnitConverter.convertPressure(context, pressure));
        }


        public int getHumidity(Context context) {
            return humidity;
        }
    }

    /**
     * One hour's forecast. Unlike CurrentWeather it carries its own isDay flag. Only some numeric
     * fields start at -999; others, such as temperature and windSpeed, start at 0.
     */
    public static class HourlyForecast {
        public boolean isDay;
        public String canBeMadeText;
        public String timeText;
        public long sunsetTime;
        public long sunriseTime;
        public int conditionCode;
        public String windDirection;
        public int temperature;
        public float visibility;
        public String observationTime;
        public String weatherText;
        public String iconCode;
        public int dewPoint;
        public long timestamp;
        public int hourlyIndex = -999;
        public long gmtOffsetMillis = -999;
        public int humidity = -999;
        public float precipitation = -999;
        public float pressure = -999;
        public int precipChance = -999;
        public float windSpeed;
        public String uvText;
        public int cloudCover = -999;
        public int realFeel;
        public String weatherCode;
        public String pressureText;

        public HourlyForecast(Context context) {
        }

        public String getTimeText(Context context) {
            // Same clock-setting check as the daily times; in 24-hour mode timeText is returned as
            // stored.
            if (SDKContext.getInstance().getWeatherConfig().isClock24Unit()) {
                return timeText;
            } else {
                SimpleDateFormat sdf24h = new SimpleDateFormat("HH:mm", Locale.US);
                // Unlike the daily times, the 12-hour form drops the minutes: "14:30" becomes "02
                // PM".
                SimpleDateFormat sdf12h = new SimpleDateFormat("hh a", Locale.US);
                Date date = sdf24h.parse(timeText, new ParsePosition(0));
                if (date != null) {
                    return sdf12h.format(date);
                } else {
                    return timeText;
                }

            }
        }

        public int getTemperature(Context context) {
            return UnitConverter.convertTemperature(context, temperature);
        }

        public String getWeatherText(Context context) {
            // iconCode goes through getWeatherDescription, so only letter-plus-three-digit values
            // are localized; anything else is shown as stored.
            return getWeatherDescription(context, iconCode);
        }

        public int getConditionCode(Context context) {
            return conditionCode;
        }

        @DrawableRes
        public int getIconResId(Context context) {
            return getIconResIdWith(context, iconAdapter, timeText);
        }

        @DrawableRes
        public int getIconResIdWith(Context context, IWeatherIconAdapter iconAdapter, String descCode) {
            // Day or night comes from the stored isDay flag, not from the clock as in
            // CurrentWeather.
            return getWeatherIconResId(context, conditionCode, iconAdapter, isDay);
        }

        public float getPrecipitation(Context context) {
            return UnitConverter.convertPrecipitation(context, precipitation);
        }

        public int getHumidity(Context context) {
            return humidity;
        }

        public String getPressureText(Context context) {
            return decimalFormat.format(UnitConverter.convertPressure(context, pressure));
        }

        public String getUvText(Context context) {
            // Null when uvText is null or empty, as parseUvLevel returns.
            return parseUvLevel(context, uvText);
        }

        public String getVisibilityText(Context context) {
            // visibility is truncated to int before conversion, so 9.8 is treated as 9.
            return decimalFormat.format(UnitConverter.convertDistance(context, (int) visibility));
        }
    }

    /**
     * Alert details kept as strings as supplied. The constructor sets nothing, so every field
     * stays null, 0 or false until assigned.
     */
    public static class AlertInfo {
        public String type;
        public String grade;
        public String number;
        public String startTime;
        public String endTime;
        public String startTimeUtc;
        public String endTimeUtc;
        public String attr;
        public String numberNws;
        public String releaseText;
        public String releaseTime;
        public String displayTime;
        public String content;
        public long cityLid;
        public boolean showWarning;
        public int backgroundColor;
        public int showCount;
        public int level;
        public String endTimeRaw;

        public AlertInfo(Context context) {

        }

        /** A warning is in force when the source named its type. */
        public boolean hasAlert() {
            return !TextUtils.isEmpty(type);
        }

        public boolean isSevere() {
            // grade is compared exactly and case-sensitively against "R", "O" and "Y". Any other
            // grade, including lower-case letters or null, is not severe.
            return !TextUtils.isEmpty(grade) && (TextUtils.equals(grade, "R") || TextUtils.equals(grade, "O") || TextUtils.equals(grade, "Y"));
        }

    }

    /**
     * Used for both dayIndex and nightIndex of DailyForecast. Text fields default to "-" and
     * numeric fields to -999.
     */
    public static class LifeIndex {
        public String forecastCode;
        public int highTemp = -999;
        public int lowTemp = -999;
        public String conditionText = "-";
        public int iconCode = -999;
        public String windDirection = "-";
        public float windSpeed = -999f;

        public LifeIndex(Context context) {
        }

        public String getConditionText(Context context) {
            // The "-" default does not match the code pattern, so it is returned as "-" until a
            // code is set.
            return getWeatherDescription(context, conditionText);
        }

        public int getIconCode(Context context) {
            return iconCode;
        }

        @DrawableRes
        public int getIconRes(Context context) {
            return getIconResWith(context, iconAdapter);
        }

        @DrawableRes
        public int getIconResWith(Context context, IWeatherIconAdapter iconAdapter) {
            // Always asks the adapter for the day variant, whichever of dayIndex or nightIndex
            // this object is.
            return getWeatherIconResId(context, iconCode, iconAdapter, true);
        }

        public int getHighTemp(Context context) {
            return UnitConverter.convertTemperature(context, highTemp);
        }

        public int getLowTemp(Context context) {
            return UnitConverter.convertTemperature(context, lowTemp);
        }

        public String getWindSpeedText(Context context) {
            // windSpeed is converted and then formatted to one decimal with the shared
            // decimalFormat.
            return decimalFormat.format(UnitConverter.convertSpeed(context, windSpeed));
        }

        public String getWindDirection(Context context) {
            return UnitConverter.convertWindText(context, windDirection);
        }
    }
}
