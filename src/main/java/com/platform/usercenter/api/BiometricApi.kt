/*
 * Declares Retrofit POST endpoints to bind, unbind, log in with, and check the binding status of
 * biometrics, each sending its request object as the body. Every call returns LiveData wrapping
 * ApiResponse, so callers observe the result, and Retrofit needs a LiveData call adapter for these
 * return types. Login alone returns CoreResponseAndError, typed with UserInfo and
 * SecondRedirectUrlErrorData, instead of CoreResponse.
 */
package com.platform.usercenter.api

import androidx.lifecycle.LiveData
import com.platform.usercenter.basic.core.mvvm.ApiResponse
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.basic.core.mvvm.CoreResponseAndError
import com.platform.usercenter.data.SecondRedirectUrlErrorData
import com.platform.usercenter.data.UserInfo
import com.platform.usercenter.data.request.BiometricBatchQueryBind
import com.platform.usercenter.data.request.BiometricBind
import com.platform.usercenter.data.request.BiometricCheckBind
import com.platform.usercenter.data.request.BiometricLogin
import com.platform.usercenter.data.request.BiometricUnBind
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * All five paths sit under api/v8.16/biometrics. Of the two status queries, one takes a
 * single-device request and the other a batch request whose response is a ResponseList.
 */
interface BiometricApi {

    /**
     * 指纹绑定
     */
    @POST("api/v8.16/biometrics/bind")
    fun biometricBind(@Body request: BiometricBind.Request): LiveData<ApiResponse<CoreResponse<BiometricBind.Response>>>

    /**
     * 指纹解绑
     */
    @POST("api/v8.16/biometrics/unbind")
    fun biometricUnBind(@Body request: BiometricUnBind.Request): LiveData<ApiResponse<CoreResponse<BiometricUnBind.Response>>>

    /**
     * 指纹登录接口
     */
    @POST("api/v8.16/biometrics/login")
    fun biometricLogin(@Body request: BiometricLogin.Request): LiveData<ApiResponse<CoreResponseAndError<UserInfo, SecondRedirectUrlErrorData>>>

    /**
     * 查询用户已绑定的受信设备列表--校验单台设备指纹绑定状态
     */
    @POST("api/v8.16/biometrics/check/binding-status")
    fun checkBindStatus(@Body request: BiometricCheckBind.Request): LiveData<ApiResponse<CoreResponse<BiometricCheckBind.Response>>>

    /**
     * 查询用户已绑定的受信设备列表--批量查询已绑定的指纹列表
     */
    @POST("api/v8.16/biometrics/batch/check/binding-status")
    fun batchQueryBindStatus(@Body request: BiometricBatchQueryBind.Request): LiveData<ApiResponse<CoreResponse<BiometricBatchQueryBind.ResponseList>>>

}
