/*
 * Retrofit declaration of the device whitelist call. The region code and the language travel as
 * URL query parameters, the remaining data travels as a request body, and the reply is a NetResult
 * list of ProductList entries.
 */
package com.lanmenix.link.api.whitelist;

import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.link.devices.modles.ProductList;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DeviceWhiteListApi {
    @POST("api/v4/device/whitelist")
    @Headers({"Domain-Name-Type: OTA"})
    Observable<NetResult<List<ProductList>>> getDeviceWhiteList(@Query("regionCode") String regionCode,
                                                                @Query("language") String language,
                                                                @Body RequestBody requestBody);
}
