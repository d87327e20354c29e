/*
 * Declares the Retrofit endpoint that posts a detection record as a raw request body and returns
 * an Observable of NetResult.
 */
package com.lanmenix.iot.headset.api.detect

import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IDetectApi {

    @Headers("Domain-Name-Type: LOG")
    @POST("api/earphone/testing/create")
    fun createTestingRecord(@Body body: RequestBody): Observable<NetResult<String>>

}
