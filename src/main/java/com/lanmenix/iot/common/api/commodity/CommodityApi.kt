package com.lanmenix.iot.common.api.commodity

import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 描述：商品服务
 */
interface CommodityApi {

    /**
     * 获取商品列表
     */
    @Headers("Domain-Name-Type: OTA")
    @POST("api/device/goods/list/v2")
    fun getGoodsList(@Body body: RequestBody): Observable<NetResult<String>>
}
