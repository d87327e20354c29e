/*
 * Retrofit declarations for white noise, sent under the LOG Domain-Name-Type header. One call
 * fetches the list of WhiteNoiseBean entries and sends no body; the other uploads a request body
 * that the caller builds.
 */
package com.lanmenix.link.api.whitenoise;

import com.lanmenix.iot.common.network.NetResult;
import com.lanmenix.link.bean.WhiteNoiseBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface WhiteNoiseApi {

    @Headers({"Domain-Name-Type: LOG"})
    @POST("api/white/noise/list")
    Observable<NetResult<List<WhiteNoiseBean>>> getWhiteNoiseList();

    @Headers({"Domain-Name-Type: LOG"})
    @POST("api/white/noise/number/upload")
    Observable<NetResult<String>> uploadWhiteNoiseNumber(@Body RequestBody body);
}
