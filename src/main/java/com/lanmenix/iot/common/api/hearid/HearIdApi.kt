/*
 * Retrofit interface for the auditory report endpoints: upload, fetch and delete. Each is a POST
 * with a caller-built body and the HEALTH Domain-Name-Type header. Fetch returns a NetResult list
 * of DetectionInfoBean, and the other two return a NetResult String.
 */
package com.lanmenix.iot.common.api.hearid

import com.lanmenix.iot.common.model.hearid.DetectionInfoBean
import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface HearIdApi {

    /**
     * 上传报告
     */
    @Headers("Domain-Name-Type: HEALTH")
    @POST("api/auditory/upload")
    fun uploadDetections(@Body reqBody: RequestBody): Observable<NetResult<String>>

    /**
     * 获取报告
     */
    @Headers("Domain-Name-Type: HEALTH")
    @POST("api/auditory/get")
    fun getDetections(@Body reqBody: RequestBody): Observable<NetResult<List<DetectionInfoBean>>>

    /**
     * 删除报告
     */
    @Headers("Domain-Name-Type: HEALTH")
    @POST("api/auditory/delete")
    fun deleteDetections(@Body reqBody: RequestBody): Observable<NetResult<String>>
}
