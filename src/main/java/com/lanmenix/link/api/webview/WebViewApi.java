/*
 * Retrofit declaration of one POST call that sends a request body to the essay endpoint under the
 * OTA Domain-Name-Type header.
 */
package com.lanmenix.link.api.webview;

import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface WebViewApi {

    @POST("api/essay/get")
    @Headers({"Domain-Name-Type: OTA"})
    Observable<NetResult<String>> fetchEssay(@Body RequestBody params);
}
