/*
 * Retrofit interface that form-posts regionCode and id to api/v2/app/find and emits the reply as
 * an Observable of NetResult<String>.
 */
package com.lanmenix.iot.common.api.store

import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Headers
import retrofit2.http.POST

interface StoreApi {

    //查询站点状态
    @Headers("Domain-Name-Type: LOG")
    @FormUrlEncoded
    @POST("api/v2/app/find")
    fun requestStoreStatus(
        @Field("regionCode") region : String,
        @Field("id") id: String = "10000"
    ): Observable<NetResult<String>>


}
