/*
 * Exposes the real-name verification calls to the UI as LiveData of Resource results. Each method
 * asks IVerifyRepository for the request and hands it to ProtocolHelper.runIfNotRunning under a
 * fixed string key. No state is kept besides the two injected collaborators, so the methods can be
 * called in any order. Two flows sit side by side: verifyWithNameCard and deleteRealNameInfo take
 * a captcha ticket plus width and height, while addRealNameInfo and clearRealNameInfo take a
 * ticketNo instead.
 */
package com.platform.usercenter.verify.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.platform.usercenter.basic.core.mvvm.ProtocolHelper
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.verify.data.request.AddRealNameInfoBean
import com.platform.usercenter.verify.data.request.AuthenticationConfigListBean
import com.platform.usercenter.verify.data.request.CheckUserVerifyStatusBean
import com.platform.usercenter.verify.data.request.ClearRealNameInfoBean
import com.platform.usercenter.verify.data.request.DeleteVerifyRealNameBean
import com.platform.usercenter.verify.data.request.VerifyRealNameBean
import com.platform.usercenter.verify.repository.IVerifyRepository
import javax.inject.Inject

/**
 * 实名认证相关接口
 */
class VerifyViewModel @Inject constructor(
    private var mRepository: IVerifyRepository,
    private var mProtocolHelper: ProtocolHelper
) : ViewModel() {

    /**
     * 设置实名信息
     */
    fun verifyWithNameCard(
        userToken: String?,
        captchaTicket: String?,
        idNumber: String?,
        realName: String?,
        width: String?,
        height: String?
    ): LiveData<Resource<VerifyRealNameBean.AuthWithNameCardRes>> {
        // The repository call is an argument, so Kotlin evaluates it before runIfNotRunning runs.
        // The key only names the operation and carries none of the user values.
        return mProtocolHelper.runIfNotRunning(
            "verifyWithNameCard",
            mRepository.verifyWithNameCard(
                userToken,
                captchaTicket,
                idNumber,
                realName,
                width,
                height
            )
        )
    }

    /**
     * 解绑实名信息
     */
    fun deleteRealNameInfo(
        userToken: String?,
        realName: String?,
        idNumber: String?,
        captchaTicket: String?,
        width: String?,
        height: String?
    ): LiveData<Resource<DeleteVerifyRealNameBean.AuthRealNameDeleteResult>> {
        return mProtocolHelper.runIfNotRunning(
            "deleteRealNameInfo",
            mRepository.deleteRealNameInfo(
                userToken,
                realName,
                idNumber,
                captchaTicket,
                width,
                height
            )
        )
    }

    /**
     * 查询实名信息
     *
     * @param userToken 用户令牌
     */
    fun checkRealNameVerifyStatus(
        userToken: String?
    ): LiveData<Resource<CheckUserVerifyStatusBean.UserVerifyStatusResponse>> {
        return mProtocolHelper.runIfNotRunning(
            "checkRealNameVerifyStatus",
            mRepository.checkRealNameVerifyStatus(userToken)
        )
    }

    /**
     * Loads the authentication configuration list. It takes no user input, so every call passes
     * the same request under the key getAuthenticationConfigList, which differs from the method
     * name.
     */
    fun authenticationConfigList(): LiveData<Resource<AuthenticationConfigListBean.Result>> {
        return mProtocolHelper.runIfNotRunning(
            "getAuthenticationConfigList",
            mRepository.authenticationConfigList()
        )
    }

    /**
     * 实名认证
     */
    fun addRealNameInfo(
        ticketNo: String?,
        userToken: String?,
        idNumber: String?,
        realName: String?
    ): LiveData<Resource<AddRealNameInfoBean.AuthWithNameCardRes>> {
        // The keys here and below, newVerifyWithNameCard and newDeleteRealNameInfo, are not the
        // method names, so searching by method name will not find them.
        return mProtocolHelper.runIfNotRunning(
            "newVerifyWithNameCard",
            mRepository.addRealNameInfo(ticketNo, userToken, idNumber, realName)
        )
    }

    /**
     * 取消实名认证
     */
    fun clearRealNameInfo(
        ticketNo: String?,
        userToken: String?
    ): LiveData<Resource<ClearRealNameInfoBean.AuthRealNameDeleteResult>> {
        return mProtocolHelper.runIfNotRunning(
            "newDeleteRealNameInfo",
            mRepository.clearRealNameInfo(ticketNo, userToken)
        )
    }
}
