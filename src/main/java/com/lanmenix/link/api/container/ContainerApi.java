/*
 * Retrofit declarations of three POST endpoints: the weight query sends its map as form-encoded
 * fields under the WEIGHT domain header, while the two OTA calls take a ready-built RequestBody
 * under the OTA header. Each returns a cold Observable of NetResult.
 */
package com.lanmenix.link.api.container;

import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.link.bean.SmartScaleWeightBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface ContainerApi {
    /**
     * 获取设备最新的称重记录
     */
    @FormUrlEncoded
    @Headers("Domain-Name-Type: WEIGHT")
    @POST("weight_service/bulletinBoard/getNewestRecord")
    Observable<NetResult<SmartScaleWeightBean>> getNewestWeightRecord(@FieldMap Map<String, String> params);


    /**
     * ota升级记录
     */
    @Headers("Domain-Name-Type: OTA")
    @POST("api/ota/update/add")
    Observable<NetResult<String>> addOtaUpdate(@Body RequestBody body);

    /**
     * 获取config配置
     */
    @Headers("Domain-Name-Type: OTA")
    @POST("api/common/config/get")
    Observable<NetResult<String>> getCommonConfig(@Body RequestBody body);
}
