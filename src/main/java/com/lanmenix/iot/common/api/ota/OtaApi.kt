/*
 * Declares the two Retrofit endpoints for firmware updates: one checks for an update, sending
 * language and region as query parameters beside the JSON body, and one posts the outcome of an
 * update.
 */
package com.lanmenix.iot.common.api.ota

import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface OtaApi {

    @Headers("Domain-Name-Type: OTA")
    @POST("api/v3/ota/checkUpdate")
    fun checkOtaUpdate(
            @Query("language") language: String,
            @Query("regionCode") region: String,
            @Body json: RequestBody
    ): Observable<NetResult<String>>

    @Headers("Domain-Name-Type: OTA")
    @POST("api/ota/update/add")
    fun uploadOtaStatus(
            @Body json: RequestBody
    ): Observable<NetResult<String>>

}
