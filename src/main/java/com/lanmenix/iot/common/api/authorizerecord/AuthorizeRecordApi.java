/*
 * Retrofit endpoint that posts a caller-built request body to save an authorization record, tagged
 * with the HEALTH domain header and returning a Boolean result.
 */
package com.lanmenix.iot.common.api.authorizerecord;

import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AuthorizeRecordApi {

    @POST("api/user/authorize/save")
    @Headers("Domain-Name-Type: HEALTH")
    Observable<NetResult<Boolean>> saveAuthorizeRecord(@Body RequestBody body);
}
