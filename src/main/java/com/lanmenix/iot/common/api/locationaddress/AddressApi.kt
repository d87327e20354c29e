/*
 * Declares the Retrofit endpoint that posts a JSON body to api/counter and wraps the reply in
 * NetResult<String>.
 */
package com.lanmenix.iot.common.api.locationaddress

import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AddressApi {

    @Headers("Domain-Name-Type: USER")
    @POST("api/counter")
    fun reportCounter(@Body json: RequestBody): Observable<NetResult<String>>

}
