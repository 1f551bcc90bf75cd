/*
 * Draws a half-circle sun path: a dashed upper arc, a horizon line, sunrise and sunset times with
 * labels under the arc ends, and the daylight length in the middle. While the sun is up, it also
 * draws a sun icon and a filled wedge up to the sun's position. setCityData feeds the first daily
 * forecast's start and end stamps and the weather's adjusted time into a PhaseDataCalculator. The
 * resulting phase, on a 0 to 1000 scale, becomes an angle from 0 to 180 degrees. onMeasure derives
 * the arc radius from the width, and onDraw positions everything relative to that radius on each
 * animator frame.
 */
package com.welnodor.sdk.lib.common_library.currently.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.welnodor.sdk.lib.common_library.R;

import java.util.Date;

import unnamed.CityWeather;
import unnamed.DisplayUtils;
import unnamed.PhaseDataCalculator;
import unnamed.SunPhaseData;
import unnamed.WeatherInfo;

public class SunCanvasView extends View {

    private Context context;

    private Paint dashPaint;

    private Paint dotPaint;

    private Paint horizonPaint;

    private Paint primaryPaint;

    private Paint secondaryPaint;

    private Paint labelPaint;

    private Paint arcFillPaint;

    private Paint bitmapPaint;

    private Paint captionPaint;

    private Typeface labelTypeface;

    private Typeface captionTypeface;

    private RectF arcRect;

    private Bitmap sunBitmap;

    private int sideMargin;

    private int startPad;

    private int endPad;

    private int arcTop;

    private int bottomPadding;

    private int dashStrokeWidth;

    private int lineWidth;

    private int labelGap;

    private int subtitleGap;

    private int primaryTextSize;

    private int secondaryTextSize;

    private int labelTextSize;

    private int captionTextSize;

    private int lineGap;

    /**
     * Sun position in degrees along the arc, with 0 at the left end and 180 at the right. The
     * animator overwrites it on every frame.
     */
    public double sunAngle;

    private String sunriseText;

    private String sunsetText;

    private String daylightText;

    private int selectedId;

    /**
     * Stays null until a loaded forecast arrives, and onDraw skips the sun and wedge while it is
     * null.
     */
    private SunPhaseData sunPosition;

    private PhaseDataCalculator sunCalc;

    /**
     * Absolute timestamps of the first forecast day's start and end. They move one day later when
     * the current time of day is already past the end.
     */
    private long rangeStart;

    private long rangeEnd;

    /**
     * The same bounds as milliseconds since local midnight, taken from toMillisOfDay.
     */
    private long rangeStartMs;

    private long rangeEndMs;

    private long nowMs;

    private int arcRadius;

    public SunCanvasView(Context context) {
        this(context, null);
    }

    public SunCanvasView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SunCanvasView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Stored first because every dpToPx call in the following init steps reads it.
        this.context = context;

        setupDefaults();
        // initDimensions must run before initPaints, which copies stroke widths and text sizes
        // into the paints. In the reverse order those values would all still be zero.
        initDimensions();
        initPaints();
        initArcRect();

        // Placeholders drawn until updateSunData replaces them with forecast values.
        sunriseText = "--";
        sunsetText = "--";
        daylightText = "--";
        sunBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_sun);
    }

    private void initArcRect() {
        arcRect = new RectF();
    }

    private void initPaints() {
        arcFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcFillPaint.setColor(getResources().getColor(R.color.sun_view_arc_fill));
        arcFillPaint.setStyle(Paint.Style.FILL);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dashPaint.setColor(getResources().getColor(R.color.sun_view_dash_path));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(dashStrokeWidth);
        // The dash pattern alternates 4 dp drawn and 6 dp gap along the arc.
        dashPaint.setPathEffect(new DashPathEffect(new float[] {
                dpToPx(4), dpToPx(6), dpToPx(4), dpToPx(6)
        }, 0));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(getResources().getColor(R.color.sun_view_dot_background));

        horizonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        horizonPaint.setColor(getResources().getColor(R.color.sun_view_horizon_line));
        horizonPaint.setStyle(Paint.Style.STROKE);
        horizonPaint.setStrokeWidth(lineWidth);

        primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        primaryPaint.setColor(getResources().getColor(R.color.sun_view_primary_text));
        // The text size is 4/3 of the stored value, so a primaryTextSize of 36 px draws at 48 px;
        // secondaryPaint is scaled the same way.
        primaryPaint.setTextSize(primaryTextSize * (4.0f / 3));

        secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint.setColor(getResources().getColor(R.color.sun_view_secondary_text));
        secondaryPaint.setTextSize(secondaryTextSize * (4.0f / 3));

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(getResources().getColor(R.color.sun_view_label_text));
        labelPaint.setTypeface(labelTypeface);
        labelPaint.setTextSize(labelTextSize);

        captionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        captionPaint.setColor(getResources().getColor(R.color.sun_view_caption_text));
        captionPaint.setTypeface(captionTypeface);
        captionPaint.setTextSize(captionTextSize);
    }

    private void initDimensions() {
        sideMargin = dpToPx(38);
        startPad = 0;
        endPad = 0;
        arcTop = dpToPx(8);
        bottomPadding = dpToPx(6);

        dashStrokeWidth = dpToPx(1);
        lineWidth = dpToPx(1);

        labelGap = dpToPx(12);
        primaryTextSize = dpToPx(12);
        lineGap = dpToPx(12);
        secondaryTextSize = dpToPx(10);
        labelTextSize = dpToPx(12);
        subtitleGap = dpToPx(10);
        captionTextSize = dpToPx(12);
    }

    private int dpToPx(float dp) {
        // The dp value is cut to an int before conversion, so 4.5 would convert as 4.
        return DisplayUtils.dip2px(context, (int) dp);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The arc spans the width minus sideMargin on each side, so a 1080 px width with a 114 px
        // margin gives a radius of (1080 - 228) / 2 = 426. The height replaces the measured one
        // and covers only the upper half circle, plus the time row, label row, gaps and bottom
        // padding below the horizon.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        arcRadius = (width - sideMargin * 2) / 2;
        int height = arcTop + arcRadius + lineWidth + labelGap + primaryTextSize + lineGap + secondaryTextSize + bottomPadding;
        setMeasuredDimension(width, height);
    }

    /**
     * Only a city whose weather is loaded changes the drawing; otherwise the earlier or
     * placeholder values stay.
     */
    public void setCityData(CityWeather city) {
        selectedId = city.cityId;
        if (city.weather.isLoaded) {
            updateSunData(city);
        }
    }

    private void updateSunData(CityWeather city) {
        // Returns early when there are no forecast days, leaving the texts and sunPosition
        // unchanged.
        if (!city.weather.isLoaded || city.weather.dailyForecasts.size() <= 0) {
            return;
        }

        // The bounds are converted to time of day together with now, so the comparison below
        // ignores the date.
        rangeStart = city.weather.dailyForecasts.get(0).dayStartStamp;
        rangeEnd = city.weather.dailyForecasts.get(0).dayEndStamp;
        refreshTimes(city);

        // past today's range: use the next day's times
        if (nowMs > rangeEndMs) {
            // 86400000 ms is one day. The stamps move forward by a day and their times of day are
            // then recomputed from them.
            rangeStart = city.weather.dailyForecasts.get(0).dayStartStamp + 86400000;
            rangeEnd = city.weather.dailyForecasts.get(0).dayEndStamp + 86400000;
            rangeStartMs = toMillisOfDay(rangeStart);
            rangeEndMs = toMillisOfDay(rangeEnd);
        }

        // A new calculator receives both the absolute bounds and the time-of-day values;
        // calculate() then produces the phase that is read back below.
        sunCalc = new PhaseDataCalculator(context);

        sunCalc.setRiseTime(rangeStart);
        sunCalc.setSetTime(rangeEnd);
        sunCalc.setRelativeSunRise(rangeStartMs);
        sunCalc.setRelativeSunSet(rangeEndMs);
        sunCalc.setRelativeNow(nowMs);

        sunCalc.calculate();
        sunPosition = sunCalc.getSunPhase();

        sunriseText = city.weather.dailyForecasts.get(0).getSunriseText(context).toUpperCase();
        sunsetText = city.weather.dailyForecasts.get(0).getSunsetText(context).toUpperCase();

        // getDayTime() is divided by 10.0 before the hour suffix is added, so 125 shows as 12.5
        // followed by the time_hr string.
        daylightText = (sunPosition.getDayTime() / 10.) + context.getString(R.string.time_hr);
        // The phase runs from 0 to 1000 across the day, so 500 maps to 90 degrees, the top of the
        // arc, and 250 maps to 45.
        sunAngle = 180 * sunPosition.getPhasePercent() / 1000;
        // The sun sweeps from the left end to its position over 1000 ms. Each frame writes
        // sunAngle and calls invalidate so onDraw repaints, and every call here starts a new
        // animator.
        ValueAnimator animator = ValueAnimator.ofFloat(0, (float) sunAngle);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sunAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();

    }

    private void refreshTimes(CityWeather city) {
        rangeStartMs = toMillisOfDay(rangeStart);
        rangeEndMs = toMillisOfDay(rangeEnd);
        nowMs = toMillisOfDay(city.weather);
    }

    private void setupDefaults() {

    }


    private long toMillisOfDay(long time) {
        Date date = new Date(time);
        // Milliseconds since midnight in the default time zone, built from hours, minutes and
        // seconds. For example, 06:30:15 gives 6*3600000 + 30*60000 + 15*1000 = 23415000; the
        // stamp's own milliseconds are dropped.
        return date.getHours() * 1000 * 60 * 60 + date.getMinutes() * 1000 * 60 + date.getSeconds() * 1000;
    }

    private long toMillisOfDay(WeatherInfo weather) {
        // The same conversion applied to the weather's adjusted time, which serves as the current
        // time in updateSunData.
        Date date = new Date(weather.getAdjustedTime());
        return date.getHours() * 1000 * 60 * 60 + date.getMinutes() * 1000 * 60 + date.getSeconds() * 1000;
    }

    @Override
    public void onDraw(Canvas canvas) {
        /* 设置画弧形 */
        arcRect.left = sideMargin;
        // The rectangle bounds the full circle, so its bottom lies one radius below the horizon.
        // Sweeping -180 from 0 draws only the upper half, turning counterclockwise from the right
        // end.
        arcRect.top = arcTop;
        arcRect.right = getWidth() - sideMargin;
        arcRect.bottom = arcTop + arcRadius * 2;
        canvas.drawArc(arcRect, 0, -180, false, dashPaint);

        /* 画曲线下面的横线 */
        canvas.drawLine(0, arcTop + arcRadius, getWidth(), arcTop + arcRadius, horizonPaint);

        /* 画日出时间 */
        canvas.drawText(sunriseText, sideMargin - primaryPaint.measureText(sunriseText) / 2, arcTop + arcRadius + labelGap + primaryTextSize, primaryPaint);

        /* 画日出 */
        canvas.drawText(getResources().getString(R.string.sunrise_text), sideMargin - secondaryPaint.measureText(getResources().getString(R.string.sunrise_text)) / 2, arcTop + arcRadius + labelGap + primaryTextSize + lineGap + secondaryTextSize, secondaryPaint);

        /* 画日落时间 */
        canvas.drawText(sunsetText, getWidth() - sideMargin - primaryPaint.measureText(sunsetText) / 2, arcTop + arcRadius + labelGap + primaryTextSize, primaryPaint);

        /* 画日落 */
        canvas.drawText(getResources().getString(R.string.sunset_text), getWidth() - sideMargin - secondaryPaint.measureText(getResources().getString(R.string.sunset_text)) / 2, arcTop + arcRadius + labelGap + primaryTextSize + lineGap + secondaryTextSize, secondaryPaint);


        // Like the sunrise and sunset texts, which are centred on the arc ends by subtracting half
        // their measured width, the daylight value is centred. Its baseline sits half a radius
        // above the horizon, and the caption sits subtitleGap plus its own text size lower.
        canvas.drawText(daylightText, (getWidth() - labelPaint.measureText(daylightText)) / 2, arcTop + arcRadius / 2, labelPaint);
        /* 画 DAYLIGHT 文字 */
        canvas.drawText(getResources().getString(R.string.currently_daylight).toUpperCase(), (getWidth() - captionPaint.measureText(getResources().getString(R.string.currently_daylight).toUpperCase())) / 2, arcTop + arcRadius / 2 + subtitleGap + captionTextSize, captionPaint);

        // The sun and wedge are drawn only for a phase strictly between 0 and 1000, so neither
        // appears before sunrise, after sunset or before data arrives.
        if (null != sunPosition && sunPosition.getPhasePercent() > 0 && sunPosition.getPhasePercent() < 1000) {
            // The sun is placed at x = sideMargin + r - r*cos(angle) and y = arcTop + r -
            // r*sin(angle), each shifted by half the bitmap size to centre it. At 90 degrees that
            // is the top centre of the arc. The wedge then fills clockwise from the left end
            // (-180) by sunAngle, up to the sun.
            double radian = (sunAngle * Math.PI / 180);

            /**画太阳*/

            canvas.drawBitmap(sunBitmap, (float) (arcRadius - arcRadius * Math.cos(radian) + sideMargin - sunBitmap.getWidth() / 2), (float) (arcRadius - arcRadius * Math.sin(radian)) + arcTop - sunBitmap.getHeight() / 2, bitmapPaint);

            /**画太阳弧形*/
            canvas.drawArc(arcRect, -180, (float) sunAngle, true, arcFillPaint);
        }
        // Markers 4 dp in radius at both arc ends on the horizon line, drawn last so they sit over
        // the arc and the wedge.
        canvas.drawCircle(sideMargin, arcTop + arcRadius, dpToPx(4), dotPaint);
        canvas.drawCircle(getWidth() - sideMargin, arcTop + arcRadius, dpToPx(4), dotPaint);
    }
}
