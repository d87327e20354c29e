/*
 * Declares Retrofit endpoints for startup pages, device lookup and common config. Each call
 * returns an RxJava Observable wrapping a NetResult. Each request carries a Domain-Name-Type
 * header set to either LOG or OTA.
 */
package com.lanmenix.link.api.config

import com.lanmenix.iot.common.model.StartupPageBean
import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

interface ConfigDataApi {

    /**
     * Sends date and regionCode as form-encoded fields, tagged with the LOG domain type.
     */
    @FormUrlEncoded
    @Headers("Domain-Name-Type: LOG")
    @POST("api/startup/ad/list")
    fun getStartupPages(@Field("date") date: String,
                        @Field("regionCode") regionCode: String): Observable<NetResult<StartupPageBean>>

    /**
     * Sends language and deviceName as form fields, and the result payload is a plain String.
     */
    @FormUrlEncoded
    @Headers("Domain-Name-Type: OTA")
    @POST("api/device/find")
    fun findDevice(@Field("language") language: String,
                   @Field("deviceName") deviceName: String): Observable<NetResult<String>>

    /**
     * Takes a prebuilt request body instead of form fields, so the caller must serialise the
     * content itself.
     */
    @Headers("Domain-Name-Type: OTA")
    @POST("api/common/config/get")
    fun getConfig(@Body body: RequestBody): Observable<NetResult<String>>

}
