/*
 * Gson model of the response's data object: a list of per-unit controller configs and a settings
 * object, both read by AdConfigManager.toConfigMap.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdConfigureData {
    @SerializedName(value = "app_id")
    private int appId;

    /**
     * The JSON key is singular but holds the whole controller list.
     */
    @SerializedName(value = "controller")
    private List<AdControllerData> controllers;

    @SerializedName(value = "config")
    private AdConfigSettings config;

    public List<AdControllerData> getControllers() {
        return controllers;
    }

    public AdConfigSettings getConfig() {
        return config;
    }

    @Override
    public String toString() {
        return "ConfigureData{" +
                "appid=" + appId +
                ", controller=" + controllers +
                ", config=" + config +
                '}';
    }
}
