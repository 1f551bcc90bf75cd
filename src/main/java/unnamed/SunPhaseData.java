/*
 * Value holder for sun-arc results that PhaseDataCalculator fills through setters. Only
 * phasePercent and dayTime have getters, and toString reports the relative times, angles and
 * percents. Several fields hold scaled integers stored as floats or doubles.
 */
package unnamed;

public class SunPhaseData {
    /**
     * Epoch milliseconds copied from the calculator. riseTimeText holds the same instant as HH:mm.
     */
    private long riseTime;
    private long setTime;
    /**
     * HH:mm of the next sunrise alarm, or 00:00 when the stored alarm time is -1.
     */
    private String nextRiseTimeText = "";
    /**
     * Raw alarm time in epoch milliseconds, or -1 when none is stored.
     */
    private long nextRiseTime = 0;
    /**
     * Degrees on a 24 h circle relative to 6 h: 15 for a rise at 7 h.
     */
    private float sunRiseAngle = 0f;
    private String riseTimeText = "05:17";


    private String nextSetTimeText = "";
    private long nextSetTime = 0;
    /**
     * Degrees on the same 24 h circle, measured relative to 18 h.
     */
    private float sunSetAngle = 0f;
    private String setTimeText = "17:17";


    /**
     * Degrees from 0 to 180 along the day arc: 0 before sunrise and 180 after sunset.
     */
    private float currentAngle = 0f;
    /**
     * Day length in tenths of an hour: 120 for a 12 h day.
     */
    private double dayTime = 0;
    /**
     * Current position in tenths of a percent of the day: 500 at midday of a 6 h to 18 h day, and
     * 1000 after sunset.
     */
    private float phasePercent = 0;

    /**
     * Millisecond inputs passed through from the calculator unchanged.
     */
    private long relativeNow = 0, relativeSunRise = 0, relativeSunSet = 0;
    /**
     * Rise offset from 6 h as a share of day length, also in tenths of a percent: 80 for a rise at
     * 7 h on a 12 h day.
     */
    private float risePercent = 0;
    private float setPercent = 0;

    public void setRiseTime(long riseTime) {
        this.riseTime = riseTime;
    }

    public void setSetTime(long setTime) {
        this.setTime = setTime;
    }

    public void setNextRiseTimeText(String nextRiseTimeText) {
        this.nextRiseTimeText = nextRiseTimeText;
    }

    public void setNextSetTimeText(String nextSetTimeText) {
        this.nextSetTimeText = nextSetTimeText;
    }

    public void setNextSetTime(long nextSetTime) {
        this.nextSetTime = nextSetTime;
    }

    public void setNextRiseTime(long nextRiseTime) {
        this.nextRiseTime = nextRiseTime;
    }

    public void setCurrentAngle(float currentAngle) {
        this.currentAngle = currentAngle;
    }

    public void setRiseTimeText(String riseTimeText) {
        this.riseTimeText = riseTimeText;
    }

    public void setSetTimeText(String setTimeText) {
        this.setTimeText = setTimeText;
    }

    public void setRisePercent(float risePercent) {
        this.risePercent = risePercent;
    }

    public void setSetPercent(float setPercent) {
        this.setPercent = setPercent;
    }

    public float getPhasePercent() {
        return phasePercent;
    }

    public void setPhasePercent(float phasePercent) {
        this.phasePercent = phasePercent;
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

    public void setSunRiseAngle(float sunRiseAngle) {
        this.sunRiseAngle = sunRiseAngle;
    }

    public void setSunSetAngle(float sunSetAngle) {
        this.sunSetAngle = sunSetAngle;
    }

    public double getDayTime() {
        return dayTime;
    }

    public void setDayTime(double dayTime) {
        this.dayTime = dayTime;
    }

    @Override
    public String toString() {
        return "SunPhaseData{" +
                "relativeSunRiseL=" + relativeSunRise +
                ", relativeSunSetL=" + relativeSunSet +
                ", relativeNowL=" + relativeNow +
                ", sunRiseAngle=" + sunRiseAngle +
                ", sunSetAngle=" + sunSetAngle +
                ", currentAngle=" + currentAngle +
                ", datTime=" + dayTime +
                ", phasePercent=" + phasePercent +
                ", risePercent=" + risePercent +
                ", setPercent=" + setPercent +
                '}';
    }
}
