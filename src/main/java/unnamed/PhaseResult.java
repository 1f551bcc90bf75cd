package unnamed;

/**
 * Holds the sun and lunar data from one calculate() run. It has setters only.
 */
public class PhaseResult {

    private LunarPhaseData2 lunarData;

    private SunPhaseData2 sunData;

    public void setLunarData(LunarPhaseData2 lunarData) {
        this.lunarData = lunarData;
    }

    public void setSunData(SunPhaseData2 sunData) {
        this.sunData = sunData;
    }
}
