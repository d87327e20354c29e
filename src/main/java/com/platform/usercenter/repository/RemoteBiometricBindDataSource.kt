/*
 * Wraps the Retrofit BiometricApi calls for batch and single bind checks, binding, unbinding and
 * biometric login. Each method builds its request object inside createCall of an anonymous
 * BaseApiResponse subclass and returns that wrapper's LiveData. Only the login call uses the
 * error-aware base class, and it merges the extra error data into the returned UserInfo before
 * callers see it.
 */
package com.platform.usercenter.repository

import androidx.lifecycle.LiveData
import com.platform.usercenter.api.BiometricApi
import com.platform.usercenter.basic.core.mvvm.ApiResponse
import com.platform.usercenter.basic.core.mvvm.BaseApiResponse
import com.platform.usercenter.basic.core.mvvm.BaseApiResponseAndErrorData
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.basic.core.mvvm.CoreResponseAndError
import com.platform.usercenter.core.protocol.BaseUserInfoError
import com.platform.usercenter.data.SecondRedirectUrlErrorData
import com.platform.usercenter.data.UserInfo
import com.platform.usercenter.data.request.BiometricBatchQueryBind
import com.platform.usercenter.data.request.BiometricBind
import com.platform.usercenter.data.request.BiometricCheckBind
import com.platform.usercenter.data.request.BiometricLogin
import com.platform.usercenter.data.request.BiometricUnBind
import javax.inject.Inject
import retrofit2.Retrofit

class RemoteBiometricBindDataSource @Inject constructor(private val retrofit: Retrofit) {

    /**
     * Retrofit creates the API proxy on first access, and every call in this class then reuses it.
     * It is internal, so other code in the module reaches the same instance.
     */
    internal val mApi: BiometricApi by lazy {
        retrofit.create(BiometricApi::class.java) }

    /**
     * The whole array of content strings goes into one batch request, which returns one response
     * list for all entries.
     */
    fun batchQueryBindStatus(content: Array<String>): LiveData<CoreResponse<BiometricBatchQueryBind.ResponseList>> {
        return object : BaseApiResponse<BiometricBatchQueryBind.ResponseList>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponse<BiometricBatchQueryBind.ResponseList>>> {
                val request = BiometricBatchQueryBind.Request(content)
                return mApi.batchQueryBindStatus(request)
            }
        }.asLiveData()
    }

    /**
     * The token is sent as the only field of the check request.
     */
    fun checkBindStatus(token: String): LiveData<CoreResponse<BiometricCheckBind.Response>> {
        return object : BaseApiResponse<BiometricCheckBind.Response>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponse<BiometricCheckBind.Response>>> {
                val request = BiometricCheckBind.Request(token)
                return mApi.checkBindStatus(request)
            }
        }.asLiveData()
    }

    /**
     * All four strings go into the request exactly as given, because this class does not encode or
     * transform them.
     */
    fun biometricBind(encryptLicense: String, encryptKey: String, iv: String, userToken: String): LiveData<CoreResponse<BiometricBind.Response>> {
        return object : BaseApiResponse<BiometricBind.Response>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponse<BiometricBind.Response>>> {
                val request = BiometricBind.Request(encryptLicense, encryptKey, iv, userToken)
                return mApi.biometricBind(request)
            }
        }.asLiveData()
    }

    fun biometricUnBind(userToken: String): LiveData<CoreResponse<BiometricUnBind.Response>> {
        return object : BaseApiResponse<BiometricUnBind.Response>() {
            override fun createCall(): LiveData<ApiResponse<CoreResponse<BiometricUnBind.Response>>> {
                val request = BiometricUnBind.Request(userToken)
                return mApi.biometricUnBind(request)
            }
        }.asLiveData()
    }

    /**
     * Uses BaseApiResponseAndErrorData, so the raw response carries a SecondRedirectUrlErrorData
     * part besides the UserInfo.
     */
    fun biometricLogin(processToken: String, ticketNo: String, captchaCode: String, ivStr: String, encryptLicense: String, encryptKey: String, userId: String): LiveData<CoreResponse<UserInfo>> {
        return object : BaseApiResponseAndErrorData<UserInfo, SecondRedirectUrlErrorData>() {

            override fun createCall(): LiveData<ApiResponse<CoreResponseAndError<UserInfo, SecondRedirectUrlErrorData>>> {
                return mApi.biometricLogin(BiometricLogin.Request(processToken, ticketNo, captchaCode, ivStr, encryptLicense, encryptKey, userId))
            }

            /**
             * Converts the two-part response into a plain CoreResponse of UserInfo through
             * BaseUserInfoError.create, and the override below decides how the error part is
             * folded in.
             */
            override fun parseCoreResponse(response: CoreResponseAndError<UserInfo, SecondRedirectUrlErrorData>?): CoreResponse<UserInfo>? {
                return object : BaseUserInfoError<SecondRedirectUrlErrorData>() {
                    /**
                     * Stores the error data in the result's mSecondRedirectUrlErrorData and
                     * returns that same UserInfo object, so callers read the redirect error from
                     * the user info.
                     */
                    override fun errorData(result: UserInfo, error: SecondRedirectUrlErrorData): UserInfo {
                        result.mSecondRedirectUrlErrorData = error
                        return result
                    }
                }.create(response)
            }
        }.asLiveData()
    }
}
