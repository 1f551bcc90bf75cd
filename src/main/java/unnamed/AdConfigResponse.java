/*
 * Gson model of the top level of the config response. Only data is read through a getter; status
 * and errno appear only in toString.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 封装广告请求返回json
 */
public class AdConfigResponse {

    @SerializedName(value = "status")
    private String status;

    @SerializedName(value = "errno")
    private int errno;

    @SerializedName(value = "data")
    private AdConfigureData data;

    public AdConfigureData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "AdRequestData{" +
                "status='" + status + '\'' +
                ", errno=" + errno +
                ", configure=" + data +
                '}';
    }
}
