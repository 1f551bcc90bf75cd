/*
 * Turns caller-supplied sunrise, sunset and current-time values plus stored alarm times into a
 * SunPhaseData, and the system clock into a LunarPhaseData, returning both in a PhaseData. The
 * setters must run before calculate. Calculate then steps through private helpers that share state
 * through fields: updateNow sets now and nowRemainder, calculateDayLengthPercent sets dayLength
 * for the later percent and angle steps, and the days-to-moon helpers set the next moon times that
 * are then formatted. Moon illumination comes from a separate date-based series in
 * calculateMoonPhase.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PhaseDataCalculator {
    /**
     * Wall-clock epoch milliseconds, captured once per calculate by updateNow so every moon figure
     * uses the same instant.
     */
    private long now;
    /**
     * Milliseconds into the current lunar cycle, computed as (now - newMoonBase) % lunarPeriod.
     */
    private long nowRemainder;
    /**
     * Absolute gap between relativeSunRise and relativeSunSet in milliseconds. It is set by
     * calculateDayLengthPercent and used as the divisor by the percent and angle helpers.
     */
    private long dayLength;
    private long nextFullMoonTime;
    private long nextNewMoonTime;
    /**
     * Millisecond values from the setters. calculateAngle places them on a 24 h circle, relative
     * to 6 h and 18 h.
     */
    private long relativeSunRise;
    private long relativeSunSet;
    private long relativeNow;

    private Context context;

    //sun data
    private long riseTime;
    /**
     * Like riseTime, epoch milliseconds from the caller, formatted as HH:mm and copied unchanged
     * into SunPhaseData.
     */
    private long setTime;
    private SunPhaseData sunPhase;

    //lunar data
    private LunarPhaseData lunarPhase;


    public PhaseDataCalculator(Context context) {
        this.context = context;
    }


    public PhaseData calculate() {
        // Must run first, because the moon-gap helpers below read now and nowRemainder.
        updateNow();
        sunPhase = new SunPhaseData();
        sunPhase.setRelativeSunRise(relativeSunRise);
        sunPhase.setRelativeSunSet(relativeSunSet);
        sunPhase.setRelativeNow(relativeNow);
        // Sets dayLength as a side effect, so it must stay ahead of the percent and angle calls
        // below. Rise at 6 h and set at 18 h give dayLength 12 h, so dayTime is
        // roundToTenths(12.0) = 120.
        sunPhase.setDayTime(calculateDayLengthPercent());
        sunPhase.setSunRiseAngle(calculateAngle(true));
        sunPhase.setSunSetAngle(calculateAngle(false));

        // These values are scaled twice: calculateNowPercent already gives a whole percent, and
        // roundToTenths multiplies by ten again. With now at 12 h on a 6 h to 18 h day, 0.5
        // becomes 50 and then 500.
        sunPhase.setPhasePercent((float) roundToTenths(calculateNowPercent()));
        sunPhase.setRisePercent((float) roundToTenths(calculatePercent(true)));
        sunPhase.setSetPercent((float) roundToTenths(calculatePercent(false)));
        sunPhase.setCurrentAngle(calculateCurrentAngle());
        sunPhase.setRiseTimeText(DateFormatUtils.formatTime(context, riseTime));
        sunPhase.setSetTimeText(DateFormatUtils.formatTime(context, setTime));
        sunPhase.setRiseTime(riseTime);
        sunPhase.setSetTime(setTime);

        // A stored value of -1 means no alarm time. The text then reads 00:00, while the raw -1 is
        // still copied into nextRiseTime.
        long sunRiseAlarmTime = WeatherPrefs.getInstance(context).getSunriseAlarmTime(context);
        long sunSetAlarmTime = WeatherPrefs.getInstance(context).getSunsetAlarmTime(context);
        if (-1 == sunRiseAlarmTime) {
            sunPhase.setNextRiseTimeText("00:00");
        } else {
            sunPhase.setNextRiseTimeText(DateFormatUtils.formatTime(context, sunRiseAlarmTime));

        }
        sunPhase.setNextRiseTime(sunRiseAlarmTime);

        if (-1 == sunSetAlarmTime) {
            sunPhase.setNextSetTimeText("00:00");
        } else {
            sunPhase.setNextSetTimeText(DateFormatUtils.formatTime(context, sunSetAlarmTime));

        }
        sunPhase.setNextSetTime(sunSetAlarmTime);

        Log.d("CalculatePhaseData", "-----sunPhaseDta----- " + sunPhase);

        lunarPhase = new LunarPhaseData();
        // calculateMoonPhase returns a signed whole percent such as -37, which roundToPercent
        // scales to -3700.
        int moonPhase = (int) roundToPercent((calculateMoonPhase()));
        lunarPhase.setPhasePercent(moonPhase);

        // These two calls also set nextNewMoonTime and nextFullMoonTime, which the formatDate
        // calls read, so they must come first.
        lunarPhase.setNewMoonGap(getDaysToNewMoon());
        lunarPhase.setFullMoonGap(getDaysToFullMoon());
        lunarPhase.setNextNewMoonDate(DateFormatUtils.formatDate(context, nextNewMoonTime));
        lunarPhase.setNextFullMoonDate(DateFormatUtils.formatDate(context, nextFullMoonTime));
        // Integer division undoes the scaling: abs(-3700) / 100 gives "37%".
        lunarPhase.setPhaseText(Math.abs(moonPhase) / 100 + "%");

        Log.d("CalculatePhaseData", "--------lunarPhaseData------ " + lunarPhase);


        PhaseData calculatePhaseData = new PhaseData();
        calculatePhaseData.setSunPhase(sunPhase);
        calculatePhaseData.setLunarPhase(lunarPhase);

        Log.d("CalculatePhaseData", "-------toString------ " + toString());
        return calculatePhaseData;
    }

    private float calculateAngle(boolean isRise) {
        if (isRise) {
            // Sunrise angle measured from 6 h on a 360-degree day: a rise at 7 h gives (1 h / 24
            // h) * 360 = 15. Sunset is measured from 18 h the same way. The int constants fit in
            // range, since 86,400,000 is below 2^31.
            return (float) (relativeSunRise - 6 * 3600 * 1000) / (24 * 3600 * 1000) * 360;
        }
        return (float) (relativeSunSet - 18 * 3600 * 1000) / (24 * 3600 * 1000) * 360;
    }

    private float calculateCurrentAngle() {
        // Clamps to the 0 to 180 arc: before sunrise gives 0, after sunset gives 180, and
        // otherwise the elapsed share of dayLength. Now at 12 h on a 6 h to 18 h day gives 90.
        if (relativeNow < relativeSunRise) {
            return 0f;
        }
        if (relativeNow > relativeSunSet) {
            return 180f;
        }

        return (relativeNow - relativeSunRise) * 1.0f / dayLength * 180f;
    }


    private double calculatePercent(boolean isRise) {
        if (isRise) {
            // Offset from 6 h as a fraction of dayLength, scaled to a whole percent: a rise at 7 h
            // on a 12 h day gives 1/12, which becomes 8.
            long relativeSunRiseTemp = relativeSunRise - 6 * 3600 * 1000;
            double risePercent = (double) relativeSunRiseTemp / (double) (dayLength * 1.0);
            Log.d("CalculatePhaseData", "-------risePercent------- " + risePercent);
            return roundToPercent(risePercent);
        } else {
            long relativeSunSetTemp = relativeSunSet - 18 * 3600 * 1000;
            double setPercent = (double) relativeSunSetTemp / (double) (dayLength * 1.0);
            Log.d("CalculatePhaseData", "-------setPercent-------- " + setPercent);
            return roundToPercent(setPercent);
        }
    }

    private void updateNow() {
        // The remainder is taken against newMoonBase and lunarPeriod, both in milliseconds;
        // lunarPeriod is about 29.5 days.
        now = System.currentTimeMillis();
        long newMoonBase = 1388574840000L;
        long lunarPeriod = 2551442976L;
        long timeSinceBase = (now - newMoonBase);
        nowRemainder = timeSinceBase % lunarPeriod;

    }

    private int getDaysToNewMoon() {
        long lunarPeriod = 2551442976L;
        // Start of the current cycle (now - nowRemainder) plus one period. With a remainder of 10
        // days, the next new moon is about 19.5 days ahead.
        nextNewMoonTime = now - nowRemainder + lunarPeriod;
        try {
            return daysBetween(new Date(now), new Date(nextNewMoonTime));

        } catch (ParseException exception) {
            exception.printStackTrace();
        }
        // Reached only if daysBetween throws: the stack trace is printed and the gap is reported
        // as 0.
        return 0;

    }

    private int getDaysToFullMoon() {
        long lunarPeriod = 2551442976L;

        long fullMoonBase = 1389847929000L;

        long extra = (long) (24) * 60 * 60 * 1000;
        // Same cycle arithmetic, anchored on fullMoonBase instead of reusing nowRemainder, then
        // pushed one day later by extra.
        nextFullMoonTime = now - ((now - fullMoonBase) % lunarPeriod) + lunarPeriod + extra;
        try {
            return daysBetween(new Date(now), new Date(nextFullMoonTime));
        } catch (ParseException exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    private double calculateDayLengthPercent() {
        // The absolute value keeps dayLength non-negative if sunset is passed smaller than
        // sunrise. Here percent holds hours: 43,200,000 ms gives 12.0.
        dayLength = Math.abs(relativeSunRise - relativeSunSet);
        double percent = (dayLength / (1000 * 3600F));
        return roundToTenths(percent);
    }

    private double calculateNowPercent() {
        // Returns 0 up to and including sunrise, 100 after sunset, and otherwise the elapsed share
        // of dayLength as a whole percent.
        if (relativeNow <= relativeSunRise) {
            return 0;
        } else if (relativeNow < relativeSunSet) {
            return roundToPercent(Math.abs(relativeNow - relativeSunRise) /
                    ((float) dayLength * 1));
        } else {
            return 100;
        }
    }

    private static int daysBetween(Date d1, Date d2) throws ParseException {

        // Formatting and re-parsing as yyyy-MM-dd drops the time of day, so the result counts
        // calendar dates. Rounding absorbs 23- or 25-hour days across daylight-saving changes;
        // 23:00 to 01:00 the next day gives 1.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        d1 = sdf.parse(sdf.format(d1));
        d2 = sdf.parse(sdf.format(d2));

        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d1);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(d2);

        long time1 = cal1.getTimeInMillis();
        long time2 = cal2.getTimeInMillis();
        String value = String.valueOf(Math.round((time2 - time1) / (24.0 * 60 * 60 * 1000)));
        return Integer.parseInt(value);
    }

    private long roundToPercent(double val) {
        // Scales by 100 and rounds half up to a long: 0.456 gives 46.
        return Math.round(val * 100);
    }

    private long roundToTenths(double val) {
        // Scales by 10 and rounds: 12.34 gives 123.
        return Math.round(val * 10);
    }

    public void setRelativeSunRise(long relativeSunRise) {
        this.relativeSunRise = relativeSunRise;
    }

    public void setRelativeSunSet(long relativeSunSet) {
        this.relativeSunSet = relativeSunSet;
    }

    public void setRelativeNow(long relativeNow) {
        this.relativeNow = relativeNow;
    }

    private double calculateMoonPhase() {
        // модифицированная дата и текущая дата-время
        Date nd11 = new Date(89, 11, 31, 0, 0, 0);
        // The deprecated Date constructor above counts the year from 1900 and the month from zero,
        // in the default time zone. jdp below is built with long integer divisions, so it holds
        // whole days and the fraction of a day is dropped.
        Date nd1 = new Date();

        // получить число дней между сегодняшним днем и нулевой датой
        double jdp = (nd1.getTime() - nd11.getTime()) / 1000 / 60 / 60 / 24;

        // средняя долгота Солнца
        double H = 0.9856473563866011 * jdp;
        double H2;
        // The positive branch wraps H into the 0 to 360 degree range by removing whole turns.
        if (H > 0)
            H2 = H - Math.floor(Math.abs(H / 360)) * 360;
        else H2 = Math.floor(Math.abs(H / 360)) * 360 + (H + 360);

        // вычислить среднюю Солнечную аномалию (в радианах)
        double Snm = H2 + 279.403303 - 282.768422;
        Snm = (Snm < 0 ? Snm + 360 : Snm) * Math.PI / 180;

        // истинная долгота Солнца
        double sunLongitude = H2 + Math.sin(Snm) * 6.016679999999999 / Math.PI + 279.403303;
        if (sunLongitude > 360) sunLongitude -= 360;

        // средняя долгота Луны
        double moonLongitude = 13.1763966 * jdp + 318.351648;
        if (moonLongitude > 0)
            moonLongitude = moonLongitude - Math.floor(Math.abs(moonLongitude / 360)) * 360;
        else moonLongitude = Math.floor(Math.abs(moonLongitude / 360)) * 360 + (moonLongitude + 360);

        // вычислить среднюю Лунную аномалию
        double Mnm = moonLongitude - 0.1114041 * jdp - 36.34041;
        if (Mnm > 0) Mnm = Mnm - Math.floor(Math.abs(Mnm / 360)) * 360;
        else Mnm = Mnm + 360 + Math.floor(Math.abs(Mnm / 360)) * 360;

        // долгота восходящего узла, результат не используется
        double nodeLongitude = 318.510107 - jdp * 0.0529539;
        if (nodeLongitude > 0) Math.floor(Math.abs(nodeLongitude / 360));
        else Math.floor(Math.abs(nodeLongitude / 360));

        // эвекция и годичное уравнение
        double evection = Math.sin(((moonLongitude - sunLongitude) * 2 - Mnm) * Math.PI / 180) * 1.2739;
        double annualEquation = Math.sin(Snm) * 0.1858;

        // исправленная аномалия и долгота Луны
        double correctedAnomaly = Mnm + evection - annualEquation - Math.sin(Snm) * 0.37;
        double correctedLongitude = moonLongitude + evection + Math.sin(correctedAnomaly * Math.PI / 180) * 6.2886
                - annualEquation + Math.sin(correctedAnomaly * 2 * Math.PI / 180) * 0.214;

        // возраст Луны в радианах и освещенная доля диска
        double moonAge = (correctedLongitude + Math.sin((correctedLongitude - sunLongitude) * 2 * Math.PI / 180) * 0.6583
                - sunLongitude) * Math.PI / 180;
        double illumination = (1 - Math.cos(moonAge)) * 0.5;
        Log.d("CalculateData", "------result----- " + illumination);
        // Illumination lies between 0.0 and 1.0 and becomes a whole percent here: 0.374 gives 37.
        int result1 = (int) Math.round(illumination * 100);

        // отрицательный знак для убывающей Луны
        if (Math.sin(moonAge) < 0)
            result1 = -result1;
        Log.d("CalculateData", "------result----- " + result1);

        return result1;
    }

    public SunPhaseData getSunPhase() {
        return sunPhase;
    }

    public void setRiseTime(long riseTime) {
        this.riseTime = riseTime;
    }

    public void setSetTime(long setTime) {
        this.setTime = setTime;
    }

    @Override
    public String toString() {
        return "CalculatePhaseData{" +
                "nowL=" + now +
                ", nowRemainderL=" + nowRemainder +
                ", dayL=" + dayLength +
                ", nextFullMoonL=" + nextFullMoonTime +
                ", nexNewMoonL=" + nextNewMoonTime +
                ", relativeSunRiseL=" + relativeSunRise +
                ", relativeSunSetL=" + relativeSunSet +
                ", relativeNowL=" + relativeNow +
                ", context=" + context +
                ", sunPhaseData=" + sunPhase +
                ", lunarPhaseData=" + lunarPhase +
                '}';
    }
}
