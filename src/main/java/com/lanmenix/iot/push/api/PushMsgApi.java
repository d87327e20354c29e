/*
 * Retrofit interface with one POST call that sends a request body to update the account's push id
 * and returns a wrapped String result.
 */
package com.lanmenix.iot.push.api;

import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface PushMsgApi {


    @Headers("Domain-Name-Type: USER")
    @POST("/api/accountMapping/update/pushId")
    Observable<NetResult<String>> updatePushId(@Body RequestBody body);


}
