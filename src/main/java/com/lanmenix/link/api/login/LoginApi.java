/*
 * Retrofit declaration of the region-setting POST, which sends a caller-built RequestBody to
 * api/user/region/set under the HEALTH Domain-Name-Type header.
 */
package com.lanmenix.link.api.login;

import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LoginApi {

    @POST("api/user/region/set")
    @Headers({"Domain-Name-Type: HEALTH"})
    Observable<NetResult<String>> setRegion(@Body RequestBody body);

}
