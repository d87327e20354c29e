/*
 * Retrofit declarations of three POST calls that export, locate and drop the user's data. Each
 * call carries the USER Domain-Name-Type header, and each answer is a NetResult holding a string.
 */
package com.lanmenix.link.api.userdata;

import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserDataApi {
    @POST("api/exportUserData")
    @Headers({"Domain-Name-Type: USER"})
    @FormUrlEncoded
    Observable<NetResult<String>> exportUserData(@FieldMap Map<String, String> params);

    @POST("api/export/fileUrl/get")
    @Headers({"Domain-Name-Type: USER"})
    Observable<NetResult<String>> getFileUrl();

    @POST("api/dropUserData")
    @Headers({"Domain-Name-Type: USER"})
    Observable<NetResult<String>> dropUserData();
}
