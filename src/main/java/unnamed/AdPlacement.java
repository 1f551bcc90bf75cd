/*
 * Gson model of one ad placement on a platform. It holds its ids, style and flow data, plus a unit
 * id that toConfigMap copies from the owning controller after parsing.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class AdPlacement {

    @SerializedName(value = "placement_id")
    private String placementId;

    @SerializedName(value = "placement_app_id")
    private String appId;

    @SerializedName(value = "platform_id")
    private int platformId;

    @SerializedName(value = "ad_style")
    private String adStyle;

    @SerializedName(value = "data")
    private FlowAdData data;

    /**
     * Has no SerializedName, so Gson maps it by field name; in the shown code it is filled by
     * setUnitId.
     */
    private String unitId;

    public FlowAdData getData() {
        return data;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    /**
     * "2" parses to 2, the value NativeAdCreator treats as a banner; null or non-numeric text
     * returns -1.
     */
    public int getAdStyle() {
        try {
            return Integer.parseInt(adStyle);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public String toString() {
        return "AdData{" +
                "platform=" + platformId +
                ", placementId='" + placementId + '\'' +
                ", appId='" + appId + '\'' +
                ", unitId='" + unitId + '\'' +
                ", adStyle='" + adStyle + '\'' +
                '}';
    }
}
