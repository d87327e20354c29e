/*
 * Declares the sleep-score service: both methods post a request body tagged with Domain-Name-Type
 * LOG, unlike the HEALTH value used by the health-data and step services.
 */
package com.lanmenix.iot.bracelet.api.sleep

import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface IHealthSleepApi {

    /**
     * 获取睡眠日评分数据
     */
    @Headers("Domain-Name-Type: LOG")
    @POST("api/sleep/score/get")
    fun fetchSleepScore(@Body body: RequestBody): Observable<NetResult<String>>

    /**
     * 获取睡眠年评分数据
     */
    @Headers("Domain-Name-Type: LOG")
    @POST("api/sleep/score/year/get")
    fun fetchYearSleepScore(@Body body: RequestBody): Observable<NetResult<String>>
}
