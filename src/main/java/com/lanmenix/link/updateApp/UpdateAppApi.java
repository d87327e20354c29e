/*
 * Declares the Retrofit update-check call: a form-encoded POST sending each map entry as a field,
 * tagged with a Domain-Name-Type header, and returned as an RxJava Observable.
 */
package com.lanmenix.link.updateApp;

import com.lanmenix.link.bean.AppUpdate;
import com.lanmenix.iot.common.network.NetResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UpdateAppApi {

    @Headers({"Domain-Name-Type: LOG"})
    @FormUrlEncoded
    @POST("api/v3/app/version/check/update")
    Observable<NetResult<AppUpdate>> checkUpdate(@FieldMap Map<String, String> params);
}
