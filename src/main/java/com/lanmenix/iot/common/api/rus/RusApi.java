/*
 * A Retrofit endpoint that posts a request body to the common config path and returns the reply as
 * an RxJava Observable of a NetResult holding a string payload.
 */
package com.lanmenix.iot.common.api.rus;

import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface RusApi {

    /**
     * The header is sent as a constant on every call to this method.
     */
    @Headers("Domain-Name-Type: OTA")
    @POST("api/common/config/get")
    Observable<NetResult<String>> fetchCommonConfig(@Body RequestBody body);

}
