/*
 * Pairs the sun and lunar results of one PhaseCalculator.calculate call; it exposes setters only.
 */
package unnamed;

public class PhaseResult {

    private LunarPhaseResult lunarData;

    private SunPhaseResult sunData;

    public void setLunarData(LunarPhaseResult lunarData) {
        this.lunarData = lunarData;
    }

    public void setSunData(SunPhaseResult sunData) {
        this.sunData = sunData;
    }
}
