/*
 * Declares a single Retrofit endpoint that posts a request body to fetch a personal data record,
 * tagged with the USER domain type.
 */
package com.lanmenix.link.api.personal

import com.lanmenix.iot.common.model.PersonalDataRecord
import com.lanmenix.iot.common.network.NetResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface PersonalApi {

    /**
     * 获取个人数据记录
     */
    @Headers("Domain-Name-Type: USER")
    @POST("api/data/num/get")
    fun getPersonalData(@Body body: RequestBody): Observable<NetResult<PersonalDataRecord>>

}
