/*
 * Declares the Retrofit endpoints for step data: batch upload, range and single-day queries, and
 * day and month status summaries. All are POSTs with a body built by the caller and the HEALTH
 * value of the Domain-Name-Type header.
 */
package com.lanmenix.iot.common.api.step

import com.lanmenix.iot.common.model.ServerDetailStep
import com.lanmenix.iot.common.model.ServerDetailStepMonth
import com.lanmenix.iot.common.model.ServerStep
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.vo.GoalCompleVo

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface StepDataApi {

    /**
     * 批量上传计步数据
     */
    @POST("api/steps/upload")
    @Headers("Domain-Name-Type: HEALTH")
    fun uploadSteps(@Body body: RequestBody): Observable<NetResult<String>>


    /**
     * getStepGoals below posts to this same path, so the one response is parsed either as
     * ServerStep or as GoalCompleVo, depending on which method is called.
     */
    @POST("api/steps/get/v2")
    @Headers("Domain-Name-Type: HEALTH")
    fun getSteps(@Body body: RequestBody): Observable<NetResult<MutableList<ServerStep>>>


    @POST("api/steps/find/v2")
    @Headers("Domain-Name-Type: HEALTH")
    fun findStep(@Body body: RequestBody): Observable<NetResult<ServerStep>>


    /**
     * 与 getSteps 同一接口，结果按目标完成情况解析
     */
    @POST("api/steps/get/v2")
    @Headers("Domain-Name-Type: HEALTH")
    fun getStepGoals(@Body body: RequestBody): Observable<NetResult<MutableList<GoalCompleVo>>>


    /**
     * StepDataApiHelper sends the day and month status calls the same start/end body. They differ
     * only in path and response model.
     */
    @POST("api/steps/status/days/v2")
    @Headers("Domain-Name-Type: HEALTH")
    fun getStepDayStatus(@Body body: RequestBody): Observable<NetResult<ServerDetailStep>>


    @POST("api/steps/status/months/v2")
    @Headers("Domain-Name-Type: HEALTH")
    fun getStepMonthStatus(@Body body: RequestBody): Observable<NetResult<ServerDetailStepMonth>>


}
