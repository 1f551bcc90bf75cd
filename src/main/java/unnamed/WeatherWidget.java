/*
 * Renders the home-screen weather widget into RemoteViews whose layout comes from a separately
 * installed theme package. refreshWidgets finds the provider's widget ids, createRemoteViews asks
 * the theme for its base views, and buildWidgetViews records the theme package in a field that
 * every helper then uses to look up view ids, colors, sizes, fonts and drawables. Clock and
 * temperature characters are drawn into small bitmaps one at a time by renderText. Icons and
 * backgrounds come from resolveResourceId, which asks the theme first and the weather data adapter
 * second. Most helpers catch their own failures, so one missing view leaves the others filled.
 */
package unnamed;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.welnodor.sdk.lib.weatherdata.core.SDKContext;
import com.welnodor.sdk.lib.widget.WidgetProvider;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeatherWidget {
    private static final String LOG_TAG = "dnf";
    /**
     * Written at the start of buildWidgetViews before any helper runs; every helper resolves its
     * ids in this package, so it must be set first.
     */
    private String themePackage;

    /**
     * Fills remoteViews in place and returns the same object. Without a theme package nothing is
     * set; without a current city only the click intent is set.
     */
    private RemoteViews buildWidgetViews(Context context, RemoteViews remoteViews) {
        this.themePackage = ResourceResolver.getCurrentThemePackage(context);
        if (!TextUtils.isEmpty(this.themePackage)) {
            setClickIntent(context, remoteViews);
            CityWeather currentCityWeatherSync = SDKContext.getInstance().getCityWeatherManager().getCurrentCityWeatherSync();
            if (currentCityWeatherSync != null) {
                WeatherInfo weatherInfo = currentCityWeatherSync.weather;
                // Data not loaded yet: asks the manager to refresh and shows only clock, weekday
                // and date from the system time, leaving the weather views as the base layout had
                // them.
                if (!weatherInfo.isLoaded) {
                    SDKContext.getInstance().getCityWeatherManager().updateCityWeather(currentCityWeatherSync);
                    updateClock(context, remoteViews, null);
                    updateWeekday(context, remoteViews, null);
                    updateDate(context, remoteViews, null);
                } else {
                    // Loaded data fills every section; clock, weekday and date now come from the
                    // data's own times instead of the system clock.
                    updateClock(context, remoteViews, weatherInfo);
                    updateWeekday(context, remoteViews, weatherInfo);
                    updateDate(context, remoteViews, weatherInfo);
                    updateForecastLayout(context, remoteViews, weatherInfo);
                    updateAddress(context, remoteViews, currentCityWeatherSync);
                    updateTemperatureDigits(context, remoteViews, weatherInfo);
                    updateHighLow(context, remoteViews, weatherInfo);
                    updateSunTimes(context, remoteViews, weatherInfo);
                    updateCondition(context, remoteViews, weatherInfo);
                    updateHumidity(context, remoteViews, weatherInfo);
                    updateWind(context, remoteViews, weatherInfo);
                    updateFeelsLike(context, remoteViews, weatherInfo);
                    updateUvIndex(context, remoteViews, weatherInfo);
                    updatePressure(context, remoteViews, weatherInfo);
                    updateTodayIcon(context, remoteViews, weatherInfo);
                    updateBackground(context, remoteViews, weatherInfo);
                    updatePrecipitation(context, remoteViews, weatherInfo);
                    updateDewPoint(context, remoteViews, weatherInfo);
                    updateVisibility(context, remoteViews, weatherInfo);
                }
            }
        }
        return remoteViews;
    }

    /**
     * Expects formatTime as two-digit hours, a separator at index 2 and two-digit minutes,
     * optionally followed by a suffix from index 6. The separator is always redrawn as ':'.
     */
    private void updateClock(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        String formatTime = weatherInfo != null ? weatherInfo.getUpdateTimeText(context, true) : TimeUtils.formatTime(context, true, System.currentTimeMillis());
        Context themeContext = ResourceResolver.getThemeContext(context, this.themePackage);
        TextStyle textStyle = new TextStyle();
        try {
            // If the theme color cannot be read and this throws, the app's own gl_color is used.
            textStyle.setColor(themeContext.getResources().getColor(ResourceResolver.getIdentifier(context, "widget_clock_color", "color", this.themePackage)));
        } catch (Exception e) {
            textStyle.setColor(context.getResources().getColor(R.color.gl_color));
        }
        try {
            textStyle.setTextSize(DisplayUtils.dpToPx(context, themeContext.getResources().getInteger(ResourceResolver.getIdentifier(context, "widget_clock_size_dp", "integer", this.themePackage))));
        } catch (Exception e) {
            // The fallback size is 50 raw pixels, not converted from dp like the themed value.
            textStyle.setTextSize(50);
        }
        textStyle.setTypeface(WidgetTypefaces.getClockTypeface(context, this.themePackage));
        // Each character gets its own image view so every glyph uses the themed typeface, since a
        // RemoteViews text view offers no call to set a Typeface.
        remoteViews.setImageViewBitmap(ResourceResolver.getId(context, "clock1_image", this.themePackage), renderText(context, formatTime.substring(0, 1), textStyle));
        remoteViews.setImageViewBitmap(ResourceResolver.getId(context, "clock2_image", this.themePackage), renderText(context, formatTime.substring(1, 2), textStyle));
        remoteViews.setImageViewBitmap(ResourceResolver.getId(context, "clock3_image", this.themePackage), renderText(context, ":", textStyle));
        remoteViews.setImageViewBitmap(ResourceResolver.getId(context, "clock4_image", this.themePackage), renderText(context, formatTime.substring(3, 4), textStyle));
        remoteViews.setImageViewBitmap(ResourceResolver.getId(context, "clock5_image", this.themePackage), renderText(context, formatTime.substring(4, 5), textStyle));
        // A layout without the msign view resolves to id 0 and skips the AM/PM handling.
        if (ResourceResolver.getId(context, "msign", this.themePackage) == 0) {
            return;
        }
        // Example: '09:45 AM' has length 8, so substring(6) shows 'AM'; '21:45' has length 5 and
        // hides the view.
        if (formatTime.length() > 7) {
            remoteViews.setTextViewText(ResourceResolver.getId(context, "msign", this.themePackage), formatTime.substring(6));
            remoteViews.setViewVisibility(ResourceResolver.getId(context, "msign", this.themePackage), View.VISIBLE);
            return;
        }
        // GONE hides a suffix left over from an earlier build.
        remoteViews.setViewVisibility(ResourceResolver.getId(context, "msign", this.themePackage), View.GONE);
    }

    private void updateWeekday(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        // Locale.US with pattern E gives an English three-letter weekday such as 'Mon', whatever
        // the device language.
        remoteViews.setTextViewText(ResourceResolver.getId(context, "weekday", this.themePackage), new SimpleDateFormat("E", Locale.US).format(new Date(weatherInfo != null ? weatherInfo.getAdjustedTime() : System.currentTimeMillis())));
    }

    private void updateDate(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        // The pattern comes from DisplayUtils.getDateFormatPattern, but month and day names stay
        // English because of Locale.US.
        remoteViews.setTextViewText(ResourceResolver.getId(context, "date", this.themePackage), new SimpleDateFormat(DisplayUtils.getDateFormatPattern(context), Locale.US).format(new Date(weatherInfo != null ? weatherInfo.getAdjustedTime() : System.currentTimeMillis())));
    }

    /**
     * Builds the tap action for the widget root: an action string limited to this app, carrying
     * the main and theme package names as extras.
     */
    private void setClickIntent(Context context, RemoteViews remoteViews) {
        try {
            Intent intent = new Intent("com.welnodor.sdk.lib.widget.click.rootview");
            intent.putExtra("extra_main_pkg", context.getPackageName());
            intent.putExtra("extra_theme_pkg", this.themePackage);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a
            // non-activity context such as a widget.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(context.getPackageName());
            // Request code 753 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
            // extras on each build; FLAG_IMMUTABLE meets the mutability flag newer Android
            // versions require.
            remoteViews.setOnClickPendingIntent(ResourceResolver.getId(context, "widgetlayout", this.themePackage), PendingIntent.getActivity(context, 753, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    /**
     * The hourly section is hidden first and shown again only when the theme's
     * forest_contain_day_and_hour bool is true, so a theme without that bool never shows it.
     * Unlike most helpers, nothing here is wrapped in try: a throw ends the whole build and is
     * caught in refreshWidgets, and the widgets are not updated.
     */
    private void updateForecastLayout(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        int layoutId = ResourceResolver.getId(context, "hourforest_main_layout", this.themePackage);
        if (layoutId != 0) {
            remoteViews.setViewVisibility(layoutId, View.GONE);
        }
        updateDailyForecast(context, remoteViews, weatherInfo);
        int flagId = ResourceResolver.getIdentifier(context, "forest_contain_day_and_hour", "bool", this.themePackage);
        if (flagId != 0) {
            if (ResourceResolver.getThemeContext(context, this.themePackage).getResources().getBoolean(flagId)) {
                updateHourlyForecast(context, remoteViews, weatherInfo);
                if (layoutId != 0) {
                    remoteViews.setViewVisibility(layoutId, View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fills day slots 1 to 7 from dailyForecasts entries 1 to 7; entry 0 is today, which
     * updateHighLow, updateSunTimes and updatePrecipitation use.
     */
    private void updateDailyForecast(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        String str;
        for (int i = 1; i <= 7; i++) {
            // One try per day: a short list throws on get(i) for the first missing day and for
            // every later day, each caught, so those slots keep what they had.
            try {
                remoteViews.setTextViewText(ResourceResolver.getId(context, "day" + i + "_name", this.themePackage), weatherInfo.dailyForecasts.get(i).weekdayText);
                remoteViews.setTextViewText(ResourceResolver.getId(context, "day" + i + "_temp_high", this.themePackage), weatherInfo.dailyForecasts.get(i).dayIndex.getHighTemp(context) + "°");
                remoteViews.setTextViewText(ResourceResolver.getId(context, "day" + i + "_temp_low", this.themePackage), weatherInfo.dailyForecasts.get(i).dayIndex.getLowTemp(context) + "°");
                remoteViews.setImageViewBitmap(ResourceResolver.getId(context, "day" + i + "_icon", this.themePackage), getIconBitmap(context, weatherInfo.dailyForecasts.get(i).dayIndex.getIconCode(context), true));
                remoteViews.setTextViewText(ResourceResolver.getId(context, "day" + i + "_condition", this.themePackage), weatherInfo.dailyForecasts.get(i).dayIndex.getConditionText(context));
                String dateText = weatherInfo.dailyForecasts.get(i).getDate(context);
                try {
                    // The date arrives as yyyy-MM-dd and is reformatted with the user's pattern,
                    // while '-' means no date and shows '--'. A parse failure is caught below and
                    // leaves only this slot's date unset.
                    if (!"-".equals(dateText)) {
                        str = new SimpleDateFormat(DisplayUtils.getDateFormatPattern(context), Locale.US).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateText));
                    } else {
                        str = null;
                    }
                    if (str != null) {
                        remoteViews.setTextViewText(ResourceResolver.getId(context, "day" + i + "_date", this.themePackage), str);
                    } else {
                        remoteViews.setTextViewText(ResourceResolver.getId(context, "day" + i + "_date", this.themePackage), "--");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Fills hour slots 1 to size-1 from the matching list entries. Entry 0 is skipped here;
     * updateTemperatureDigits uses it as the fallback for the current temperature.
     */
    private void updateHourlyForecast(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        int size = weatherInfo.hourlyForecasts.size();
        for (int i = 1; i < size; i++) {
            try {
                // Every hourly icon uses the current day or night state, not the hour's own.
                boolean isDay = weatherInfo.current.isDaytime();
                remoteViews.setTextViewText(ResourceResolver.getId(context, "hour" + i + "_name", this.themePackage), weatherInfo.hourlyForecasts.get(i).getTimeText(context));
                remoteViews.setTextViewText(ResourceResolver.getId(context, "hour" + i + "_temp", this.themePackage), weatherInfo.hourlyForecasts.get(i).getTemperature(context) + "°");
                remoteViews.setImageViewBitmap(ResourceResolver.getId(context, "hour" + i + "_icon", this.themePackage), getIconBitmap(context, weatherInfo.hourlyForecasts.get(i).getConditionCode(context), isDay));
            } catch (Exception | NoSuchFieldError e) {
                e.printStackTrace();
                return;
            }
        }
        // Fill the remaining hour slots with placeholders
        if (size < 13) {
            // Example: with 8 entries, hours 1 to 7 get data and slots 8 to 12 get '--' and the
            // icon for code -1; 13 or more entries need no placeholders.
            for (int i2 = size; i2 < 13; i2++) {
                try {
                    remoteViews.setTextViewText(ResourceResolver.getId(context, "hour" + i2 + "_name", this.themePackage), "--");
                    remoteViews.setTextViewText(ResourceResolver.getId(context, "hour" + i2 + "_temp", this.themePackage), "--");
                    remoteViews.setImageViewBitmap(ResourceResolver.getId(context, "hour" + i2 + "_icon", this.themePackage), getIconBitmap(context, -1, true));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    private void updateAddress(Context context, RemoteViews remoteViews, CityWeather cityWeather) {
        try {
            remoteViews.setTextViewText(ResourceResolver.getId(context, "address", this.themePackage), cityWeather.location.showName);
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    private void updateTemperatureDigits(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        // Slots are ordered rightmost first: index 0 takes the last character and index 3 the
        // leftmost.
        String[] strArr = {"temp4_image", "temp3_image", "temp2_image", "temp1_image"};
        try {
            int currentTemp = UnitConverter.convertTemperature(context, (int) weatherInfo.current.temperature);
            List<WeatherInfo.HourlyForecast> list = weatherInfo.hourlyForecasts;
            // -999 is treated as no value: the current temperature is used unless it equals -999,
            // in which case hourly entry 0 is used.
            int hourlyTemp = (list == null || weatherInfo.hourlyForecasts.size() <= 0) ? -999 : weatherInfo.hourlyForecasts.get(0).getTemperature(context);
            String str = (currentTemp != -999 ? currentTemp : hourlyTemp) + "°";
            int length = str.length();
            // Digits are drawn right to left, one image view per character
            String stringBuffer = new StringBuffer(str).reverse().toString();
            TextStyle textStyle = new TextStyle();
            Context themeContext = ResourceResolver.getThemeContext(context, this.themePackage);
            textStyle.setColor(themeContext.getResources().getColor(ResourceResolver.getIdentifier(context, "widget_temp_color", "color", this.themePackage)));
            textStyle.setTextSize(DisplayUtils.dpToPx(context, themeContext.getResources().getInteger(ResourceResolver.getIdentifier(context, "widget_temp_size_dp", "integer", this.themePackage))));
            textStyle.setTypeface(WidgetTypefaces.getTempTypeface(context, this.themePackage));
            // All four slots are blanked first so a shorter value, such as 12° becoming 5°, leaves
            // no stale digit behind.
            for (int i = 0; i < strArr.length; i++) {
                remoteViews.setImageViewBitmap(ResourceResolver.getId(context, strArr[i], this.themePackage), renderText(context, " ", textStyle));
            }
            // Example: -5 becomes '-5°', reversed to '°5-'; '°' goes to temp4_image, '5' to
            // temp3_image, and '-' always to temp1_image, the leftmost slot.
            for (int i2 = 0; i2 < length; i2++) {
                String substring = stringBuffer.substring(i2, i2 + 1);
                remoteViews.setImageViewBitmap(ResourceResolver.getId(context, substring.equals("-") ? strArr[3] : strArr[i2], this.themePackage), renderText(context, substring, textStyle));
            }
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    private void updateHighLow(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        try {
            // High and low come from dailyForecasts entry 0, today's entry.
            remoteViews.setTextViewText(ResourceResolver.getId(context, "high", this.themePackage), weatherInfo.dailyForecasts.get(0).dayIndex.getHighTemp(context) + "°");
            remoteViews.setTextViewText(ResourceResolver.getId(context, "low", this.themePackage), weatherInfo.dailyForecasts.get(0).dayIndex.getLowTemp(context) + "°");
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    private void updateSunTimes(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        try {
            remoteViews.setTextViewText(ResourceResolver.getId(context, "sunrise", this.themePackage), weatherInfo.dailyForecasts.get(0).getSunriseText(context));
            remoteViews.setTextViewText(ResourceResolver.getId(context, "sunset", this.themePackage), weatherInfo.dailyForecasts.get(0).getSunsetText(context));
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    private void updateCondition(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        try {
            remoteViews.setTextViewText(ResourceResolver.getId(context, "condition", this.themePackage), weatherInfo.current.getWeatherName(context));
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    private void updateHumidity(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        try {
            remoteViews.setTextViewText(ResourceResolver.getId(context, "humidity", this.themePackage), weatherInfo.current.getHumidity(context));
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    private void updateWind(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        try {
            remoteViews.setTextViewText(ResourceResolver.getId(context, "wind_direction", this.themePackage), weatherInfo.current.getWindText(context));
            remoteViews.setTextViewText(ResourceResolver.getId(context, "wind_speed", this.themePackage), weatherInfo.current.getVisibilityText(context));
            remoteViews.setTextViewText(ResourceResolver.getId(context, "wind_unit", this.themePackage), UnitConverter.getWindUnit(context));
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    private void updateFeelsLike(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        try {
            remoteViews.setTextViewText(ResourceResolver.getId(context, "feel_like", this.themePackage), UnitConverter.convertTemperature(context, weatherInfo.current.realFeel) + "°");
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    private void updateUvIndex(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        try {
            remoteViews.setTextViewText(ResourceResolver.getId(context, "uv", this.themePackage), weatherInfo.current.getUvText(context));
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    private void updatePressure(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        try {
            remoteViews.setTextViewText(ResourceResolver.getId(context, "pressure", this.themePackage), weatherInfo.current.getDewPointText(context) + "\t" + UnitConverter.getPressureUnit(context));
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    private void updateTodayIcon(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        try {
            // Uses the current icon when the data is under two hours old or the hourly list has no
            // entry at that offset. Otherwise it uses the hourly entry whose index equals the
            // hours elapsed: 5 hours old with 24 entries uses entry 5.
            int hoursSinceCached = TimeUtils.getHoursSinceCached(weatherInfo);
            boolean isDay = weatherInfo.current.isDaytime();
            int conditionCode = (hoursSinceCached < 2 || weatherInfo.hourlyForecasts.size() <= hoursSinceCached) ? weatherInfo.current.getIconCode(context) : weatherInfo.hourlyForecasts.get(hoursSinceCached).getConditionCode(context);
            remoteViews.setImageViewBitmap(ResourceResolver.getId(context, "todayimage", this.themePackage), getIconBitmap(context, conditionCode, isDay));
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    private void updateBackground(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        try {
            // Only themes whose isBackgroundChange bool is true get weather backgrounds; if the
            // lookup throws, it is caught and the backgrounds stay as the layout set them.
            if (ResourceResolver.getCurrentThemeContext(context).getResources().getBoolean(ResourceResolver.getIdentifier(context, "isBackgroundChange", "bool", this.themePackage))) {
                boolean isDay = weatherInfo.current.isDaytime();
                int integer = ResourceResolver.getThemeContext(context, this.themePackage).getResources().getInteger(ResourceResolver.getIdentifier(context, "bg_id_count", "integer", this.themePackage));
                // Each of the theme's bg_id_count background views, from widget_bg_1 upward, gets
                // the same bitmap for the current icon code.
                for (int i = 1; i <= integer; i++) {
                    remoteViews.setImageViewBitmap(ResourceResolver.getId(context, "widget_bg_" + i, this.themePackage), getWeatherBitmap(context, String.valueOf(weatherInfo.current.getIconCode(context)), isDay));
                }
            }
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    private void updatePrecipitation(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        try {
            remoteViews.setTextViewText(ResourceResolver.getId(context, "precipitation", this.themePackage), weatherInfo.dailyForecasts.get(0).getPrecipProbability(context) + "%");
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    private void updateDewPoint(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        try {
            remoteViews.setTextViewText(ResourceResolver.getId(context, "dew_point", this.themePackage), UnitConverter.convertTemperature(context, (int) weatherInfo.current.dewPoint) + "°");
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    private void updateVisibility(Context context, RemoteViews remoteViews, WeatherInfo weatherInfo) {
        try {
            remoteViews.setTextViewText(ResourceResolver.getId(context, "visibility", this.themePackage), weatherInfo.current.getTemperatureText(context) + " Km");
        } catch (Exception | NoSuchFieldError e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries three theme lookup method names in turn and keeps the first non-zero id. Each call
     * already falls back to the SDK mapping, so a later name is tried only when both give 0, and
     * the third result is used even if it is 0 too.
     */
    private Bitmap getWeatherBitmap(Context context, String str, boolean z) {
        Context themeContext = ResourceResolver.getThemeContext(context, this.themePackage);
        int resolveResourceId = resolveResourceId(themeContext, str, z, "get42BgIdByWeatherString");
        if (resolveResourceId == 0) {
            resolveResourceId = resolveResourceId(themeContext, str, z, "get42ForecastBgIdByWeatherString");
        }
        return DisplayUtils.drawableToBitmap(themeContext.getResources().getDrawable(resolveResourceId == 0 ? resolveResourceId(themeContext, str, z, "get41BgIdByWeatherString") : resolveResourceId));
    }

    /**
     * Icon codes travel as strings because the theme's lookup methods take a String; -1 is passed
     * for empty hourly slots.
     */
    private Bitmap getIconBitmap(Context context, int i, boolean z) {
        Context themeContext = ResourceResolver.getThemeContext(context, this.themePackage);
        return DisplayUtils.drawableToBitmap(themeContext.getResources().getDrawable(resolveResourceId(themeContext, String.valueOf(i), z, "getIconIdByWeatherString")));
    }

    /**
     * Draws one string centered in a bitmap sized from the bounds of '0', so every digit of a
     * number gets the same cell; glyphs wider than that cell are clipped.
     */
    private Bitmap renderText(Context context, String str, TextStyle textStyle) {
        Paint paint = new Paint();
        Rect rect = new Rect();
        paint.setColor(textStyle.getColor());
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textStyle.getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(textStyle.getTypeface());
        paint.getTextBounds("0", 0, 1, rect);
        int width = rect.width();
        int height = rect.height();
        // A space, or a font whose '0' measures empty, gives a cell 1 pixel wide and 20 tall that
        // serves as a blank placeholder.
        if (width == 0 || str.equals(" ")) {
            width = 1;
            height = 20;
        }
        if (height == 0 || str.equals(" ")) {
            width = 1;
            height = 20;
        }
        // Prepared first so that a failing createBitmap still returns a drawable-based bitmap
        // instead of null.
        Bitmap bitmap = DisplayUtils.drawableToBitmap(context.getResources().getDrawable(R.drawable.dark_w));
        try {
            // Adds one dp on each axis; ARGB_4444 stores 16 bits per pixel, half of ARGB_8888.
            bitmap = Bitmap.createBitmap(width + DisplayUtils.dpToPixels(context, 1.0f), height + DisplayUtils.dpToPixels(context, 1.0f), Bitmap.Config.ARGB_4444);
            // With center alignment, x marks the glyph's middle and y is the baseline, placed at
            // the cell's bottom.
            new Canvas(bitmap).drawText(str, width / 2, height, paint);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    // Asks the theme's MainActivity for a resource id; falls back to the SDK's mapping
    private int resolveResourceId(Context context, String str, boolean z, String str2) {
        int i;
        int i2;
        try {
            // Loaded through the passed context's class loader, and a new instance is created on
            // every call.
            Class<?> loadClass = context.getClassLoader().loadClass("com.zozo.radar.weather.MainActivity");
            Object instance = loadClass.newInstance();
            // The named method must take a String and a boolean and return an Integer resource id.
            i = ((Integer) loadClass.getMethod(str2, String.class, Boolean.TYPE).invoke(instance, str, Boolean.valueOf(z))).intValue();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            i = 0;
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
            i = 0;
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
            i = 0;
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
            i = 0;
        } catch (InstantiationException e5) {
            e5.printStackTrace();
            i = 0;
        }
        // Zero from the theme, including each caught failure above, falls through to the SDK
        // mapping.
        if (i != 0) {
            return i;
        }
        try {
            // The code string is parsed back to an int; a non-numeric string gives 0.
            i2 = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
            i2 = 0;
        }
        // Maps the numeric code and the day flag to a resource id through the SDK's weather data
        // adapter.
        return WeatherInfo.getWeatherIconResId(context, i2, SDKContext.getInstance().getWeatherDataAdapter(), z);
    }

    /**
     * Pushes one freshly built RemoteViews to every widget of WidgetProvider. No widgets, no theme
     * package or no base views end the call silently, and any exception is only logged.
     */
    public static void refreshWidgets(Context context) {
        try {
            ComponentName componentName = new ComponentName(context, WidgetProvider.class);
            AppWidgetManager instance = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = instance.getAppWidgetIds(componentName);
            if (appWidgetIds.length <= 0) {
                return;
            }
            String themePackage = ResourceResolver.getCurrentThemePackage(context);
            if (themePackage == null) {
                return;
            }
            RemoteViews createRemoteViews = createRemoteViews(context, themePackage);
            if (createRemoteViews == null) {
                return;
            }
            // All ids get the same views object, so every placed widget shows identical content.
            instance.updateAppWidget(appWidgetIds, createRemoteViews);
            Log.d(LOG_TAG, "RemoteView Utilsupdate widget : " + appWidgetIds.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static RemoteViews createRemoteViews(Context context, String str) {
        // The base layout comes from the theme package by calling its MainActivity's
        // getBaseRemoteViews through ResourceResolver; null means the theme supplied none.
        RemoteViews remoteViews = (RemoteViews) ResourceResolver.invokeClassMethod(context, ResourceResolver.getPackageContext(context, str), "com.zozo.radar.weather.MainActivity", "getBaseRemoteViews");
        if (remoteViews == null) {
            return null;
        }
        // A new instance per build keeps themePackage from being shared between builds.
        new WeatherWidget().buildWidgetViews(context, remoteViews);
        return remoteViews;
    }
}
