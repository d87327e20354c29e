/*
 * Exposes verification network calls and an environment-info gather to the UI as LiveData, using
 * an injected repository and ProtocolHelper. Each request method builds the repository's LiveData
 * and passes it to ProtocolHelper.runIfNotRunning under a key equal to the method's own name, so
 * repeated calls of one method share one key. gatherInfo instead returns a ComputableLiveData
 * whose value comes from RiskProbe.a on the application context.
 */
package com.platform.usercenter.sdk.verifysystembasic.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.oplus.omes.orp.envcheck.RiskProbe
import com.platform.usercenter.BaseApp
import androidx.lifecycle.ComputableLiveData
import com.platform.usercenter.basic.core.mvvm.ProtocolHelper
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.sdk.verifysystembasic.data.CountriesInfoResult
import com.platform.usercenter.sdk.verifysystembasic.data.SupportCountriesResult
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetBusinessUrlProtocol
import com.platform.usercenter.sdk.verifysystembasic.data.request.GetCaptchaHtml
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyCompleteBean
import com.platform.usercenter.sdk.verifysystembasic.data.request.VerifyConfigBean
import com.platform.usercenter.sdk.verifysystembasic.repository.IVerifySysBasicRepository

import javax.inject.Inject

class VerifySysBasicViewModel @Inject constructor(
    private var mRepository: IVerifySysBasicRepository,
    private var mProtocolHelper: ProtocolHelper,
) : ViewModel() {

    fun queryVerifyClientConfig(
        mspKey: String?,
        mspSecret: String?,
        appId: String?,
        businessId: String?,
        deviceId: String?,
        ssoId: String?,
        userToken: String?,
        processToken: String?,
        captchaCode: String?,
        checkEnvStr: String?,
        validateSdkVersion: String
    ): LiveData<Resource<VerifyConfigBean.Result>> {
        // The repository call is evaluated before runIfNotRunning receives the key, so a new
        // repository LiveData is built on every call, whatever runIfNotRunning then does with it.
        return mProtocolHelper.runIfNotRunning("queryVerifyClientConfig",
                            mRepository.queryVerifyClientConfig(
                                mspKey,
                                mspSecret,
                                appId,
                                businessId,
                                deviceId,
                                ssoId,
                                userToken,
                                processToken,
                                captchaCode,
                                checkEnvStr
                            ))
    }

    /**
     * The key is a constant, so the userToken and type values play no part in it.
     */
    fun queryChildAccountUrl(userToken: String, type: String): LiveData<Resource<GetBusinessUrlProtocol.GetUrlResult>> {
        return mProtocolHelper.runIfNotRunning("queryChildAccountUrl",
                            mRepository.queryChildAccountUrl(userToken,type))
    }

    fun getCaptchaHtml(processToken: String): LiveData<Resource<GetCaptchaHtml.Result?>> {
        return mProtocolHelper.runIfNotRunning("getCaptchaHtml",
                            mRepository.getCaptchaHtml(processToken))
    }

    fun queryCountryInfo(): LiveData<Resource<CountriesInfoResult?>> {
        return mProtocolHelper.runIfNotRunning("queryCountryInfo",
                            mRepository.queryCountryInfo())
    }

    fun querySupportCountriesList(): LiveData<Resource<SupportCountriesResult>> {
        return mProtocolHelper.runIfNotRunning("querySupportCountriesList",
                            mRepository.querySupportCountriesList())
    }

    /**
     * The string is produced in compute, which ComputableLiveData runs when its liveData becomes
     * active, not when gatherInfo is called.
     */
    fun gatherInfo(): ComputableLiveData<String> {
        return object : ComputableLiveData<String>() {
            override fun compute(): String {
                val res = RiskProbe.a(BaseApp.mContext)
                //数据超过1MB时返回空串
                if ((res?.toByteArray(Charsets.UTF_8)?.size ?: 0) > 1024L shl 10) {
                    return ""
                }
                // A null result also comes back as an empty string, so observers never receive
                // null.
                return res ?: ""
            }
        }
    }

    fun completeVerifyInfo(
        mspKey: String?,
        mspSecret: String?,
        appId: String?,
        businessId: String?,
        deviceId: String?,
        userToken: String?,
        processToken: String?,
        captchaCode: String?,
        envStr: String?,
    ): LiveData<Resource<VerifyCompleteBean.Result>> {
        // The arguments are forwarded to the repository in the same order; unlike
        // queryVerifyClientConfig, there is no ssoId here.
        return mProtocolHelper.runIfNotRunning("completeVerifyInfo",
                            mRepository.completeVerifyInfo(
                                mspKey,
                                mspSecret,
                                appId,
                                businessId,
                                deviceId,
                                userToken,
                                processToken,
                                captchaCode,
                                envStr
                            ))
    }
}
