/*
 * Declares the one Retrofit GET for the region list, passing the language tag as a query
 * parameter.
 */
package com.lanmenix.iot.common.api.region

import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface RegionApi {

    @GET("api/region/list/v2")
    @Headers("Domain-Name-Type: LOG")
    fun getRegionList(@Query("language") languageTag: String): Observable<NetResult<String>>
}
