package com.lanmenix.iot.common.api.bodyfatscale

import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 描述：体脂秤用户数据API Api
 */
interface WeightDataApi {
    // 体脂秤体重数据
    @Headers("Domain-Name-Type: WEIGHT")
    @POST("weight_service/bulletinBoard/getWeightDaily")
    fun getWeightDaily(@Body body: RequestBody): Observable<NetResult<String>>
}
