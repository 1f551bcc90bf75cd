/*
 * Draws a forecast strip of up to seven day columns. Each column shows the weekday, date, weather
 * icon, high and low temperature, and a humidity icon with a percentage, and two polylines join
 * the daily highs and lows. setData copies the forecast into parallel per-day arrays and records
 * the overall highest and lowest temperature; nothing is drawn until it sets dataLoaded. Each
 * onDraw recomputes column width, vertical scale and both paths from the current view size, then
 * draws labels, lines and dots. startAnimation moves animProgress from 0 to dayCount: the lines
 * reveal through a dash effect, and each column's temperatures and dots fade in and slide up in
 * turn.
 */
package com.welnodor.sdk.lib.report;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.WeatherIconAdapter;
import unnamed.DisplayUtils;
import unnamed.FontLoader;
import unnamed.WeatherInfo;

/**
 * 预报区的每天的统计view
 */
public class BriefReportTrendView extends View {

    /**
     * Refreshed from getWidth/getHeight in computeLayout on every draw.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * These sentinels are reset in setData so the first day's values always replace them, and a
     * later call starts from a fresh range.
     */
    private int maxTemp = -999; // 最高温
    private int minTemp = 999; // 最低温
    /**
     * Number of columns, capped at 7 in setData; every per-day array has this length.
     */
    public int dayCount;// 天数
    /**
     * Parallel arrays indexed by column 0..dayCount-1, allocated anew on each successful setData.
     */
    private int[] highTemps;
    private int[] lowTemps;
    private String[] weekdays;
    private String[] dates;// 日期
    private int[] weatherIcons;
    private int[] humidities;// 湿度
    // 线
    private int yScale; // y轴缩放
    private int columnWidth;// 列宽
    // path
    private Path highPath;
    private Path lowPath;
    /**
     * Measured by buildPaths and used as both dash and gap length in createDashEffect.
     */
    private float highPathLength;
    private float lowPathLength;
    // paint
    private Paint linePaint;

    private Paint datePaint;
    private Paint weekdayPaint;
    private Paint iconPaint;
    private Paint humidityPaint;

    private Paint tempPaint;
    /**
     * Its alpha is changed per column while dots draw, so it holds the last column's alpha
     * afterwards.
     */
    private Paint dotPaint;  // 顶点圆点

    private WeatherIconAdapter iconMapper;
    private Context context;
    private int dotRadius;

    /**
     * Reused for every column to avoid allocating during onDraw.
     */
    private Rect weatherIconRect;
    private Rect humidityIconRect;

    // 文字样式
    private int weekdayBaseline;// 星期行文字基线
    private int weekdayTextSize;// 星期行文字尺寸
    private int dateBaseline;// 日期行文字基线
    private int dateTextSize;// 日期行文字尺寸
    private int dateGap;// 日期行与天气icon的间距
    private int weatherIconSize;// 天气情况icon尺寸
    private int tempGap; // 温度与天气栏的间距
    private int tempTextSize;// 温度文字尺寸
    private int humidityIconSize;// 湿度icon尺寸
    private int humidityTextSize;// 湿度文字尺寸
    private int humidityGap;
    private int humidityBaseline;
    /**
     * Y position of a point at maxTemp; lower temperatures sit below it by yScale pixels per
     * degree.
     */
    private int chartOffsetY;// 折线起点的Y偏移

    private boolean dataLoaded = false;// 是否载入数据完毕

    private ValueAnimator animator;
    /**
     * Fraction of the line reveal, equal to animProgress / dayCount.
     */
    public float progressX = 0;// [0-1]
    /**
     * Counts columns already revealed; index i is fully shown once this reaches i + 1.
     */
    public float animProgress = 0;// [0-n]

    public BriefReportTrendView(Context context) {
        this(context, null);
    }

    public BriefReportTrendView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initPaints must run first: initTextStyle reads the context field and sets typefaces on the
     * text paints that initPaints creates.
     */
    public BriefReportTrendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
        initTextStyle();
    }

    private void initPaints(Context context) {
        this.context = context;
        iconMapper = new WeatherIconAdapter();

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.WHITE);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(DisplayUtils.dp2px(context, 1f));
        linePaint.setStyle(Paint.Style.STROKE);

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // text paint 文字需要配合typeface使用
        humidityPaint = createTextPaint();
        tempPaint = createTextPaint();
        weekdayPaint = createTextPaint();
        datePaint = createTextPaint();

        highPath = new Path();
        lowPath = new Path();

        weatherIconRect = new Rect();
        humidityIconRect = new Rect();

        dotRadius = DisplayUtils.dp2px(context, 3);
    }

    /**
     * Text paints get their typeface and size later, in initTextStyle.
     */
    private Paint createTextPaint() {
        Paint p = new Paint();
        p.setColor(Color.WHITE);
        p.setAntiAlias(true);
        return p;
    }

    /**
     * Precomputes the vertical layout in pixels from the top down; later rows are offsets from
     * earlier ones.
     */
    private void initTextStyle() {
        weekdayBaseline = DisplayUtils.dp2px(context, 13);
        weekdayTextSize = DisplayUtils.dp2px(context, 10);// 星期文字尺寸
        // Places the date row 7dp below the weekday row; for example, if the conversions give 14,
        // 26 and 20 px, dateBaseline is 60.
        dateBaseline = DisplayUtils.dp2px(context, 7) + weekdayBaseline + weekdayTextSize;
        dateTextSize = DisplayUtils.dp2px(context, 10);// 日期文字尺寸
        dateGap = DisplayUtils.dp2px(context, 10);// 日期与icon的间距
        weatherIconSize = DisplayUtils
                .dp2px(context, getResources().getInteger(R.integer.report_trend_weather_icon));// icon尺寸
        tempGap = DisplayUtils.dp2px(context, 10); // 温度与天气栏的间距
        tempTextSize = DisplayUtils.dp2px(context, 10);// 温度文字尺寸
        humidityIconSize = DisplayUtils.dp2px(context, 12);
        humidityGap = DisplayUtils.dp2px(context, 6);
        humidityTextSize = DisplayUtils.dp2px(context, 12);
        humidityBaseline = DisplayUtils.dp2px(context, 8);
        // Sums every row above the chart. With dateBaseline 60, date text 20, gap 20, temp gap 20,
        // temp text 20 and icon size W, this is 60 + 20 + 20 + W + 10 + 20 = 130 + W px.
        chartOffsetY = dateBaseline + dateTextSize + dateGap + weatherIconSize + tempGap / 2 + tempTextSize;

        // 设置字体 需要重新赋值
        humidityPaint.setTypeface(FontLoader.loadTypeface(context, "lib_report_roboto_light.ttf"));
        humidityPaint.setTextSize(humidityTextSize);

        weekdayPaint.setTextSize(weekdayTextSize);
        weekdayPaint.setTypeface(FontLoader.loadTypeface(context, "lib_report_roboto_medium.ttf"));

        datePaint.setTypeface(FontLoader.loadTypeface(context, "lib_report_roboto_light.ttf"));
        datePaint.setTextSize(dateTextSize);

        tempPaint.setTypeface(FontLoader.loadTypeface(context, "lib_report_roboto_regular.ttf"));
        tempPaint.setTextSize(tempTextSize);
    }

    /**
     * 设置并解析数据
     *
     * @param weatherInfo
     */
    public void setData(WeatherInfo weatherInfo) {
        // A null or empty forecast leaves the previous arrays and dataLoaded unchanged; setData
        // itself requests no redraw.
        List<WeatherInfo.DailyForecast> forecast = weatherInfo.dailyForecasts;
        if (forecast != null && forecast.size() > 0) {
            dayCount = forecast.size();
            // A 10-day forecast still yields 7 columns, and the later days are ignored.
            if (dayCount > 7) {
                dayCount = 7;
            }
            highTemps = new int[dayCount];
            lowTemps = new int[dayCount];
            weekdays = new String[dayCount];
            dates = new String[dayCount];
            weatherIcons = new int[dayCount];
            humidities = new int[dayCount];

            // Source dates parse as yyyy-MM-dd; display dates use the DisplayUtils pattern in the
            // default locale, and weekdays use the short "EEE" name.
            final SimpleDateFormat src = new SimpleDateFormat("yyyy-MM-dd");
            final SimpleDateFormat date = new SimpleDateFormat(DisplayUtils.getDatePattern(context), Locale.getDefault());
            final SimpleDateFormat weekday = new SimpleDateFormat("EEE");
            WeatherInfo.DailyForecast f;
            WeatherInfo.LifeIndex data;
            int high;
            int low;
            Date d;
            maxTemp = -999;
            minTemp = 999;
            for (int i = 0; i < dayCount; i++) {
                f = forecast.get(i);

                // High and low temperature, icon and humidity for one column all come from
                // dayIndex. humidities comes from getPrecipProbability.
                data = f.dayIndex;
                high = data.getHighTemp(context);
                if (high > maxTemp) {
                    maxTemp = high;
                }
                low = data.getLowTemp(context);
                if (low < minTemp) {
                    minTemp = low;
                }
                highTemps[i] = high;
                lowTemps[i] = low;
                humidities[i] = f.getPrecipProbability(context);
                weatherIcons[i] = data.getIconResWith(context, iconMapper);

                // getDate is parsed as yyyy-MM-dd. On failure both label rows show "--",
                // so onDraw never measures a null string.
                try {
                    d = src.parse(f.getDate(context));
                    dates[i] = date.format(d);
                    weekdays[i] = weekday.format(d);
                } catch (ParseException e) {
                    e.printStackTrace();
                    dates[i] = "--";
                    weekdays[i] = "--";
                }
            }
            dataLoaded = true;
        }
    }

    /**
     * Dash and gap both equal the path length, and the phase shrinks as progress grows. With len
     * 600 and progress 0.25, the phase is 450, so only the first 150 px are drawn; progress 1
     * draws the whole path and progress 0 draws none.
     */
    private PathEffect createDashEffect(float len, float progress) {
        float phase = len - progress * len;
        return new DashPathEffect(new float[]{len, len}, phase);// 通过改变phase实现折线逐渐绘出的动画
    }

    /**
     * 绘制2条折线，并测量length
     */
    private void buildPaths() {
        // Builds both polylines from the current columnWidth, yScale and chartOffsetY, so
        // computeLayout must set these first.
        float x;
        int y;
        highPath.reset();
        lowPath.reset();
        // 第一个点单独处理,避免指向第一个点的path
        highPath.moveTo(columnWidth / 2, chartOffsetY + (maxTemp - highTemps[0]) * yScale);
        lowPath.moveTo(columnWidth / 2, chartOffsetY + (maxTemp - lowTemps[0]) * yScale);
        for (int i = 0; i < dayCount; i++) {
            // high
            x = (float) (columnWidth * i + columnWidth / 2.0);
            // With chartOffsetY 150, maxTemp 30 and yScale 5, a high of 30 lands at y 150 and a
            // low of 20 at y 200.
            y = (chartOffsetY + (maxTemp - highTemps[i]) * yScale);
            if (i != 0) {
                highPath.lineTo(x, y);
                linePaint.setColor(0xFFFF4949);
            }

            // low
            x = (float) (columnWidth * i + columnWidth / 2.0);
            y = (chartOffsetY + (maxTemp - lowTemps[i]) * yScale);
            if (i != 0) {
                lowPath.lineTo(x, y);
                linePaint.setColor(0xFF3CB4DC);
            }

        }

        // forceClosed is false, so the length covers only the drawn segments and not a closing
        // edge.
        PathMeasure pm1 = new PathMeasure(highPath, false);
        PathMeasure pm2 = new PathMeasure(lowPath, false);
        highPathLength = pm1.getLength();
        lowPathLength = pm2.getLength();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before a successful setData.
        if (dataLoaded) {
            // Column width, scale and paths are rebuilt on every frame, so a size change is picked
            // up on the next draw.
            computeLayout();

            float x;
            int y;
            float textX;
            float textY;
            float textLength;
            int colW = columnWidth;

            // 画虚线
            linePaint.setPathEffect(createDashEffect(highPathLength, progressX));

            for (int i = 0; i < dayCount; i++) {
                x = colW * i;

                // weekday
                y = weekdayBaseline + weekdayTextSize;// 这里文字最下方已基线对齐,需要加上text高度
                textLength = weekdayPaint.measureText(weekdays[i]);
                // Centres the text in its column: with colW 100 and text width 40, textX is the
                // column left plus 30.
                textX = x + (colW - textLength) * 1f / 2;
                canvas.drawText(weekdays[i], textX, y, weekdayPaint);

                // date
                y = dateBaseline + dateTextSize;// 这里文字最下方已基线对齐,需要加上text高度
                textLength = datePaint.measureText(dates[i]);
                textX = x + (colW - textLength) * 1f / 2;
                // 需要加上偏移量
                canvas.drawText(dates[i], textX, y, datePaint);

                // icon
                y = (int) (y + dateGap);
                x = (float) (colW * i + (colW - weatherIconSize) / 2.0);// icon在中心
                weatherIconRect.set((int) x, y, (int) (x + weatherIconSize), (int) (y + weatherIconSize * 83 / 100));// 高度按83%比例
                // The drawable is looked up for each column on every frame; a missing drawable or
                // bitmap skips only the icon.
                BitmapDrawable weatherIcon = ((BitmapDrawable) context.getResources().getDrawable(weatherIcons[i]));
                Bitmap weatherBmp = null;
                if (weatherIcon != null) {
                    weatherBmp = weatherIcon.getBitmap();
                }
                if (weatherBmp != null) {
                    canvas.drawBitmap(weatherBmp, null, weatherIconRect, iconPaint);
                }
                // temp - high
                tempPaint.setAlpha(getAlpha(i));
                // All high labels share one row tempGap above chartOffsetY, the level of maxTemp,
                // and the row slides in through getOffsetY.
                textY = getOffsetY(chartOffsetY - tempGap, i); // 高温在折线之上
                textLength = tempPaint.measureText(highTemps[i] + "°");
                textX = colW * i + (colW - textLength) * 1f / 2;
                canvas.drawText(highTemps[i] + "°", textX, textY, tempPaint);

                // temp - low
                tempPaint.setTextSize(tempTextSize);
                // Low labels share one row below the lowest point, minTemp, by tempGap plus the
                // text height; y is reused below for the humidity rows.
                y = chartOffsetY + (maxTemp - minTemp) * yScale + tempGap + tempTextSize; // temp在panel之下
                textY = getOffsetY(y, i);
                textLength = tempPaint.measureText(lowTemps[i] + "°");
                textX = colW * i + (colW - textLength) * 1f / 2;
                canvas.drawText(lowTemps[i] + "°", textX, textY, tempPaint);

                // 湿度icon
                x = (float) (colW * i + (colW - humidityIconSize) / 2.0);// icon在中心
                // The humidity icon starts tempGap below the low-temperature row.
                y += (tempGap);
                humidityIconRect.set((int) x, y, (int) (x + humidityIconSize), y + humidityIconSize);
                BitmapDrawable humidityIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.lib_report_img_humidity));
                Bitmap humidityBmp = null;
                if (humidityIcon != null) {
                    humidityBmp = humidityIcon.getBitmap();
                }
                if (humidityBmp != null) {
                    canvas.drawBitmap(humidityBmp, null, humidityIconRect, iconPaint);
                }

                // humidity
                textLength = humidityPaint.measureText(humidities[i] + "%");
                textX = colW * i + (colW - textLength) * 1f / 2;
                // The humidity text baseline sits below the icon by humidityGap plus
                // humidityBaseline.
                textY = (int) (y + humidityIconSize + humidityGap + humidityBaseline); // 元素基线偏移
                canvas.drawText(humidities[i] + "%", textX, textY, humidityPaint);
            }
            // path
            linePaint.setColor(0xFFFF4949);
            canvas.drawPath(highPath, linePaint);

            linePaint.setColor(0xFF3CB4DC);
            linePaint.setPathEffect(createDashEffect(lowPathLength, progressX));
            canvas.drawPath(lowPath, linePaint);

            // dot
            for (int i = dayCount - 1; i >= 0; i--) {
                x = (float) (colW * i + colW / 2.0);

                // 倒序绘制圆点
                y = (int) (chartOffsetY + (maxTemp - lowTemps[i]) * yScale);
                // Both dots in a column share that column's fade alpha.
                dotPaint.setAlpha(getAlpha(i));
                canvas.drawCircle(x, y, dotRadius, dotPaint);

                y = (int) (chartOffsetY + (maxTemp - highTemps[i]) * yScale);
                canvas.drawCircle(x, y, dotRadius, dotPaint);
            }
        }
    }

    private void computeLayout() {
        viewWidth = getWidth();
        viewHeight = getHeight();

        // Integer truncation: at width 1080 with 7 days each column is 154 px, and the last 2 px
        // stay empty.
        columnWidth = (int) (viewWidth * 1.0 / dayCount);
        // Height reserved for the rows above the chart and below the lowest point; the chart gets
        // the rest.
        int bottomHeight = chartOffsetY + dateGap + tempTextSize + humidityGap * 2 + humidityIconSize
                + humidityBaseline + humidityTextSize;
        // Integer pixels per degree minus a resource offset. With height 600, bottomHeight 400 and
        // a 10-degree range, this gives 20 minus that offset.
        yScale = (int) ((viewHeight - bottomHeight) * 1.0 / (maxTemp - minTemp) - getResources().getInteger(R.integer.report_trend_dy));// y轴比例
        // Must follow the columnWidth and yScale updates, since the paths are built from them.
        buildPaths();
    }

    /**
     * With animProgress 2.4, columns 0 and 1 return 255, column 2 returns 102, and columns from 3
     * on return 0.
     */
    private int getAlpha(int index) {
        if (animProgress >= index + 1) {
            return 255;
        } else if (animProgress > index) {
            return (int) ((animProgress - index) * 255);
        } else {
            return 0;
        }
    }

    /**
     * Columns not yet reached sit 30 px lower and slide up linearly. For value 100 at animProgress
     * 2.4, column 2 gets 130 - 12 = 118.
     */
    private float getOffsetY(float value, int index) {
        value = value + 30;
        if (animProgress >= index + 1) {
            return value - 30;
        } else if (animProgress > index) {
            return value - 30 * (animProgress - index);
        } else {
            return value;
        }
    }

    /**
     * Restarts from zero: any running animation is cancelled, then the value goes linearly from 0
     * to dayCount over 1500 ms, and each step sets both progress fields and requests a redraw.
     */
    public void startAnimation() {
        cancelAnimation();
        animator = ValueAnimator.ofFloat(0f, dayCount);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float v = (float) animation.getAnimatedValue();
                progressX = v / dayCount;
                animProgress = v;
                postInvalidate();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(1500);
        animator.start();
    }

    /**
     * The animator is cancelled and cleared only while running; a finished one stays referenced
     * until the next start.
     */
    private void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Stops the updates so a detached view is no longer invalidated.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }
}
