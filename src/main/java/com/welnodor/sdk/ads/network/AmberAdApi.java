package com.welnodor.sdk.ads.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import unnamed.AdConfigResponse;

/**
 * 广告配置接口
 */
public interface AmberAdApi {
    /**
     * The ad placements of the app with this package name, in the format of assets/amber_ad_sdk.json.
     */
    @GET("/ad/sort")
    Call<AdConfigResponse> getAdSort(@Query("pkg") String packageName);
}
