/*
 * Declares the Retrofit endpoints for sport records: paged listing, lookup and deletion by id,
 * batch upload, a summary and a daily report. Every method POSTs a RequestBody built by the caller
 * and carries the HEALTH value of the Domain-Name-Type header. Only getSportList also adds query
 * parameters.
 */
package com.lanmenix.iot.common.api.sport

import com.lanmenix.iot.common.model.sport.SportCardBean
import com.lanmenix.iot.common.model.sport.SportDetailBean
import com.lanmenix.iot.common.model.sport.SportTotalInfoBean
import com.lanmenix.iot.common.network.NetResult

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * In getSportList, Retrofit appends start, lastId and pageSize to the URL as query parameters
 * alongside the body. A null start or lastId is left out of the query, but pageSize is a non-null
 * Int and is always sent. The day report path begins with api/sport/, while the others begin with
 * api/sports/.
 */
interface SportDataApi {

    /**
     * 服务器查找运动记录
     * @param body map 需要 sourceMac、start、pageSize，lastId 可选
     */
    @POST("api/sports/get")
    @Headers("Domain-Name-Type: HEALTH")
    fun getSportList(@Query("start") start: String?, @Query("lastId") lastId: String?, @Query("pageSize") pageSize: Int, @Body body: RequestBody): Observable<NetResult<MutableList<SportDetailBean>>>

    /**
     * 通过ID查找运动详情
     */
    @POST("api/sports/find")
    @Headers("Domain-Name-Type: HEALTH")
    fun findSport(@Body body: RequestBody): Observable<NetResult<SportDetailBean>>

    /**
     * 通过ID删除运动详情
     */
    @POST("api/sports/destroy")
    @Headers("Domain-Name-Type: HEALTH")
    fun destroySport(@Body body: RequestBody): Observable<NetResult<String>>


    /**
     * 批量上传运动
     */
    @POST("api/sports/upload")
    @Headers("Domain-Name-Type: HEALTH")
    fun uploadSport(@Body body: RequestBody): Observable<NetResult<String>>


    /**
     * 获取运动汇总信息
     */
    @POST("api/sports/summary/get")
    @Headers("Domain-Name-Type: HEALTH")
    fun getSportSummary(@Body body: RequestBody): Observable<NetResult<SportTotalInfoBean>>


    /**
     * 获取运动日报数据
     */
    @POST("api/sport/report/day")
    @Headers("Domain-Name-Type: HEALTH")
    fun getSportDayReport(@Body body: RequestBody): Observable<NetResult<SportCardBean>>

}
