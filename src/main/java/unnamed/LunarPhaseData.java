/*
 * Holder for moon values that PhaseDataCalculator fills through setters. It exposes them only
 * through toString, which the calculator logs.
 */
package unnamed;

public class LunarPhaseData {
    private String phaseText = "0%";
    /**
     * The calculator stores roundToPercent of a signed whole percent here, so values are a hundred
     * times the percent: 37 becomes 3700, and -37 becomes -3700.
     */
    private double phasePercent = 0;
    private String nextNewMoonDate = "05/27";
    private String nextFullMoonDate = "05/27";
    /**
     * Whole days to the next new moon, counted by daysBetween on calendar dates. The gap is 0 when
     * that call fails.
     */
    private int newMoonGap = 12;
    private int fullMoonGap = 12;

    public void setPhaseText(String phaseText) {
        this.phaseText = phaseText;
    }

    public void setPhasePercent(double phasePercent) {
        this.phasePercent = phasePercent;
    }

    public void setNextNewMoonDate(String nextNewMoonDate) {
        this.nextNewMoonDate = nextNewMoonDate;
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
