package com.lanmenix.iot.bracelet.api.step

import com.lanmenix.iot.bracelet.model.todayactivity.DailySummaryBean
import com.lanmenix.iot.bracelet.model.todayactivity.DailyTargetBean
import com.lanmenix.iot.bracelet.model.todayactivity.ServerDayDetailBean
import com.lanmenix.iot.bracelet.model.todayactivity.ServerMonthDetailBean
import com.lanmenix.iot.common.model.ServerStep
import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Describe: 从服务器获取步数信息的Api
 */
interface IStepDetailApi {

    /**
     * 获取服务器每日数据列表
     */
    @Headers("Domain-Name-Type: HEALTH")
    @POST("api/steps/target/get/v2")
    fun fetchDailySummaries(@Body body: RequestBody): Observable<NetResult<List<DailySummaryBean>>>


    /**
     * 获取某个月指定年份内 每个月是否有数据列表
     */
    @Headers("Domain-Name-Type: HEALTH")
    @POST("api/steps/target/num/get/v2")
    fun fetchTargetNum(@Body body: RequestBody): Observable<NetResult<String>>

    /**
     * 获取服务器每日数据列表
     */
    @Headers("Domain-Name-Type: HEALTH")
    @POST("api/steps/status/days/v2")
    fun fetchDayDetails(@Body body: RequestBody): Observable<NetResult<ServerDayDetailBean>>


    /**
     * 获取服务器每年数据
     */
    @Headers("Domain-Name-Type: HEALTH")
    @POST("api/steps/status/months/v2")
    fun fetchMonthDetails(@Body body: RequestBody): Observable<NetResult<ServerMonthDetailBean>>


    /**
     * 获取服务器数据信息
     */
    @Headers("Domain-Name-Type: HEALTH")
    @POST("api/steps/find/v2")
    fun fetchServerSteps(@Body body: RequestBody): Observable<NetResult<ServerStep>>

    /**
     * 获取服务器目标数据信息
     */
    @Headers("Domain-Name-Type: HEALTH")
    @POST("api/target/find")
    fun fetchDailyTarget(@Body requestBody: RequestBody): Observable<NetResult<DailyTargetBean>>
}
