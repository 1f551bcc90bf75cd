/*
 * An immutable set of five push on/off switches, built through the nested Builder and read through
 * getters. The private constructor copies the builder's values once, so later builder changes do
 * not affect a config that is already built.
 */
package unnamed;

public class PushConfig {
    private boolean conditionSwitch;

    private boolean aqiSwitch;

    private boolean temperatureChangeSwitch;

    private boolean weatherAlertSwitch;

    private boolean payUserCloseSwitch;

    private PushConfig(Builder builder) {
        conditionSwitch = builder.conditionSwitch;
        aqiSwitch = builder.aqiSwitch;
        temperatureChangeSwitch = builder.temperatureChangeSwitch;
        weatherAlertSwitch = builder.weatherAlertSwitch;
        payUserCloseSwitch = builder.payUserCloseSwitch;
    }

    public boolean getConditionSwitch() {
        return conditionSwitch;
    }

    public boolean getAqiSwitch() {
        return aqiSwitch;
    }

    public boolean getTemperatureChangeSwitch() {
        return temperatureChangeSwitch;
    }

    public boolean getWeatherAlertSwitch() {
        return weatherAlertSwitch;
    }

    public boolean getPayUserCloseSwitch() {
        return payUserCloseSwitch;
    }

    public static final class Builder {
        /**
         * Switches that are not set stay false, Java's default for boolean fields. The fields are
         * public, so they can also be assigned directly before build.
         */
        public boolean weatherAlertSwitch;
        public boolean aqiSwitch;
        public boolean conditionSwitch;
        public boolean payUserCloseSwitch;
        public boolean temperatureChangeSwitch;

        /**
         * Each setter returns the builder so calls can be chained before build.
         */
        public Builder setConditionSwitch(boolean conditionSwitch) {
            this.conditionSwitch = conditionSwitch;
            return this;
        }

        public Builder setAqiSwitch(boolean aqiSwitch) {
            this.aqiSwitch = aqiSwitch;
            return this;
        }

        public Builder setTemperatureChangeSwitch(boolean temperatureChangeSwitch) {
            this.temperatureChangeSwitch = temperatureChangeSwitch;
            return this;
        }

        public Builder setWeatherAlertSwitch(boolean weatherAlertSwitch) {
            this.weatherAlertSwitch = weatherAlertSwitch;
            return this;
        }

        public Builder setPayUserCloseSwitch(boolean payUserCloseSwitch) {
            this.payUserCloseSwitch = payUserCloseSwitch;
            return this;
        }

        /**
         * Each call creates a new config from the builder's current values.
         */
        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
