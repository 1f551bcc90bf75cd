/*
 * Turns a weather provider response into a WeatherInfo, and separately fills air-quality fields of
 * an existing WeatherInfo from JSON. Sources 1 and 2 are XML, read one event at a time with
 * XmlPullParser; any other source is a JSON object read key by key. Both weather paths fill
 * current conditions and the hourly and daily forecast lists. They also turn local date/time
 * strings into millisecond stamps: parseDateTime and parseDate read the text as GMT and subtract
 * the location offset and the device raw offset, then addMillis and applyRawOffset shift the
 * result back. The XML path carries nesting flags and the offset from the local block from one
 * event to the next, so element order matters. The JSON path can also fill alert data from a
 * warning block.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class WeatherParser {
    /**
     * Shared GMT zone. Date formats use it so that a wall-clock string is read as that same clock
     * time in UTC, with no device-zone shift. Each format is built per call and only the zone
     * object is shared.
     */
    private static TimeZone gmtZone = TimeZone.getTimeZone("GMT");

    /**
     * 解析天气信息
     *
     * @param context      上下文
     * @param cityLocation 城市位置
     * @param source       数据源，1 和 2 为 XML 数据，其余为 JSON 数据
     * @param cachedTime   不大于 0 时用返回的位置信息填充选项
     * @param rawData      原始数据(xml/json字符串)
     * @return 解析结果，失败时为 null
     */
    public static WeatherInfo parseWeather(Context context,
                                           CityLocation cityLocation, int source,
                                           long cachedTime, String rawData) {
        WeatherInfo weather;
        // Only 1 and 2 select the XML reader; every other value, including 0 and negatives, goes
        // to the JSON reader. cachedTime is passed only to the JSON path, because the XML path
        // reads its own offset from the document.
        if (!(source == 1 || source == 2)) {
            weather = parseJsonWeather(context, cityLocation, cachedTime,
                    rawData);
        } else
            weather = parseXmlWeather(context, cityLocation, rawData);

        return weather;
    }

    /**
     * Walks the XML once. Opening tags set flags or fill fields of the item currently being built,
     * and closing tags clear flags and append finished hour and day items to the lists. Values are
     * read with nextText, which moves the parser to that element's END_TAG. Any exception, such as
     * a non-numeric temperature, makes the whole method return null instead of a partial result.
     */
    private static WeatherInfo parseXmlWeather(Context context,
                                               CityLocation cityLocation, String rawData) {
        // The string is encoded with the platform default charset and read back as UTF-8. These
        // agree on Android, where the default charset is UTF-8.
        ByteArrayInputStream in = new ByteArrayInputStream(rawData.getBytes());
        WeatherInfo weather = new WeatherInfo(context);
        // The update time is set when parsing starts, not when the response was fetched.
        weather.lastUpdateTime = System.currentTimeMillis();
        // These hold the hour or day item currently being filled. They are non-null only between
        // the matching start and end tags, and fields are written only while they are set.
        WeatherInfo.HourlyForecast hourly = null;
        WeatherInfo.DailyForecast daily = null;

        XmlPullParser pullParser = Xml.newPullParser();
        // Flags that stand for the current position in the tree. For example, a weathericon inside
        // currentconditions goes to current, one inside day/daytime goes to dayIndex, and one
        // inside hourly/hour goes to the hourly item.
        boolean isForecast = false;
        boolean isCurrent = false;
        boolean isHourly = false;
        boolean isLocal = false;
        boolean isDay = false;
        boolean isDaytime = false;
        boolean isNighttime = false;
        boolean isHour = false;

        // Location offset in milliseconds, taken from currentGmtOffset inside local. It starts at
        // 0, so days and hours read before that element get a zero offset.
        long cachedTime = 0;
        // Both formats use the device's default locale and zone. Parsing and formatting in the
        // same zone keeps the weekday name on the same calendar date as the obsdate text.
        SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEE");
        SimpleDateFormat mdyFormat = new SimpleDateFormat("MM/dd/yyyy");
        try {
            pullParser.setInput(in, "UTF-8");
            int eventType = pullParser.getEventType();
            // The loop stops at END_DOCUMENT. Exceptions from malformed XML or number parsing go
            // to the outer catch.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG: {
                        String tag = pullParser.getName();
                        switch (tag) {
                            // Inside a day, the sunrise text is stored as a 24-hour string in
                            // moonriseText and combined with daily.date to build sunsetStamp.
                            // moonriseText is later the first argument of minutesBetween when the
                            // day closes.
                            case "sunrise":
                                if (isDay) {
                                    if (daily != null) {
                                        String sunriseTime = to24HourTime(
                                                context,
                                                pullParser.nextText());
                                        daily.moonriseText = sunriseTime;
                                        // This needs daily.date, which obsdate sets. If sunrise
                                        // comes before obsdate, the string starts with "null",
                                        // parsing fails and the stamp is 0.
                                        daily.sunsetStamp = parseDateTime(daily.date
                                                        + "T" + sunriseTime,
                                                daily.gmtOffsetMillis);
                                        // Adding the offset back gives the GMT instant of the
                                        // local wall time. For example, 06:30 at +8h is parsed to
                                        // 22:30 GMT of the previous day, and adding 8h returns
                                        // 06:30 GMT.
                                        daily.dayStartStamp = addMillis(daily.sunsetStamp,
                                                daily.gmtOffsetMillis);
                                        daily.dayUpdateStamp = applyRawOffset(
                                                daily.sunsetStamp, daily.gmtOffsetMillis);
                                    }
                                }
                                break;
                            // Mirrors sunrise. The sunset text goes to moonsetText, and its stamps
                            // go to moonriseStamp, dayEndStamp and nightUpdateStamp, with the same
                            // dependence on obsdate having set daily.date first.
                            case "sunset":
                                if (isDay) {
                                    if (daily != null) {
                                        String sunsetTime = to24HourTime(
                                                context,
                                                pullParser.nextText());
                                        daily.moonsetText = sunsetTime;
                                        daily.moonriseStamp = parseDateTime(daily.date
                                                        + "T" + sunsetTime,
                                                daily.gmtOffsetMillis);
                                        daily.dayEndStamp = addMillis(daily.moonriseStamp,
                                                daily.gmtOffsetMillis);
                                        daily.nightUpdateStamp = applyRawOffset(
                                                daily.moonriseStamp, daily.gmtOffsetMillis);
                                    }
                                }
                                break;
                            // The same obsdate tag serves both days and hours. Which branch runs
                            // depends on the isDay and isHour flags set by the enclosing element.
                            case "obsdate":
                                if (isDay) {
                                    if (daily != null) {
                                        String obsdate = pullParser
                                                .nextText();
                                        try {
                                            // formatDateString turns month/day/year into
                                            // year-month-day with no time part. It returns null on
                                            // a parse failure, so this try block only catches
                                            // other exceptions.
                                            daily.date = formatDateString(
                                                    context, obsdate,
                                                    null);
                                        } catch (Exception e) {
                                            // An exception here drops the whole document, not just
                                            // this day.
                                            return null;
                                        }
                                        // The offset is copied when obsdate is read. If local
                                        // comes later in the document, this day keeps the older
                                        // value.
                                        daily.gmtOffsetMillis = cachedTime;
                                        try {
                                            // A weekday failure is only logged and leaves
                                            // weekdayText unset. The date and stamps are still
                                            // built.
                                            daily.weekdayText = dayNameFormat
                                                    .format(mdyFormat
                                                            .parse(obsdate)
                                                            .getTime());
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // This is midnight of the date, shifted by the location
                                        // and device offsets. moonsetStamp then adds the location
                                        // offset back, and nightStartStamp becomes midnight minus
                                        // the location offset plus the device raw offset.
                                        daily.sunriseStamp = parseDate(
                                                daily.date, daily.gmtOffsetMillis);
                                        daily.moonsetStamp = addMillis(daily.sunriseStamp,
                                                daily.gmtOffsetMillis);
                                        daily.nightStartStamp = applyRawOffset(
                                                daily.sunriseStamp, daily.gmtOffsetMillis);
                                    }
                                }
                                // 每小时
                                if (isHour) {
                                    if (hourly != null) {
                                        // For an hour, obsdate is joined with the time already
                                        // taken from the hour tag's attribute, giving
                                        // year-month-dayTHH:mm. That string is then parsed with
                                        // the offset copied when the hour element opened.
                                        String hourDate = pullParser
                                                .nextText();
                                        hourDate = formatDateString(context,
                                                hourDate, hourly.timeText);
                                        hourly.observationTime = hourDate;
                                        hourly.timestamp = parseDateTime(
                                                hourly.observationTime, hourly.gmtOffsetMillis);
                                        hourly.sunriseTime = addMillis(
                                                hourly.timestamp, hourly.gmtOffsetMillis);
                                        hourly.sunsetTime = applyRawOffset(
                                                hourly.timestamp, hourly.gmtOffsetMillis);
                                    }
                                }
                                break;
                            case "currentconditions":
                                isCurrent = true;
                                break;
                            // The offset counts only inside a local element. The parsed value is
                            // shared by every day and hour read afterwards.
                            case "currentGmtOffset":
                                if (isLocal) {
                                    String gmt_offset_string = pullParser
                                            .nextText();
                                    // Hours become milliseconds. "5.5" takes the float path, 5.5 ×
                                    // 3.6E06 = 19,800,000. "-5" takes the integer path, -5 ×
                                    // 3,600,000 = -18,000,000. Empty text gives 0.
                                    if (TextUtils.isEmpty(gmt_offset_string)) {
                                        cachedTime = 0;
                                    } else {
                                        // 小时转换为毫秒
                                        cachedTime = gmt_offset_string
                                                .contains(".") ? (long) (Float
                                                .parseFloat(gmt_offset_string) * 3.6E06F)
                                                : Integer
                                                .parseInt(gmt_offset_string)
                                                * 3600000L;
                                    }
                                    // The same offset is also stored on the result for later use.
                                    weather.cachedTime = cachedTime;
                                }
                                break;
                            // The icon number is parsed as an int in the current, day (daytime or
                            // nighttime half) or hour context. Non-numeric text throws and the
                            // whole parse returns null.
                            case "weathericon":
                                if (isCurrent) {
                                    weather.current.weatherIcon = Integer
                                            .parseInt(pullParser.nextText());
                                }

                                if (isDay) {
                                    if (isDaytime) {
                                        if (daily != null) {
                                            daily.dayIndex.iconCode = Integer
                                                    .parseInt(pullParser
                                                            .nextText());
                                        }
                                    }
                                    if (isNighttime) {
                                        if (daily != null) {
                                            daily.nightIndex.iconCode = Integer
                                                    .parseInt(pullParser
                                                            .nextText());
                                        }
                                    }
                                }
                                if (isHour && hourly != null) {
                                    hourly.conditionCode = Integer.parseInt(pullParser
                                            .nextText());
                                }
                                break;
                            // The forecast flag gates the hourly and day tags, so hourly or day
                            // elements outside a forecast are ignored.
                            case "forecast":
                                isForecast = true;
                                break;
                            case "observationtime":
                                if (isCurrent) {
                                    weather.current.observationTime = to24HourTime(
                                            context, pullParser.nextText());
                                }
                                break;
                            case "temperature":
                                if (isCurrent) {
                                    weather.current.temperature = Integer
                                            .parseInt(pullParser.nextText());
                                }
                                if (isHour) {
                                    if (hourly != null) {
                                        hourly.temperature = Integer.parseInt(pullParser
                                                .nextText());
                                    }
                                }
                                break;
                            case "humidity":
                                if (isCurrent) {
                                    weather.current.humidity = pullParser
                                            .nextText().replace("%", "");
                                }
                                break;
                            case "winddirection":
                                if (isCurrent) {
                                    weather.current.windDirection = pullParser
                                            .nextText();
                                }

                                if (isDay) {
                                    if (isDaytime) {
                                        if (daily != null) {
                                            daily.dayIndex.windDirection = pullParser
                                                    .nextText();
                                        }
                                    }
                                    if (isNighttime) {
                                        if (daily != null) {
                                            daily.nightIndex.windDirection = pullParser
                                                    .nextText();
                                        }
                                    }
                                }
                                if (isHour) {
                                    if (hourly != null) {
                                        hourly.windDirection = pullParser.nextText();
                                    }
                                }

                                break;
                            // isHourly is set only inside forecast. The matching end tag clears it
                            // only while forecast is still open.
                            case "hourly":
                                if (isForecast) {
                                    isHourly = true;
                                }
                                break;
                            // The first attribute of hour is taken as the time text, for example
                            // "3 PM" becomes "15:00". A new hourly item is started with the offset
                            // known at this point.
                            case "hour":
                                if (isHourly) {
                                    hourly = new WeatherInfo.HourlyForecast(context);
                                    hourly.gmtOffsetMillis = cachedTime;
                                    hourly.timeText = to24HourTime(context, pullParser.getAttributeValue(0));
                                    isHour = true;
                                }
                                break;
                            // Starts a new day item. Its date and offset are set later by obsdate.
                            case "day":
                                if (isForecast) {
                                    daily = new WeatherInfo.DailyForecast(context);
                                    isDay = true;
                                }
                                break;
                            // These tags are recognized but produce no data. Other unlisted tags
                            // fall through the switch unchanged.
                            case "daycode":
                                break;
                            case "daytime":
                                isDaytime = true;
                                break;
                            case "windspeed":
                                // km/h 转换为 m/s
                                if (isCurrent) {
                                    // 0.27778 is 1000/3600, so km/h becomes m/s. For example, 36
                                    // km/h becomes 10.00008 m/s. The same factor is used for day,
                                    // night and hour wind speeds.
                                    weather.current.windSpeed = Float
                                            .parseFloat(pullParser.nextText())
                                            * 0.27778F;
                                }
                                if (isDay) {
                                    if (isDaytime) {
                                        if (daily != null)
                                            daily.dayIndex.windSpeed = Float.parseFloat(pullParser.nextText()) * 0.27778F;
                                    }
                                    if (isNighttime) {
                                        if (daily != null)
                                            daily.nightIndex.windSpeed = Float.parseFloat(pullParser.nextText()) * 0.27778F;
                                    }
                                }
                                if (isHour) {
                                    if (hourly != null) {
                                        hourly.windSpeed = Float.parseFloat(pullParser.nextText()) * 0.27778F;
                                    }
                                }
                                break;
                            case "tstormprob":
                                break;
                            case "precipamount":
                                break;
                            case "windgust":
                                break;
                            case "windgusts":
                                // Gusts are parsed as an int. Only the current-conditions block is
                                // read.
                                if (isCurrent) {
                                    weather.current.windGusts = Integer.parseInt(pullParser.nextText());
                                }
                                break;
                            case "weathertext":
                                if (isCurrent) {
                                    weather.current.weatherText = pullParser.nextText();
                                }
                                break;
                            // Inside a day, the short text goes to conditionText of the active
                            // half. Inside an hour, the same text is stored in hourly.iconCode.
                            case "txtshort":
                                if (isDay) {
                                    if (isDaytime) {
                                        if (daily != null) {
                                            daily.dayIndex.conditionText = pullParser.nextText();
                                        }
                                    }
                                    if (isNighttime) {
                                        if (daily != null) {
                                            daily.nightIndex.conditionText = pullParser.nextText();
                                        }
                                    }
                                }
                                if (isHour) {
                                    if (hourly != null) {
                                        hourly.iconCode = pullParser.nextText();
                                    }
                                }
                                break;
                            case "txtlong":
                                break;
                            case "rainamount":
                                break;
                            case "precip":
                                // The current precipitation value is stored in
                                // precipitationOverSix. In an hour it goes to the hourly
                                // precipitation.
                                if (isCurrent) {
                                    weather.current.precipitationOverSix = Float.parseFloat(pullParser.nextText());
                                }
                                if (isHour) {
                                    if (hourly != null) {
                                        hourly.precipitation = Float.parseFloat(pullParser.nextText());
                                    }
                                }
                                break;
                            case "snowamount":
                                break;
                            case "iceamount":
                                break;
                            case "pressure":
                                if (isCurrent) {
                                    weather.current.pressure = Integer.parseInt(pullParser.nextText());
                                }
                                break;
                            case "uvindex":
                                if (isCurrent) {
                                    weather.current.uvIndex = pullParser.nextText();
                                }
                                break;
                            case "maxuv":
                                break;
                            case "windchill":
                                break;
                            case "realfeel":
                                if (isCurrent) {
                                    weather.current.realFeel = Integer.parseInt(pullParser.nextText());
                                }
                                if (isHour) {
                                    if (hourly != null) {
                                        hourly.realFeel = Integer.parseInt(pullParser.nextText());
                                    }
                                }
                                break;
                            case "realfeelhigh":
                                break;
                            case "realfeellow":
                                break;
                            case "apparenttemp":
                                break;
                            case "cloudcover":
                                if (isCurrent) {
                                    // The percent sign is stripped before parsing, so "75%" gives
                                    // 75 in extraCode.
                                    weather.current.extraCode = Integer.parseInt(pullParser.nextText().replaceAll("%",""));
                                }
                                break;
                            case "dewpoint":
                                if (isCurrent) {
                                    weather.current.dewPoint = Integer.parseInt(pullParser.nextText());
                                }
                                break;
                            case "hightemperature":
                                if (isDay) {
                                    if (isDaytime) {
                                        if (daily != null) {
                                            daily.dayIndex.highTemp = Integer.parseInt(pullParser.nextText());
                                        }
                                    }
                                    if (isNighttime) {
                                        if (daily != null) {
                                            daily.nightIndex.highTemp = Integer.parseInt(pullParser.nextText());
                                        }
                                    }
                                }
                                break;
                            case "lowtemperature":
                                if (isDay) {
                                    if (isDaytime) {
                                        if (daily != null) {
                                            daily.dayIndex.lowTemp = Integer.parseInt(pullParser.nextText());
                                        }
                                    }
                                    if (isNighttime) {
                                        if (daily != null) {
                                            daily.nightIndex.lowTemp = Integer.parseInt(pullParser.nextText());
                                        }
                                    }
                                }
                                break;
                            case "visibility":
                                if (isCurrent) {
                                    weather.current.visibility = Float.parseFloat(pullParser.nextText());
                                }
                                break;
                            // The nighttime and daytime flags are independent of each other. The
                            // day end tag does not reset them; each is cleared only by its own end
                            // tag inside a day.
                            case "nighttime":
                                isNighttime = true;
                                break;
                            case "local":
                                isLocal = true;
                                break;
                        }

                        break;
                    }
                    // Closing tags clear the flags and hand finished items to the result lists. An
                    // element whose text was read with nextText also ends here, because nextText
                    // leaves the parser on that element's END_TAG.
                    case XmlPullParser.END_TAG: {
                        String tag = pullParser.getName();
                        switch (tag) {
                            case "currentconditions":
                                isCurrent = false;
                                break;
                            case "forecast":
                                isForecast = false;
                                break;
                            case "hourly":
                                if (isForecast) {
                                    isHourly = false;
                                }
                                break;
                            case "hour":
                                // The hour is appended only while the hourly flag is still set.
                                // Clearing the reference ends field writes until the next hour
                                // tag.
                                if (isHourly) {
                                    if (hourly != null) {
                                        weather.hourlyForecasts.add(hourly);
                                        hourly = null;
                                    }
                                    isHour = false;
                                }
                                break;
                            case "day":
                                if (isForecast) {
                                    if (daily != null) {
                                        // The day length is sunset minus sunrise in minutes. For
                                        // example, "06:30" and "18:45" give 1125 - 390 = 735. It
                                        // is -999 if either time is missing or malformed.
                                        daily.dayLengthMinutes = minutesBetween(context, daily.moonriseText, daily.moonsetText);
                                        weather.dailyForecasts.add(daily);
                                        daily = null;
                                    }
                                    isDay = false;
                                }
                                break;
                            case "daytime":
                                if (isDay) {
                                    isDaytime = false;
                                }
                                break;
                            case "nighttime":
                                if (isDay) {
                                    isNighttime = false;
                                }
                                break;
                            case "local":
                                isLocal = false;
                                break;
                        }

                        break;
                    }
                }

                // This moves to the next event. After a nextText call, this step passes the
                // END_TAG that nextText stopped on.
                eventType = pullParser.next();
            }

            // isLoaded is set only when the whole document parsed without an exception.
            weather.isLoaded = true;
        } catch (Exception e) {
            // Any failure, whether XML, number format or a null reference, discards the partial
            // result.
            return null;
        }

        return weather;
    }

    /**
     * Converts month/day/year text into year-month-day and appends "T" plus time when time is
     * non-empty. Both formats use GMT, so no zone shift can move the calendar date. It returns
     * null for an empty date or text that does not match the input pattern.
     */
    private static String formatDateString(Context context, String date, String time) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        sdf.setTimeZone(gmtZone);

        SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd",
                Locale.US);
        dateParser.setTimeZone(gmtZone);

        try {
            // For example, "03/15/2030" with time "19:00" becomes "2030-03-15T19:00". With a null
            // or empty time it becomes "2030-03-15".
            return dateParser.format(sdf.parse(date).getTime()) + (TextUtils.isEmpty(time) ? "" : ("T" + time));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Returns the minutes from time1 to time2, both "HH:mm". The result can be negative if time2
     * is earlier. -999 marks missing or unparsable input, including text with no colon.
     */
    private static int minutesBetween(Context context, String time1, String time2) {
        if (TextUtils.isEmpty(time1) || TextUtils.isEmpty(time2)) {
            return -999;
        }
        int timeMinutes = -999;
        try {
            String[] time1Array = time1.split(":");
            String[] time2Array = time2.split(":");
            // For example, time1 "06:30" and time2 "18:45" give (18·60 + 45) - (30 + 6·60) = 1125
            // - 390 = 735.
            timeMinutes = (Integer.parseInt(time2Array[0]) * 60 + Integer.parseInt(time2Array[1])) - (Integer.parseInt(time1Array[1]) + Integer.parseInt(time1Array[0]) * 60);
        } catch (Exception e) {
            timeMinutes = -999;
        }
        return timeMinutes;
    }

    /**
     * Normalizes 12-hour text such as "7:05 PM", "12 am" or "9" into zero-padded "HH:mm". Text
     * without am/pm is used as a 24-hour value unchanged. An empty input or any parse error gives
     * "".
     */
    private static String to24HourTime(Context context, String hour) {
        if (TextUtils.isEmpty(hour)) {
            return "";
        }

        try {
            hour = hour.trim().toLowerCase();

            String time;
            int increase_time = 0;
            // pm adds 12 except for 12 pm. am adds nothing except that 12 am subtracts 12. For
            // example, "12 am" gives 0, formatted as "00:00", and "7:05 pm" gives 19, formatted as
            // "19:05".
            if (hour.endsWith("pm")) {
                increase_time = 12;
                if (hour.startsWith("12")) {
                    increase_time = 0;
                }
                hour = hour.replaceAll("pm", "");
            } else if (hour.endsWith("am")) {
                increase_time = 0;
                if (hour.startsWith("12")) {
                    increase_time = -12;
                }
                hour = hour.replaceAll("am", "");
            }
            hour = hour.trim();
            // With a colon, the minutes part is kept as written, or "00" if nothing follows the
            // colon. Without a colon, minutes are "00", so "9 am" becomes "09:00".
            if (hour.contains(":")) {
                String[] array = hour.split(":");
                int timeHour = Integer.parseInt(array[0]) + increase_time;
                // Hours below 10 get a leading zero so the result splits cleanly in minutesBetween
                // and parses with the "HH:mm" pattern.
                time = String.format("%s%s:%s",
                        "",
                        timeHour < 10 ? "0" + timeHour : timeHour,
                        array.length >= 2 ? array[1] : "00");
            } else {
                int timeHour = Integer.parseInt(hour) + increase_time;
                time = String.format("%s%s:%s", "",
                        timeHour < 10 ? "0" + timeHour : timeHour, "00");
            }

            return time;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the JSON in a fixed order: validity checks, cc (current), loc, fch (hourly), fcd
     * (daily), then warning. The daily loop uses the hourly list, so the hourly list must be
     * filled first. Only JSONException is caught, and it returns null. A missing key yields 0, "",
     * or NaN for doubles rather than an error.
     */
    private static WeatherInfo parseJsonWeather(Context context,
                                                CityLocation cityLocation, long cachedTime, String rawData) {
        if (rawData == null) {
            return null;
        }
        WeatherInfo weather = new WeatherInfo(context);
        weather.lastUpdateTime = System.currentTimeMillis();
        // This stays false unless at least one daily forecast is read. A response without fcd
        // entries therefore comes back non-null but not loaded.
        weather.isLoaded = false;
        try {
            JSONObject object = new JSONObject(rawData);
            // d_id must be exactly 1 and status must be "ok". Otherwise the result is null even
            // though the JSON is well formed.
            if (object.optInt("d_id") != 1) {
                return null;
            }

            if (!object.optString("status").equals("ok")) {
                return null;
            }
            // 实时天气
            JSONObject current = object.optJSONObject("cc");
            // Without cc, current fields keep their defaults. Pressure below is the raw value
            // divided by ten, for example 10132 becomes 1013.2, and visibility 10000 m becomes
            // 10.0 km.
            if (current != null) {
                // Keeps only the part after the first "T". For example, "…T14:20" gives "14:20".
                // Text without "T" is stored unchanged, including "".
                String utc = current.optString("dt");
                if (!TextUtils.isEmpty(utc) && utc.contains("T")) {
                    weather.current.observationTime = utc.split("T")[1];
                } else {
                    weather.current.observationTime = utc;
                }
                // 站点名称
                weather.current.station = current.optString("station");
                // 站点距离
                weather.current.stationDistance = current.optInt("dist");
                // 气温
                weather.current.temperature = current.optInt("t");
                // The raw condition code, such as "d100", is stored as both text and code.
                // getWeatherIconCode then maps it to an icon number.
                String day_text = current.optString("s");
                // 天气描述
                weather.current.weatherText = weather.current.forecastCode = day_text;
                // 天气图标
                weather.current.weatherIcon = getWeatherIconCode(day_text);
                // UV指数
                weather.current.uvIndex = current.optInt("uv") + "";
                // 体感温度
                weather.current.realFeel = current.optInt("tf");
                // 风速
                weather.current.windSpeed = (float) current.optDouble("ws");
                // 风向
                weather.current.windDirection = current.optString("wn");
                // 相对湿度
                weather.current.humidity = current.optString("rh");
                // 气压
                weather.current.pressure = current.optInt("p") / 10f;
                // 能见距离，米转换为千米
                weather.current.visibility = metersToKilometers(current.optInt("v"));
                // 当前降水量
                weather.current.precipitationOverSix = (float) current.optDouble("pr");
                // 露点温度
                weather.current.dewPoint = current.optInt("td");
                // 气压趋势
                weather.current.pressureTendency = current.optInt("prestend");
                // 云量
                weather.current.extraCode = current.optInt("c");
            }

            long timezone_offset = 0;
            // 地区
            JSONObject location = object.optJSONObject("loc");
            if (location != null) {
                // tzoffset is in seconds. For example, 28800 becomes 28,800,000 ms. Without loc,
                // the offset stays 0 for every forecast item.
                timezone_offset = location.optLong("tzoffset") * 1000;
                weather.cachedTime = timezone_offset;
            }
            if (location != null) {
                // Options are filled only when no positive cachedTime was passed in. The lat/lng
                // from the given cityLocation take priority over the response's coordinates.
                if (cachedTime <= 0) {
                    // City Code
                    weather.options.cityId = location.optLong("lid");
                    weather.options.lat = cityLocation == null ? location.optDouble("lat") : cityLocation.lat;
                    weather.options.lng = cityLocation == null ? location.optDouble("lon") : cityLocation.lng;
                }
            }

            // 每小时天气预报
            JSONArray fch = object.optJSONArray("fch");
            // A missing or empty fch array skips the loop. Non-object entries are skipped
            // individually.
            for (int i = 0; fch != null && i < fch.length(); i++) {
                JSONObject fch_object = fch.optJSONObject(i);
                if (fch_object != null) {
                    WeatherInfo.HourlyForecast hourly = new WeatherInfo.HourlyForecast(context);
                    // 届时的当地时间
                    String time = fch_object.optString("dt");
                    hourly.observationTime = time;
                    // This is the text after the first "T". If there is no "T", indexOf gives -1,
                    // the start becomes 0, and the whole string is kept.
                    hourly.timeText = time.substring(time.indexOf("T") + 1);
                    // 时区偏移，单位:毫秒
                    hourly.gmtOffsetMillis = timezone_offset;
                    // 时间戳
                    hourly.timestamp = parseDateTime(fch_object.optString("dt"), hourly.gmtOffsetMillis);
                    // timestamp + offset, which removes the location offset that parseWithFormat
                    // subtracted.
                    hourly.sunriseTime = addMillis(hourly.timestamp, hourly.gmtOffsetMillis);
                    // timestamp + device raw offset, which is the instant of this location-local
                    // wall time.
                    hourly.sunsetTime = applyRawOffset(hourly.timestamp, hourly.gmtOffsetMillis);
                    // 气温
                    hourly.temperature = fch_object.optInt("t");
                    // 天气描述
                    String text = fch_object.optString("s");
                    // The raw "s" code is stored in weatherCode and iconCode, and only the mapped
                    // number goes into conditionCode.
                    hourly.weatherCode = text;
                    hourly.iconCode = text;
                    // 天气图标
                    hourly.conditionCode = getWeatherIconCode(hourly.weatherCode);
                    // 体感温度
                    hourly.realFeel = fch_object.optInt("tf");
                    // 降水量
                    hourly.precipitation = (float) fch_object.optDouble("pr");
                    // 风速
                    hourly.windSpeed = (float) fch_object.optDouble("ws");
                    // 风向
                    hourly.windDirection = fch_object.optString("wn");
                    // 相对湿度
                    hourly.humidity = fch_object.optInt("rh");
                    // 气压
                    hourly.pressure = fch_object.optInt("p") / 10f;
                    // 降水概率
                    hourly.precipChance = fch_object.optInt("pp");
                    // 云量和能见距离取自实时天气
                    if (current != null) {
                        hourly.hourlyIndex = current.optInt("c");
                        hourly.visibility = metersToKilometers(current.optInt("v"));
                    }
                    // 降水类型
                    hourly.cloudCover = fch_object.optInt("tp");
                    // 露点温度
                    hourly.dewPoint = fch_object.optInt("td");
                    // UV指数
                    hourly.uvText = fch_object.optInt("uv") + "";
                    // Stores the "upt" text as given, or "" when absent.
                    hourly.pressureText = fch_object.optString("upt");

                    // Every object entry is appended in array order, even if dt is missing, in
                    // which case its stamps are 0.
                    weather.hourlyForecasts.add(hourly);
                }
            }

            // 每日天气预报
            JSONArray fcd = object.optJSONArray("fcd");
            // Each day entry builds its stamps, weekday, shared index, stamps from the rise/set
            // times and other fields, and is then appended. The first entry also gets its high and
            // low temperatures checked against the hourly forecasts.
            for (int i = 0; fcd != null && i < fcd.length(); i++) {
                JSONObject fcd_object = fcd.optJSONObject(i);
                if (fcd_object != null) {
                    WeatherInfo.DailyForecast daily = new WeatherInfo.DailyForecast(context);
                    // 日期，格式 yyyy-MM-dd
                    String time = fcd_object.optString("dt");
                    // 时区偏移，单位:毫秒
                    daily.gmtOffsetMillis = timezone_offset;
                    // The dt date alone is parsed as midnight. With offset +8h and device raw
                    // offset 0, midnight becomes 16:00 GMT the day before. moonsetStamp adds 8h
                    // back to midnight GMT, and nightStartStamp stays at 16:00 GMT.
                    daily.sunriseStamp = parseDate(time, daily.gmtOffsetMillis);
                    daily.moonsetStamp = addMillis(daily.sunriseStamp, daily.gmtOffsetMillis);
                    daily.nightStartStamp = applyRawOffset(daily.sunriseStamp, daily.gmtOffsetMillis);

                    // 周几
                    try {
                        // The weekday uses the device's default locale and zone for both parsing
                        // and formatting. A failure only logs and leaves weekdayText unset.
                        daily.weekdayText = new SimpleDateFormat("EEE")
                                .format(new SimpleDateFormat("yyyy-MM-dd")
                                        .parse(time).getTime());
                    } catch (ParseException e2) {
                        e2.printStackTrace();
                    }
                    daily.date = time;
                    // 白天生活指数
                    WeatherInfo.LifeIndex life_index_day = new WeatherInfo.LifeIndex(context);
                    life_index_day.lowTemp = fcd_object.optInt("tn");
                    life_index_day.highTemp = fcd_object.optInt("tx");
                    String day_text = fcd_object.optString("s");
                    life_index_day.forecastCode = day_text;
                    life_index_day.conditionText = day_text;
                    life_index_day.iconCode = getWeatherIconCode(day_text);
                    // Precipitation is stored on the day itself, not on the shared index object.
                    daily.precipitation = (float) fcd_object.optDouble("pr");
                    life_index_day.windSpeed = (float) fcd_object.optDouble("wsx");
                    life_index_day.windDirection = fcd_object.optString("wn");
                    // dayIndex and nightIndex refer to this single object, so later edits, such as
                    // the first-day correction, affect both.
                    daily.dayIndex = life_index_day;
                    // 夜晚使用同一份数据
                    daily.nightIndex = life_index_day;
                    // 降水概率
                    daily.precipProbability = fcd_object.optInt("pp");
                    // 降水类型
                    daily.thunderProbability = fcd_object.optInt("tp");
                    // 日出时间
                    daily.moonriseText = fcd_object.optString("rise");
                    // 日落时间
                    daily.moonsetText = fcd_object.optString("set");
                    // The rise and set times are joined to the date as "yyyy-MM-ddTHH:mm". An
                    // empty rise or set gives "dateT", which fails to parse and yields 0 stamps.
                    daily.sunsetStamp = parseDateTime(daily.date + "T" + daily.moonriseText,
                            daily.gmtOffsetMillis);
                    daily.dayUpdateStamp = applyRawOffset(daily.sunsetStamp, daily.gmtOffsetMillis);
                    daily.dayStartStamp = addMillis(daily.sunsetStamp, daily.gmtOffsetMillis);
                    daily.moonriseStamp = parseDateTime(daily.date + "T" + daily.moonsetText,
                            daily.gmtOffsetMillis);
                    daily.nightUpdateStamp = applyRawOffset(daily.moonriseStamp, daily.gmtOffsetMillis);
                    daily.dayEndStamp = addMillis(daily.moonriseStamp, daily.gmtOffsetMillis);
                    // 白天时间长度
                    daily.dayLengthMinutes = fcd_object.optInt("dl");
                    // 紫外线指数
                    daily.uvIndex = fcd_object.optInt("uv");
                    // 云量
                    daily.cloudCover = fcd_object.optInt("ca");
                    // 大气压
                    daily.pressure = fcd_object.optInt("p") * 0.1333f;
                    // 平均湿度
                    daily.humidity = fcd_object.optInt("rh_avg");
                    daily.moonPhase = fcd_object.optInt("mp");
                    // 月出时间
                    daily.sunriseText = fcd_object.optString("mrise");
                    // 月落时间
                    daily.sunsetText = fcd_object.optString("mset");
                    // Stores the "upt" text as given, or "" when absent.
                    daily.summaryText = fcd_object.optString("upt");

                    weather.dailyForecasts.add(daily);

                    // 如果有天气，则标识为已加载
                    if (!weather.isLoaded) {
                        // A weather result counts as loaded once it has at least one daily
                        // forecast.
                        weather.isLoaded = true;
                    }

                    // 用当天的逐小时预报和实时温度修正当天的最高、最低气温
                    if (i == 0) {
                        // Only the first day is corrected. Because life_index_day is also the
                        // nightIndex, both views change.
                        for (WeatherInfo.HourlyForecast hf : weather.hourlyForecasts) {
                            // Both sides are shifted by the device raw offset, so this keeps hours
                            // whose local time is before the end of the first date. For example,
                            // if the date starts at 16:00 GMT in these stamps, hours before 16:00
                            // GMT the next day count.
                            if (hf.sunsetTime < daily.nightStartStamp + 86400000L) {
                                // Because of else-if, a temperature that raises the high is not
                                // also checked against the low.
                                if (life_index_day.highTemp < hf.temperature) {
                                    life_index_day.highTemp = hf.temperature;
                                } else if (life_index_day.lowTemp > hf.temperature) {
                                    life_index_day.lowTemp = hf.temperature;
                                }
                            }
                        }
                        // 如果最高温度小于当前温度，则需要纠正该温度
                        if (life_index_day.highTemp < weather.current.temperature) {
                            // The current temperature can also extend the range. For example, a
                            // high of 25 with a current temperature of 27 becomes 27.
                            life_index_day.highTemp = (int) weather.current.temperature;
                        } else if (life_index_day.lowTemp > weather.current.temperature) {
                            life_index_day.lowTemp = (int) weather.current.temperature;
                        }
                    }
                }
            }

            // 预警信息
            JSONObject warning = object.optJSONObject("warning");
            // Without a warning block, the result is returned with alert fields untouched.
            if (warning == null) {
                return weather;
            }
            // 预警类型
            weather.alertInfo.type = WarningUtils.getWarningType(
                    context.getResources(),
                    warning.optString("f0"));
            // 预警等级
            String levelCode = warning.optString("fs0");
            // The raw level text is kept in grade. The parsed level is stored only when
            // isValidLevel accepts it, so an invalid level leaves the previous level value.
            weather.alertInfo.grade = levelCode;
            // 计算预警等级
            int level = WarningUtils.parseLevel(levelCode);
            // 等级是否有效
            weather.alertInfo.showWarning = WarningUtils.isValidLevel(level);
            // 等级
            if (weather.alertInfo.showWarning) {
                weather.alertInfo.level = level;
            }

            String dtfrom = warning.optString("dtfrom");
            // 预警标题
            weather.alertInfo.number = warning.optString("f1");

            // A missing start time falls back to a localized default string. The end time below
            // follows the same rule.
            if (TextUtils.isEmpty(dtfrom)) {
                weather.alertInfo.startTime = context.getString(R.string.default_time);
            } else {
                weather.alertInfo.startTime = WarningUtils.formatTime(
                        context, dtfrom);
            }

            // 截止时间
            String dtuntil = warning.optString("dtuntil");
            // The raw end time is kept as well as the formatted one.
            weather.alertInfo.endTimeRaw = dtuntil;
            if (TextUtils.isEmpty(dtuntil)) {
                weather.alertInfo.endTime = context.getString(R.string.default_time);
            } else {

                weather.alertInfo.endTime = WarningUtils.formatTime(
                        context, dtuntil);
            }
            // Unix时间
            weather.alertInfo.startTimeUtc = warning.optString("dtfromu");
            // Unix时间
            weather.alertInfo.endTimeUtc = warning.optString("dtuntilu");

            // 属性
            weather.alertInfo.attr = warning.optString("attr");
            // 官方
            weather.alertInfo.numberNws = warning.optString("nws");
            // 内容
            weather.alertInfo.content = warning.optString("text");
            if (location != null) {
                // cityLid is set only when "loc" exists, and the show counter below is keyed on
                // it.
                weather.alertInfo.cityLid = location.optLong("lid");
            }
            // The show counter is checked with the city id (0 if loc was absent) and an MD5 hex
            // digest of the warning object's JSON text.
            weather.alertInfo.showCount = WarningCounter.checkWarningShowCount(
                    context, weather.alertInfo.cityLid,
                    Md5Util.md5Hex(warning.toString()));
        } catch (JSONException e) {
            // Only malformed JSON reaches here. Other runtime exceptions leave the method
            // uncaught.
            return null;
        }
        return weather;
    }

    /**
     * Parses "yyyy-MM-ddTHH:mm" into a stamp through parseWithFormat. An empty string gives 0.
     */
    private static long parseDateTime(String time, long gmtOffset) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        return parseWithFormat(time,
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US),
                gmtOffset);
    }

    /**
     * Parses a date-only "yyyy-MM-dd" into the stamp of its midnight, with the same offsets. An
     * empty string gives 0.
     */
    private static long parseDate(String time, long gmtOffset) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        return parseWithFormat(time,
                new SimpleDateFormat("yyyy-MM-dd", Locale.US), gmtOffset);
    }

    /**
     * The text is read as a GMT wall time, then the location offset and the device raw offset are
     * subtracted. Callers add these back selectively with addMillis or applyRawOffset. A parse
     * failure gives 0.
     */
    private static long parseWithFormat(String time, SimpleDateFormat df,
                                        long gmtOffset) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }

        try {
            df.setTimeZone(gmtZone);
            // For example, "…T12:00" with gmtOffset 28,800,000 on a device with raw offset 0 gives
            // 12:00 GMT minus 8h, which is 04:00 GMT. getRawOffset ignores daylight saving time.
            return df.parse(time).getTime() - gmtOffset
                    - TimeZone.getDefault().getRawOffset();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * The code is a one-letter period prefix followed by a number, for example "d100" or "n100".
     * "d" selects the first icon of each day/night pair. Null or empty input gives -999, as does
     * any number not listed.
     */
    private static int getWeatherIconCode(String code) {
        int icon = -999;
        if (code == null || code.length() < 1) {
            return icon;
        }
        String status = code.substring(0, 1);
        // A prefix with no number, such as "d", or a non-numeric remainder makes Integer.valueOf
        // throw NumberFormatException to the caller.
        int weatherCode = Integer.valueOf(code.substring(1));
        boolean isDay = isDaytimeCode(status);
        // For example, "d100" maps to 2 and "n100" to 34. Codes such as 210 ignore the prefix and
        // always map to the same icon.
        switch (weatherCode) {
            case 0:
                icon = isDay ? 1 : 33;
                break;
            case 100:
            case 110:
            case 111:
            case 112:
            case 120:
            case 121:
            case 122:
            case 130:
            case 131:
            case 132:
            case 140:
            case 141:
            case 142:
            case 200:
                icon = isDay ? 2 : 34;
                break;
            case 210:
                icon = 12;
                break;
            case 211:
                icon = 29;
                break;
            case 212:
                icon = isDay ? 20 : 43;
                break;
            case 220:
                icon = 12;
                break;
            case 221:
                icon = 29;
                break;
            case 222:
                icon = isDay ? 20 : 43;
                break;
            case 230:
                icon = 12;
                break;
            case 231:
                icon = 29;
                break;
            case 232:
                icon = isDay ? 20 : 43;
                break;
            case 240:
                icon = isDay ? 17 : 41;
                break;
            case 241:
                icon = isDay ? 20 : 43;
                break;
            case 242:
                icon = isDay ? 23 : 44;
                break;
            case 300:
                icon = 8;
                break;
            case 310:
                icon = 12;
                break;
            case 311:
                icon = 29;
                break;
            case 312:
                icon = isDay ? 20 : 43;
                break;
            case 320:
                icon = 12;
                break;
            case 321:
                icon = 29;
                break;
            case 322:
                icon = 19;
                break;
            case 330:
                icon = 12;
                break;
            case 331:
                icon = 26;
                break;
            case 332:
                icon = 19;
                break;
            case 340:
                icon = isDay ? 17 : 41;
                break;
            case 341:
                icon = 26;
                break;
            case 342:
                icon = 19;
                break;
            case 400:
                icon = isDay ? 3 : 35;
                break;
            case 408:
                icon = 32;
                break;
            case 410:
                icon = 12;
                break;
            case 411:
                icon = 29;
                break;
            case 412:
            case 414:
                icon = isDay ? 21 : 43;
                break;
            case 420:
                icon = 12;
                break;
            case 421:
                icon = 29;
                break;
            case 422:
                icon = isDay ? 21 : 43;
                break;
            case 423:
            case 424:
                icon = 25;
                break;
            case 430:
                icon = 12;
                break;
            case 431:
                icon = 29;
                break;
            case 432:
                icon = 19;
                break;
            case 440:
                icon = isDay ? 17 : 41;
                break;
            case 441:
            case 442:
                icon = isDay ? 23 : 44;
                break;
            case 443:
                icon = 25;
                break;
            case 500:
                icon = isDay ? 2 : 34;
                break;
            case 600:
                icon = isDay ? 5 : 37;
                break;
            case 605:
            case 606:
                icon = 32;
                break;
            case 607:
            case 700:
            case 705:
            case 706:
            case 707:
                icon = 11;
                break;
            case 800:
            case 900:
                icon = isDay ? 5 : 37;
                break;
            case 905:
            case 906:
            case 907:
                icon = 11;
                break;
            default:
                break;
        }

        return icon;
    }

    /**
     * Only the exact lower-case "d" counts as day. Any other prefix uses the night icon.
     */
    private static boolean isDaytimeCode(String code) {
        return "d".equals(code);
    }

    /**
     * Fills weather.current.airQuality from an air-quality JSON response. It returns true only
     * when status is "ok", a data object exists and every pollutant value parses.
     */
    public static boolean parseAirQuality(Context context, WeatherInfo weather,
                                          String rawData) {
        if (weather == null || TextUtils.isEmpty(rawData)) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(rawData);
            // TextUtils.equals also handles null, so a missing status simply fails the check.
            if (!TextUtils.equals(jsonObject.optString("status"), "ok")) {
                return false;
            }

            JSONObject jsonData = jsonObject.optJSONObject("data");
            if (jsonData == null) {
                return false;
            }
            // 当前空气质量
            WeatherInfo.ForecastGroup group = weather.current.airQuality;

            group.name = jsonData.optString("name");
            // A missing aqi key gives 0, which becomes 0.0.
            group.aqi = Float.valueOf(jsonData.optInt("aqi"));

            // 分指数
            parsePollutants(context, group.normal, jsonData.optJSONObject("detail_aqi"));
            // 浓度数据
            parsePollutants(context, group.density, jsonData.optJSONObject("detail_density"));

            // The update time is stored as the raw text, and is set only when both pollutant
            // blocks parsed or were absent.
            group.updateTime = jsonData.optString("update_time");
            return true;
        } catch (JSONException | NumberFormatException e) {
            // A NumberFormatException here comes from parsePollutants, when a pollutant key is
            // missing ("") or non-numeric.
            return false;
        }
    }

    /**
     * Copies the six pollutant values as floats from their string forms. If either argument is
     * null it returns false and changes nothing. Its return value is ignored by parseAirQuality.
     */
    private static boolean parsePollutants(Context context, WeatherInfo.WindInfo pollutant,
                                           JSONObject pollutants) {
        if (pollutant == null || pollutants == null) {
            return false;
        }
        // Float.valueOf("") throws NumberFormatException, so a missing key aborts the remaining
        // assignments. Values set before that point stay.
        pollutant.pm10 = Float.valueOf(pollutants.optString("pm10"));
        pollutant.pm25 = Float.valueOf(pollutants.optString("pm25"));
        pollutant.co = Float.valueOf(pollutants.optString("co"));
        pollutant.so2 = Float.valueOf(pollutants.optString("so2"));
        pollutant.o3 = Float.valueOf(pollutants.optString("o3"));
        pollutant.no2 = Float.valueOf(pollutants.optString("no2"));
        return true;
    }

    /**
     * The timezoneOffset terms cancel, so the result is time plus the device's raw offset (no
     * daylight saving). For example, time 04:00 GMT on a +1h device gives 05:00 GMT.
     */
    public static long applyRawOffset(long time, long timezoneOffset) {
        return time + timezoneOffset + TimeZone.getDefault().getRawOffset()
                - timezoneOffset;
    }

    /**
     * Meters to kilometers in float division. For example, 2500 gives 2.5, and a missing value (0)
     * gives 0.0.
     */
    private static float metersToKilometers(int i) {
        return (i / 1000.0f);
    }

    /**
     * Reverses the location-offset subtraction made in parseWithFormat. For example, 04:00 GMT
     * plus 8h gives 12:00 GMT.
     */
    public static long addMillis(long time, long timezoneOffset) {
        return time + timezoneOffset;
    }
}
