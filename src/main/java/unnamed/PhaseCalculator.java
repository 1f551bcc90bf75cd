/*
 * Computes sun and moon phase values for the current moment and packs them into a SunPhaseResult
 * and a LunarPhaseResult inside one PhaseResult. calculate drives the work: updateNow fixes the
 * time, and computeDayLength stores dayLength before the percent helpers divide by it. The
 * days-until helpers store nextNewMoon and nextFullMoon before those dates are formatted.
 * computeLunarPhase reads the clock again on its own and derives a signed illuminated percent from
 * mean solar and lunar angles, and getLunarData returns null until calculate has run.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PhaseCalculator {

    //当前系统的时间，ms
    private long nowMs;
    //当前系统时间的余数
    private long nowRemainder;
    //日长ms
    private long dayLength;
    //下一个满月的时间ms
    private long nextFullMoon;
    //下一个新月的时间ms
    private long nextNewMoon;

    //相对日出时间，ms
    private long sunRise;

    //相对日落时间，ms
    private long sunSet;

    //当前的相对时间，ms
    private long relativeNow;


    /**
     * Used to format times and dates and to read WeatherPrefs.
     */
    private Context context;
    private SunPhaseResult sunData;
    private LunarPhaseResult lunarData;
    private long sunRiseTime;
    private long sunSetTime;

    public PhaseCalculator(Context context) {
        this.context = context;
    }

    /**
     * Step order matters: each sun percent helper divides by dayLength, which computeDayLength
     * sets at setDayTime, and each moon date is formatted from a field that the preceding
     * days-until call sets.
     */
    public PhaseResult calculate() {
        updateNow();


        sunData = new SunPhaseResult();
        sunData.setRelativeSunRise(sunRise);
        sunData.setRelativeSunSet(sunSet);
        sunData.setRelativeNowMs(relativeNow);
        sunData.setDayTime(computeDayLength());
        sunData.setSunRiseAngle(getSunAngle(true));
        sunData.setSunSetAngle(getSunAngle(false));
        sunData.setPhasePercent((float) toTenths(getCurrentPercent()));
        sunData.setRisePercent((float) toTenths(getSunPercent(true)));
        sunData.setSetPercent((float) toTenths(getSunPercent(false)));
        sunData.setCurrentAngle(getPhasePercent());

        sunData.setSunRiseText(DateFormatUtils.formatTime(context, sunRiseTime));
        sunData.setSunSetText(DateFormatUtils.formatTime(context, sunSetTime));
        sunData.setSunRiseTime(sunRiseTime);
        sunData.setSunSetTime(sunSetTime);

        // An alarm value of -1 gives the text "00:00", but the raw value, -1 included, is still
        // stored in the matching ms field.
        long sunriseAlarm = WeatherPrefs.getInstance(context).getSunriseAlarmTime(context);
        long sunsetAlarm = WeatherPrefs.getInstance(context).getSunsetAlarmTime(context);
        if (-1 == sunriseAlarm) {
            sunData.setMoonRiseText("00:00");
        } else {
            sunData.setMoonRiseText(DateFormatUtils.formatTime(context, sunriseAlarm));
        }
        sunData.setMoonRiseMs(sunriseAlarm);


        if (-1 == sunsetAlarm) {
            sunData.setMoonSetText("00:00");
        } else {
            sunData.setMoonSetText(DateFormatUtils.formatTime(context, sunsetAlarm));
        }
        sunData.setMoonSetMs(sunsetAlarm);
        Log.d("CalculatePhaseData","-----sunPhaseDta----- "+sunData);



        lunarData = new LunarPhaseResult();
        // computeLunarPhase returns -100..100, so integer spans -10000..10000; phaseText divides
        // its absolute value by 100, so -3700 becomes "37%".
        int integer = (int) toHundredths(computeLunarPhase());
        lunarData.setPhasePercent(integer);
        lunarData.setNewMoonGap(daysUntilNewMoon());
        lunarData.setFullMoonGap(daysUntilFullMoon());
        lunarData.setNextNewMoonDate(DateFormatUtils.formatDate(context, nextNewMoon));
        lunarData.setNextFullMoonDate(DateFormatUtils.formatDate(context, nextFullMoon));
        lunarData.setPhaseText(Math.abs(integer) / 100 + "%");
        Log.d("CalculatePhaseData","--------lunarPhaseData------ "+lunarData);


        PhaseResult phaseResult = new PhaseResult();
        phaseResult.setSunData(sunData);
        phaseResult.setLunarData(lunarData);

        Log.d("CalculatePhaseData","-------toString------ "+toString());
        return phaseResult;

    }

    /**
     * Converts sunRise minus 6 hours (21600000 ms), or sunSet minus 18 hours (64800000 ms), into
     * degrees of a 24-hour circle. Example: a sunRise of 25200000 ms (7 h) gives 3600000 /
     * 86400000 * 360 = 15 degrees; a smaller value gives a negative angle.
     */
    private float getSunAngle(boolean rise) {
        if (rise) {
            return (sunRise - 21600000L) / 86400000f * 360;
        } else {
            return (sunSet - 64800000L) / 86400000f * 360;
        }

    }


    /**
     * Returns 0 before sunrise and 180 after sunset. Between them, the result grows linearly
     * from 0 to 180 over dayLength.
     */
    private float getPhasePercent() {
        if (relativeNow < sunRise)
            return (0);
        if (relativeNow > sunSet)
            return (180);
        // Example: with a dayLength of 43200000 ms (12 h) and relativeNow 3 h after sunRise,
        // 10800000 / 43200000 * 180 = 45.
        return  (relativeNow - sunRise) * 1f / dayLength * 180;

    }

    /**
     * Uses the same 6-hour and 18-hour offsets as getSunAngle but divides by dayLength and rounds
     * to hundredths; calculate then rounds to tenths, so the value ends up scaled by 1000.
     * Example: a sunRise of 7 h in a 12 h day gives 0.0833, then 8, then 80.
     */
    private double getSunPercent(boolean rise) {
        if (rise) {
            double risePercent = ((sunRise - 21600000) * 1.) / (dayLength * 1.);
            Log.d("CalculatePhaseData","-------risePercent------- "+risePercent);
            return toHundredths (risePercent);
        } else {
            double set = ((sunSet - 64800000) * 1.) / (dayLength * 1.);
            Log.d("CalculatePhaseData","-------setPercent-------- "+set);
            return toHundredths (set);
        }
    }

    /**
     * nowMs and nowRemainder must be set here before daysUntilNewMoon reads them.
     */
    private void updateNow() {
        nowMs = System.currentTimeMillis();
        //相对参考新月时刻在一个朔望月（2551442976ms）中的余数
        nowRemainder = (nowMs - 1388574840000L) % 2551442976L;
    }
    //距离下一个新月的天数
    private int daysUntilNewMoon() {
        // nowMs minus the remainder is the latest new moon aligned to the reference instant, and
        // adding one period gives the next one; the field is set here so that calculate can format
        // it afterwards.
        nextNewMoon = (nowMs - nowRemainder) + 2551442976L;
        try {
            return daysBetween(new Date(nowMs), new Date(nextNewMoon));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // After a ParseException is printed, the method falls through to 0 days.
        return 0;
    }
    //距离下一个满月的天数
    private int daysUntilFullMoon() {
        // Uses the same period arithmetic from a reference full moon and adds one extra day
        // (24*60*60*1000 ms) to the result; nextFullMoon is stored as a side effect for calculate
        // to format.
        long reference = 1389847929000L;// 参考满月时刻
        long curTime = nowMs;
        long mode = (curTime - reference) % 2551442976L;
        nextFullMoon = (curTime - mode) + 2551442976L + 24 * 60 * 60 * 1000;// 找出下个月圆时间点
        try {
            return daysBetween(new Date(curTime), new Date(nextFullMoon));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Sets the dayLength field that getSunPercent, getPhasePercent and getCurrentPercent divide
     * by, and returns the length in tenths of an hour. Example: 43200000 ms is 12.0 h and is
     * returned as 120.
     */
    private double computeDayLength(){
        dayLength = Math.abs(sunRise - sunSet);
        return toTenths(dayLength / (60 * 60 * 1000f));
    }


    /**
     * Returns 0 up to sunrise, 100 from sunset on, and otherwise the elapsed fraction in
     * hundredths; calculate then scales by ten, so mid-day gives 50 and then 500.
     */
    private double getCurrentPercent() {
        if (relativeNow <= sunRise)
            return 0;
        if (relativeNow < sunSet) {
            return toHundredths(Math.abs(relativeNow - sunRise) / (dayLength * 1.f));
        } else {
            return 100;
        }
    }



    /**
     * Formatting to yyyy-MM-dd and parsing back drops the time of day in the default time zone, so
     * the result counts calendar-day changes, and rounding absorbs a 23- or 25-hour day around a
     * daylight-saving shift. Example: 23:00 today to 01:00 the day after tomorrow gives 2.
     */
    private static int daysBetween(Date smdate, Date bdate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        smdate = sdf.parse(sdf.format(smdate));
        bdate = sdf.parse(sdf.format(bdate));
        Calendar cal = Calendar.getInstance();
        cal.setTime(smdate);
        long time1 = cal.getTimeInMillis();
        cal.setTime(bdate);
        long time2 = cal.getTimeInMillis();
        long between_days = Math.round((time2 - time1) / (1000d * 3600 * 24));

        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * 四舍五入
     */
    private long toHundredths(double f) {
        // Example: 0.456 becomes 46, and a half rounds up as Math.round does.
        return Math.round(f * 100);
    }
    /**
     * Example: 12.34 becomes 123.
     */
    private long toTenths(double f) {
        return Math.round(f * 10);
    }

    private double computeLunarPhase() {

        //给定的日期数据;
        Date d = new Date(89, 11, 31, 0, 0, 0);//1989-12-31 00:00:00
        // The deprecated Date constructor counts years from 1900 and months from 0 and uses the
        // default time zone; diff is the whole number of days since that instant, truncated by
        // integer division.
        long diff = (System.currentTimeMillis() - d.getTime()) / 1000 / 60 / 60 / 24;

        //太阳在轨道上走过的角度
        double M = 0.9856473563866011 * diff;
        // Reduces M to the range 0..360; for example 725 becomes 725 - 720 = 5 and -10 becomes
        // 350. The same pattern reduces L, mM and N below.
        M = (M > 0) ? (M - Math.floor(Math.abs(M / 360)) * 360) : (Math.floor(Math.abs(M / 360)) * 360 + (M + 360));
        //太阳平近点角（弧度）
        double sunAnomaly = M + 279.403303 - 282.768422;
        // Converted to radians here, so every later use passes sunAnomaly straight to Math.sin.
        sunAnomaly = (sunAnomaly < 0 ? sunAnomaly + 360 : sunAnomaly) * Math.PI / 180;
        //太阳黄经
        double l = M + Math.sin(sunAnomaly) * 6.016679999999999 / Math.PI + 279.403303;
        // M is below 360 and the other terms add at most about 281, so one subtraction keeps l
        // below 360.
        if (l > 360) {
            l -= 360;
        }
        //月球平黄经
        double L = 13.1763966 * diff + 318.351648;
        L = (L > 0) ? (L - Math.floor(Math.abs(L / 360)) * 360) : (Math.floor(Math.abs(L / 360)) * 360 + (L + 360));
        //月球平近点角
        double mM = L - 0.1114041 * diff - 36.34041;
        mM = (mM > 0) ? (mM - Math.floor(Math.abs(mM / 360)) * 360) : (mM + 360 + Math.floor(Math.abs(mM / 360)) * 360);
        //月球的升交点（后续未使用）
        double N = 318.510107 - diff * 0.0529539;
        N = (N > 0) ? (N - Math.floor(Math.abs(N / 360)) * 360) : (N + 360 + Math.floor(Math.abs(N / 360)) * 360);
        //出差
        double evection = Math.sin(((L - l) * 2 - mM) * Math.PI / 180) * 1.2739;
        //周年差
        double A3 = Math.sin(sunAnomaly) * 0.1858;
        //修正后的月球近点角
        double mLc = mM + evection - A3 - Math.sin(sunAnomaly) * 0.37;
        //月亮的真黄经
        double lC = L + evection + Math.sin(mLc * Math.PI / 180) * 6.2886 - A3 + Math.sin(mLc * 2 * Math.PI / 180) * 0.214;
        //月龄角（弧度），含二均差修正
        double age = (lC + Math.sin((lC - l) * 2 * Math.PI / 180) * 0.6583 - l) * Math.PI / 180;
        //月亮的相位值
        double result = (1 - Math.cos(age)) * 0.5;
        Log.d("CalculateData","------result----- "+result);

        // result is (1 - cos) / 2 and so lies in 0..1; rounding it as a percent gives a whole
        // number from 0 to 100.
        int ii=(int) Math.round(result * 100);

        // The sign marks which half of the cycle the age angle is in; MoonPhasePresenter uses it
        // to choose rotation 0 or 180.
        if(Math.sin(age) < 0)
            ii = -ii;

        Log.d("CalculateData","------result----- "+ii);

        //返回百分比：绝对值100是满月，0是新月，符号取月龄角正弦的符号
        return ii;
    }

    /**
     * Null until calculate has run on this instance.
     */
    public LunarPhaseResult getLunarData() {
        return lunarData;
    }

    @Override
    public String toString() {
        return "CalculatePhaseData{" +
                "nowL=" + nowMs +
                ", nowRemainderL=" + nowRemainder +
                ", dayL=" + dayLength +
                ", nextFullMoonL=" + nextFullMoon +
                ", nexNewMoonL=" + nextNewMoon +
                ", relativeSunRiseL=" + sunRise +
                ", relativeSunSetL=" + sunSet +
                ", relativeNowL=" + relativeNow +
                ", context=" + context +
                ", sunPhaseData=" + sunData +
                ", lunarPhaseData=" + lunarData +
                '}';
    }
}
