/*
 * Declares a service whose one method posts a request body to api/data/get/v2 and tags it with a
 * Domain-Name-Type header of HEALTH.
 */
package com.lanmenix.iot.bracelet.api.healthdata

import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IHealthDataApi {

    /**
     * 获取健康数据
     */
    @Headers("Domain-Name-Type: HEALTH")
    @POST("api/data/get/v2")
    fun queryHealthData(@Body body: RequestBody): Observable<NetResult<List<String>>>
}
