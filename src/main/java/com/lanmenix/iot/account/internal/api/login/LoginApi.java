/*
 * Retrofit declarations for two POST endpoints, each returning the parsed NetResult as an RxJava
 * Observable and carrying the same Domain-Name-Type header.
 */
package com.lanmenix.iot.account.internal.api.login;

import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LoginApi {

    /**
     * Sends params as form-encoded fields, whereas setRegion sends a prebuilt RequestBody.
     */
    @FormUrlEncoded
    @Headers({"Domain-Name-Type: HEALTH"})
    @POST("api/user/session/auth")
    Observable<NetResult<String>> authSession(@FieldMap Map<String, String> params);

    @Headers({"Domain-Name-Type: HEALTH"})
    @POST("api/user/region/set")
    Observable<NetResult<String>> setRegion(@Body RequestBody body);
}
