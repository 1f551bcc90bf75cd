/*
 * Holds one lunar-phase result that PhaseCalculator.calculate fills in and MoonPhasePresenter
 * completes by writing phaseCode and phaseDay before it passes the object to the view.
 * phasePercent carries the signed phase scaled by 100, so it runs from -10000 to 10000. phaseText
 * is its absolute value divided by 100 with a percent sign.
 */
package unnamed;

public class LunarPhaseResult {
    /**
     * Holds the drawable resource id that MoonPhasePresenter passes to showMoonIcon.
     */
    private int phaseDay;

    public int getPhaseCode() {
        return phaseCode;
    }

    public void setPhaseCode(int phaseCode) {
        this.phaseCode = phaseCode;
    }

    public int getPhaseDay() {
        return phaseDay;
    }

    public void setPhaseDay(int phaseDay) {
        this.phaseDay = phaseDay;
    }

    /**
     * MoonPhasePresenter stores the view rotation here: the latitude-based offset plus 0 or 180.
     */
    private int phaseCode;

    private String phaseText;
    private double phasePercent;//phase 阶段百分比
    private String nextNewMoonDate;


    private String nextFullMoonDate;

    /**
     * Both gap fields have setters but no getters in this class and appear only in toString; 12
     * remains when no setter runs.
     */
    private int newMoonGap = 12;//距离下一个新月间隔天数

    private int fullMoonGap = 12;//距离下一个满月间隔天数

    /**
     * The date strings are placeholders; PhaseCalculator.calculate replaces phasePercent,
     * phaseText and both dates on the new instance.
     */
    public LunarPhaseResult() {
        phasePercent = 0;
        phaseText = "0%";//先默认
        nextNewMoonDate = "05/27";//先默认
        nextFullMoonDate = "05/27";//先默认

    }

    public String getPhaseText() {
        return phaseText;
    }

    public void setPhaseText(String phaseText) {
        this.phaseText = phaseText;
    }

    public double getPhasePercent() {
        return phasePercent;
    }

    public void setPhasePercent(double phasePercent) {
        this.phasePercent = phasePercent;
    }

    public String getNextNewMoonDate() {
        return nextNewMoonDate;
    }

    public void setNextNewMoonDate(String nextNewMoonDate) {
        this.nextNewMoonDate = nextNewMoonDate;
    }

    public String getNextFullMoonDate() {
        return nextFullMoonDate;
    }

    public void setNextFullMoonDate(String nextFullMoonDate) {
        this.nextFullMoonDate = nextFullMoonDate;
    }

    public void setNewMoonGap(int newMoonGap) {
        this.newMoonGap = newMoonGap;
    }

    public void setFullMoonGap(int fullMoonGap) {
        this.fullMoonGap = fullMoonGap;
    }

    @Override
    public String toString() {
        return "LunarPhaseData{" +
                "phaseText='" + phaseText + '\'' +
                ", phasePercent=" + phasePercent +
                ", nextNewMoonDate='" + nextNewMoonDate + '\'' +
                ", nextFullMoonDate='" + nextFullMoonDate + '\'' +
                ", newMoonGap=" + newMoonGap +
                ", fullMoonGap=" + fullMoonGap +
                '}';
    }
}
