package com.lanmenix.iot.common.api.agps

import com.lanmenix.iot.common.model.AgpsBean
import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 描述：AGPS
 */
interface AgpsApi {
    /**
     * 检测AGPS更新
     */
    @Headers("Domain-Name-Type: OTA")
    @POST("api/agps/resource/check/update")
    fun checkAgpsUpdate(@Body body: RequestBody): Observable<NetResult<AgpsBean>>
}
