/*
 * Pairs the sun and moon results that PhaseDataCalculator.calculate builds and returns to its
 * caller. Both are null until set.
 */
package unnamed;

public class PhaseData {
    private SunPhaseData sunPhase;
    private LunarPhaseData lunarPhase;

    public void setLunarPhase(LunarPhaseData lunarPhase) {
        this.lunarPhase = lunarPhase;
    }

    public void setSunPhase(SunPhaseData sunPhase) {
        this.sunPhase = sunPhase;
    }

    public LunarPhaseData getLunarPhase() {
        return lunarPhase;
    }

    public SunPhaseData getSunPhase() {
        return sunPhase;
    }
}
