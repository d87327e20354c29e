/*
 * Declares the Retrofit endpoints that read a user's settings and add or update device entries.
 * Each endpoint carries the USER value of the Domain-Name-Type header.
 */
package com.lanmenix.iot.common.api.settings

import com.lanmenix.iot.common.model.settings.UserSettingsBean
import com.lanmenix.iot.common.network.NetResult

import io.reactivex.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Both POST methods take a RequestBody that the caller builds. addDevice parses its payload as
 * Any, while updateDevice parses it back as a UserSettingsBean.
 */
interface UserSettingsApi {


    /**
     * 获取用户设置信息
     */
    @Headers("Domain-Name-Type: USER")
    @GET("api/usersetting/get")
    fun getUserSettings(): Observable<NetResult<UserSettingsBean>>


    /**
     * 新增设备信息
     */
    @Headers("Domain-Name-Type: USER")
    @POST("api/usersetting/device/add")
    fun addDevice(@Body string: RequestBody): Observable<NetResult<Any>>


    /**
     * 更新设备信息
     */
    @Headers("Domain-Name-Type: USER")
    @POST("api/usersetting/device/update")
    fun updateDevice(@Body string: RequestBody): Observable<NetResult<UserSettingsBean>>


}
