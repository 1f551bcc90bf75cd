/*
 * An eagerly created singleton. It returns a custom push config when one is set, otherwise a
 * default with all five switches on.
 */
package unnamed;

public class PushConfigHolder {
    private static final PushConfigHolder INSTANCE = new PushConfigHolder();

    private PushConfig customConfig;

    private final PushConfig defaultConfig =
            new PushConfig.Builder().setWeatherAlertSwitch(true).setAqiSwitch(true).setConditionSwitch(true)
                    .setTemperatureChangeSwitch(true).setPayUserCloseSwitch(true).build();

    private PushConfigHolder() {
    }

    public static PushConfigHolder getInstance() {
        return INSTANCE;
    }

    public PushConfig getConfig() {
        return customConfig == null ? defaultConfig : customConfig;
    }
}
