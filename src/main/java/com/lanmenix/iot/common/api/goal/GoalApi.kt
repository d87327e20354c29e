/*
 * Retrofit interface for saving and fetching a goal record. Both calls POST a body the caller
 * builds and carry the HEALTH Domain-Name-Type header. Responses come wrapped in NetResult: a
 * String for save, a GoalDomain for fetch.
 */
package com.lanmenix.iot.common.api.goal

import com.lanmenix.iot.common.domain.GoalDomain
import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface GoalApi {
    /**
     * 设置目标
     */
    @Headers("Domain-Name-Type: HEALTH")
    @POST("api/target/save")
    fun setGoal(@Body body: RequestBody): Observable<NetResult<String>>

    /**
     * 获取目标
     */
    @Headers("Domain-Name-Type: HEALTH")
    @POST("api/target/get")
    fun getGoal(@Body body: RequestBody): Observable<NetResult<GoalDomain>>
}
