/*
 * Fetches the application config over Retrofit, flattens the response data into a string map, and
 * reports the outcome through a LiveData and an optional callback. updateAppConfig starts the
 * asynchronous call and returns the LiveData at once. handleResponse then runs on both success and
 * failure; when the map is non-empty it persists the map through ConfigBizSpHelper and replaces
 * the contents of the caller's cacheMap. That cacheMap is therefore mutable state shared with the
 * caller and written from the response callback.
 */
package com.platform.usercenter.configcenter.repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.platform.usercenter.BaseApp;
import com.platform.usercenter.configcenter.core.ConfigCallback;
import com.platform.usercenter.configcenter.core.ConfigCommonResponse;
import com.platform.usercenter.configcenter.data.entity.ApplicationConfigEntity;
import com.platform.usercenter.configcenter.util.ConfigBizSpHelper;
import com.platform.usercenter.configcenter.util.ConfigConvertHelper;
import com.platform.usercenter.configcenter.util.ConfigJsonUtils;
import com.platform.usercenter.tools.log.UCLogUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 正常配置数据中心
 */
public final class AppConfigViewModel {
    public AppConfigViewModel() {
    }

    /**
     * The returned LiveData gets a single value later. If getAppConfig returns no Call, an error
     * is posted at once and the callback is never called; otherwise the result arrives when the
     * request completes.
     */
    public LiveData<ConfigCommonResponse<Map<String, String>>> updateAppConfig(
            final Map<String, String> cacheMap,
            final ConfigCallback<Map<String, String>> callback) {
        final MutableLiveData<ConfigCommonResponse<Map<String, String>>> liveData = new MutableLiveData<>();

        Call<ApplicationConfigEntity> appConfig = UCCommonRepository.getAppConfig();

        if (appConfig == null) {
            liveData.postValue(ConfigCommonResponse.<Map<String, String>>error("appConfig is null"));
        } else {
            appConfig.enqueue(new Callback<ApplicationConfigEntity>() {
                @Override
                public void onResponse(Call<ApplicationConfigEntity> call, Response<ApplicationConfigEntity> response) {
                    handleResponse(response, liveData, cacheMap, callback);
                }

                @Override
                public void onFailure(Call<ApplicationConfigEntity> call, Throwable t) {
                    // A network failure goes through the same path with a null response, so it
                    // yields the "response is empty" error.
                    handleResponse(null, liveData, cacheMap, callback);
                }
            });
        }
        return liveData;
    }


    /**
     * Posts to liveData before invoking callback. cacheMap is cleared and refilled only for a
     * non-empty map, so an error leaves earlier cached values in place. If the body's data is
     * null, responseData stays null, and null is both posted and passed to the callback.
     */
    private void handleResponse(Response<ApplicationConfigEntity> response,
                                MutableLiveData<ConfigCommonResponse<Map<String, String>>>
                                        liveData,
                                Map<String, String> cacheMap,
                                ConfigCallback<Map<String, String>> callback) {

        ConfigCommonResponse<Map<String, String>> responseData = null;

        if (response != null && response.isSuccessful() && response.body() != null) {
            ApplicationConfigEntity responseBody = response.body();
            Map<String, String> bizConfigMap = null;

            if (responseBody.getData() != null) {
                String data = ConfigJsonUtils.toJson(responseBody.getData());
                UCLogUtil.e("APP_SYSTEM_CONFIG:", "" + data);
                bizConfigMap = ConfigConvertHelper.convertJSON2Map(data);

                if (bizConfigMap != null && !bizConfigMap.isEmpty()) {
                    // Marks the map as coming from the network. The flag is saved and cached along
                    // with the server keys, so a server key named networkData is overwritten.
                    bizConfigMap.put("networkData", String.valueOf(true));
                    save2Sp(bizConfigMap);
                    responseData = ConfigCommonResponse.success(bizConfigMap);
                    cacheMap.clear();
                    cacheMap.putAll(bizConfigMap);
                } else {
                    responseData = ConfigCommonResponse.<Map<String, String>>error("bizConfigMap is empty");
                }
            }
        } else {
            responseData = ConfigCommonResponse.<Map<String, String>>error("response is empty");
            UCLogUtil.e("UcConfigCenter", "biz config response is empty");
        }

        liveData.postValue(responseData);
        if (callback != null) {
            callback.onResponse(responseData);
        }
    }

    private void save2Sp(Map<String, String> bizConfigMap) {
        ConfigBizSpHelper.getInstance().setBizConfig(BaseApp.mContext, bizConfigMap);
    }

}
