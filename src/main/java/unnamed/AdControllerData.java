/*
 * Gson model of one unit's config: its placement id, its list of placements, and a load mode and
 * timeout kept as strings and parsed on demand.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 广告配置分包裹类
 */
public class AdControllerData {

    @SerializedName(value = "app_placement_id")
    private String appPlacementId;

    @SerializedName(value = "ad")
    private List<AdPlacement> adList;

    @SerializedName(value = "concurrent")
    private String concurrent;

    @SerializedName(value = "timeout")
    private String timeout;

    public String getAppPlacementId() {
        return appPlacementId;
    }

    public List<AdPlacement> getAds() {
        return adList;
    }

    /**
     * 加载广告渠道的方式，解析失败时返回1
     */
    public int getLoadMethod() {
        // For concurrent "3" this returns 3; a null or non-numeric value makes parseInt throw, and
        // the method falls back to 1.
        try {
            return Integer.parseInt(concurrent);
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * 请求广告最大时间，解析失败时返回1
     */
    public long getLoadMaxTime() {
        // Works the same way: timeout "5000" gives 5000, while null or "5s" falls back to 1.
        try {
            return Long.parseLong(timeout);
        } catch (Exception e) {
            e.printStackTrace();
            return 1L;
        }
    }


    @Override
    public String toString() {
        return "ControllerData{" +
                "unitId='" + appPlacementId + '\'' +
                ", adList=" + adList +
                ", loadMethod=" + concurrent +
                ", loadMaxTime=" + timeout +
                '}';
    }
}
