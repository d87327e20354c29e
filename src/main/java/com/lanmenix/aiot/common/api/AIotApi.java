/*
 * Declares the Retrofit endpoints for the phone model blacklist, account mapping lookup and
 * update, and region code lookup. Each call returns an RxJava Observable of NetResult and tags its
 * request with a Domain-Name-Type header of OTA, USER or LOG.
 */
package com.lanmenix.aiot.common.api;

import com.lanmenix.iot.common.model.PhoneModelBean;
import com.lanmenix.iot.common.model.TuyaMappingBean;
import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * getAccountMapping sends regionCode as a URL query parameter on a POST with no body.
 * updateTuyaUid sends a prebuilt request body, and getAreaCode sends region as a form field.
 */
public interface AIotApi {

    /**
     * 手机黑名单
     */
    @Headers({"Domain-Name-Type: OTA"})
    @GET("api/phone/model/blacklist/find")
    Observable<NetResult<List<PhoneModelBean>>> findPhoneModelBlacklist();

    /**
     * 获取tuyaid映射
     */
    @Headers({"Domain-Name-Type: USER"})
    @POST("api/accountMapping/get")
    Observable<NetResult<TuyaMappingBean>> getAccountMapping(@Query("regionCode") String regionCode);

    /**
     * 更新正在使用tuyaid
     */
    @Headers({"Domain-Name-Type: USER"})
    @POST("api/accountMapping/updateTuyaUid")
    Observable<NetResult<TuyaMappingBean>> updateTuyaUid(@Body RequestBody jsonBody);

    /**
     * 获取地区编码
     */
    @Headers({"Domain-Name-Type: LOG"})
    @FormUrlEncoded
    @POST("api/region/areaCode")
    Observable<NetResult<String>> getAreaCode(@Field("region") String region);

}
