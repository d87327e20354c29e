/*
 * Retrofit declarations for the sport leaderboard. Every call is a POST with a caller-built body
 * and the Domain-Name-Type: HEALTH header.
 */
package com.lanmenix.link.location.api

import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.link.location.datamodel.RankingBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 运动排行榜
 */
interface SportLeadBoardDataApi {

    @POST("api/sport/rank/get")
    @Headers("Domain-Name-Type: HEALTH")
    fun getLeaderBoard(@Body requestBody: RequestBody): Observable<NetResult<MutableList<RankingBean>>>

    /**
     * Updating the city answers with a String and closing answers with a Boolean, both inside
     * NetResult.
     */
    @POST("api/userbody/update/city")
    @Headers("Domain-Name-Type: HEALTH")
    fun updateCity(@Body requestBody: RequestBody): Observable<NetResult<String>>

    @POST("api/sport/rank/close")
    @Headers("Domain-Name-Type: HEALTH")
    fun closeLeaderBoard(@Body requestBody: RequestBody): Observable<NetResult<Boolean>>
}
