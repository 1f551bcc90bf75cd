/*
 * Carries the sun values computed by PhaseCalculator.calculate, mostly in scaled units, plus
 * formatted times. The moon fields receive the sunrise and sunset alarm times that calculate reads
 * from WeatherPrefs. The constructor sets placeholder texts and zeros, and calculate then replaces
 * every field through the setters. toString prints only the numeric phase values, not the texts,
 * absolute times or moon fields.
 */
package unnamed;

public class SunPhaseResult {

    private long sunRiseTime;
    private long sunSetTime;

    /**
     * Degrees from getPhasePercent: 0 before sunrise, 180 after sunset.
     */
    private float currentAngle;
    /**
     * Day length in tenths of an hour, for example 120 for 12 hours.
     */
    private double dayTime;
    /**
     * Elapsed share of the day scaled by 1000: 0 before sunrise and 1000 after sunset.
     */
    private float phasePercent;
    private long relativeNowMs;
    private long relativeSunRiseMs;
    private long relativeSunSetMs;
    /**
     * risePercent and setPercent are the 6-hour and 18-hour offsets divided by the day length,
     * scaled by 1000.
     */
    private float risePercent;
    private float setPercent;
    private String moonRiseText;
    /**
     * Receives the sunrise alarm time from PhaseCalculator; when it is -1, moonRiseText is
     * "00:00".
     */
    private long moonRiseMs;

    public void setMoonRiseText(String moonRiseText) {
        this.moonRiseText = moonRiseText;
    }

    public void setMoonSetText(String moonSetText) {
        this.moonSetText = moonSetText;
    }

    public void setMoonSetMs(long moonSetMs) {
        this.moonSetMs = moonSetMs;
    }

    public void setMoonRiseMs(long moonRiseMs) {
        this.moonRiseMs = moonRiseMs;
    }

    public void setSunSetText(String sunSetText) {
        this.sunSetText = sunSetText;
    }

    public void setSunRiseText(String sunRiseText) {
        this.sunRiseText = sunRiseText;
    }

    public void setSunRiseTime(long sunRiseTime) {
        this.sunRiseTime = sunRiseTime;
    }

    public void setSunSetTime(long sunSetTime) {
        this.sunSetTime = sunSetTime;
    }

    private float sunRiseAngle;
    private String sunRiseText;
    private String moonSetText;
    private long moonSetMs;
    private float sunSetAngle;
    private String sunSetText;


    /**
     * The fixed times are placeholders and the moon texts start empty until calculate overwrites
     * them.
     */
    public SunPhaseResult(){

        sunSetText =  "17:17";//先默认
        sunRiseText =  "05:17";//先默认

        this.currentAngle = 0;
        this.dayTime = 0;
        this.phasePercent = 0;
        this.relativeNowMs = 0;
        this.relativeSunRiseMs = 0;
        this.relativeSunSetMs = 0;
        this.risePercent = 0;
        this.setPercent = 0;

        moonRiseText = "";
        moonRiseMs = 0;

        moonSetText ="";
        moonSetMs = 0;
    }


    public void setRelativeSunRise(long relativeSunRiseL) {
        this.relativeSunRiseMs = relativeSunRiseL;
    }

    public void setRelativeSunSet(long relativeSunSetL) {
        this.relativeSunSetMs = relativeSunSetL;
    }

    public void setRelativeNowMs(long relativeNowMs) {
        this.relativeNowMs = relativeNowMs;
    }

    public void setDayTime(double dayTime) {
        this.dayTime = dayTime;
    }

    public void setCurrentAngle(float currentAngle) {
        this.currentAngle = currentAngle;
    }

    public void setRisePercent(float risePercent) {
        this.risePercent = risePercent;
    }

    public void setSetPercent(float setPercent) {
        this.setPercent = setPercent;
    }

    public void setPhasePercent(float phasePercent) {
        this.phasePercent = phasePercent;
    }

    public void setSunRiseAngle(float sunRiseAngle) {
        this.sunRiseAngle = sunRiseAngle;
    }

    public void setSunSetAngle(float sunSetAngle) {
        this.sunSetAngle = sunSetAngle;
    }

    @Override
    public String toString() {
        return "SunPhaseData{" +
                "relativeSunRiseL=" + relativeSunRiseMs +
                ", relativeSunSetL=" + relativeSunSetMs +
                ", relativeNowL=" + relativeNowMs +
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
