/*
 * Declares the Retrofit endpoint that posts a request body to api/animation/get and returns the
 * wear-guide animation data inside NetResult as an RxJava Observable.
 */
package com.lanmenix.iot.common.api.guide;

import com.lanmenix.iot.common.model.wearguide.WearGuideData;
import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface WearGuideApi {

    /**
     * Retrofit adds this static header to every call of fetchAnimation, with the value OTA.
     */
    @Headers({"Domain-Name-Type: OTA"})
    @POST("api/animation/get")
    Observable<NetResult<WearGuideData>> fetchAnimation(@Body RequestBody body);
}
