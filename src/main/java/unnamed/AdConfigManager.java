/*
 * Keeps one process-wide map from unit id to controller config and answers lookups from memory
 * first, then from the JSON saved by AdDataStorage, while getAssetConfig reads a bundled asset
 * instead. load answers its callback synchronously from memory or disk. Then, when the saved
 * update time is over three hours old or unset, it starts an online fetch whose result replaces
 * the saved JSON and the map for later calls. toConfigMap is the one conversion from a parsed
 * response to the map, and it also saves the settings text.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import com.google.gson.Gson;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnodor.sdk.ads.network.AmberAdApi;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Amber广告配置类
 */
public class AdConfigManager {

    private static volatile AdConfigManager instance;

    public interface ConfigCallback {
        void onConfigLoaded(@Nullable AdControllerData controllerData);

        void onConfigFailed(String error);
    }

    @NonNull
    public Context context;

    /**
     * Null until a disk read or an online fetch yields a map; while it is null, each
     * loadLocalConfig call reads disk again.
     */
    @Nullable
    public Map<String, AdControllerData> configs = null;

    /**
     * Rebuilt on each load from the common request params plus both ids; the shown code only
     * writes it to the log.
     */
    private Map<String, String> params;

    private AdConfigManager(@NonNull Context context) {
        this.context = context;
        params = new HashMap<>();
    }

    /**
     * The first caller's context decides the instance. Its application context is kept so that no
     * Activity is held, and the arguments of later calls are ignored.
     */
    public static AdConfigManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @MainThread
    public void load(String amberAppId) {
        load(amberAppId, null, null);
    }

    @MainThread
    public void load(@Nullable String amberAppId, @Nullable String unitId, @Nullable ConfigCallback callback) {
        AdLog.logFine("读取广告配置" + amberAppId);
        params.clear();

        long updateTime = AdDataStorage.getUpdateAdDataTime(context);
        long currentTime = System.currentTimeMillis();

        // The callback is answered here, before any network work, so it never sees this call's
        // online result; that result only serves later loads.
        loadLocalConfig(unitId, callback);

        // 3 * 60 * 60 * 1000 = 10,800,000 ms. An update time 4 hours back gives 14,400,000, which
        // passes, and so does a stored time equal to ZERO_TIME.
        if (currentTime - updateTime > 3 * 60 * 60 * 1000 || updateTime == AdConstants.ZERO_TIME.longValue()) {
            fetchOnline(amberAppId, unitId);
        }

        params.putAll(AdRequestParams.getCommonParams(context));
        params.put("ad_amber_app_id", amberAppId);
        params.put("ad_unit_id", unitId);

        AdLog.logSevere("load Ad config===" + params.toString());
    }

    /**
     * Parses the bundled amber_ad_sdk.json on every call and, through toConfigMap, overwrites the
     * stored settings text. Returns null when the asset cannot be opened, has no controller list,
     * or lacks this unit id.
     */
    @Nullable
    public AdControllerData getAssetConfig(@NonNull String unitId) {

        AdConfigResponse response = null;
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("amber_ad_sdk.json"))) {
            response = new Gson().fromJson(reader, AdConfigResponse.class);

            Map<String, AdControllerData> data = toConfigMap(response);
            if (data == null) {
                return null;
            }
            return data.get(unitId);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 优先取内存缓存，若没有就去本地取
     */
    @MainThread
    private void loadLocalConfig(@Nullable final String unitId, @Nullable final ConfigCallback callback) {
        // configs.get(unitId) is null for an unknown or null unit id, and onConfigLoaded is still
        // the method called.
        if (configs != null) {
            AdLog.logFine("从内存中获取广告配置");
            if (callback != null) {
                callback.onConfigLoaded(configs.get(unitId));
            }
            return;
        }

        String adDataJson = AdDataStorage.getAdDataJson(context);
        if (!TextUtils.isEmpty(adDataJson)) {
            AdLog.logFine("从本地获取广告配置");
            // The parsed map is cached so later calls skip disk. A result without controllers
            // leaves configs null and is reported as a failure when a callback is given.
            configs = toConfigMap(new Gson().fromJson(adDataJson, AdConfigResponse.class));
            if (callback == null) {
                return;
            }
            if (configs != null) {
                callback.onConfigLoaded(configs.get(unitId));
            } else {
                callback.onConfigFailed("ad config is null");
            }
        } else {
            AdLog.logWarning("本地广告配置为空");
            if (callback != null) {
                callback.onConfigFailed("ad config is null");
            }
        }
    }

    /**
     * 在后台线程从线上获取广告配置并保存到本地
     */
    private void fetchOnline(@Nullable final String amberAppId, @Nullable final String unitId) {

        final AmberAdApi api = AdApiClient.getAdApi();
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdLog.logFine("从线上获取广告配置" + amberAppId);

                final AdChainReporter reporter = new AdChainReporter(context, amberAppId, unitId);

                // The time is saved before the request goes out, so a failed or empty response
                // still holds off the next fetch for three hours.
                AdDataStorage.setUpdateAdDataTime(context, System.currentTimeMillis());

                api.getAdSort(context.getPackageName()).enqueue(new Callback<AdConfigResponse>() {

                    @Override
                    public void onResponse(Call<AdConfigResponse> call, Response<AdConfigResponse> response) {
                        if (response != null) {

                            // body() is null for an unsuccessful HTTP status. The stored and
                            // in-memory configs are then kept and an error is reported.
                            AdConfigResponse adConfigResponse = response.body();
                            if (adConfigResponse == null) {
                                reporter.sendError(" ad_config_is_null");
                                return;
                            }
                            // Re-serialized from the parsed object, so the stored JSON holds only
                            // the fields that the response classes declare.
                            String adJson = new Gson().toJson(adConfigResponse);

                            AdLog.logInfo("获取的线上配置为：" + adJson);

                            AdDataStorage.setAdDataJson(context, adJson);

                            // Replaced even when conversion gives null, which sends the next load
                            // back to the stored JSON.
                            configs = toConfigMap(adConfigResponse);

                            if (configs != null) {
                                reporter.sendSuccess();
                            } else {
                                reporter.sendError(" ad_config_is_null");
                            }
                        } else {
                            // 没获取到广告配置
                            reporter.sendError("response_is_null");
                        }

                    }

                    @Override
                    public void onFailure(Call<AdConfigResponse> call, Throwable t) {
                        // 没获取到广告配置
                        reporter.sendError("retrofit_is_null");

                        AdLog.logSevere("线上获取数据失败" + t.getMessage());
                    }
                });
            }
        }).start();
    }

    @Nullable
    public Map<String, AdControllerData> toConfigMap(@Nullable AdConfigResponse response) {
        if (response != null) {
            AdConfigureData configure = response.getData();
            if (configure != null) {
                // Concatenating with "" saves the settings object's toString() text, or the text
                // null when the response has no settings.
                String config = configure.getConfig() + "";
                if (config != null) {
                    AdDataStorage.setAdDataConfig(context, config);
                }

                List<AdControllerData> dataList = configure.getControllers();
                if (dataList != null) {
                    Map<String, AdControllerData> configMap = new HashMap<>();
                    // Keyed by appPlacementId, so a later controller with the same id replaces an
                    // earlier one. Every controller must carry a non-null ad list, because
                    // getAds() is iterated directly.
                    for (AdControllerData data : dataList) {
                        configMap.put(data.getAppPlacementId(), data);

                        for (AdPlacement adData : data.getAds()) {
                            // Each placement learns the id of the unit it belongs to.
                            adData.setUnitId(data.getAppPlacementId());
                        }
                    }
                    return configMap;
                }
            }
        }
        return null;
    }
}
