/*
 * Exposes each real-name verification request as a LiveData of Resource, and every method is built
 * the same way. Each one creates an anonymous BaseProtocolNoTokenHandle whose createCall forwards
 * the method's arguments to RemoteVerifyDataSource. That handle is wrapped in BaseNetworkBound,
 * and asLiveData gives the stream the caller observes. The only state is the injected remote
 * source, which is reached only inside createCall, the hook BaseNetworkBound calls.
 */
package com.platform.usercenter.verify.repository

import androidx.lifecycle.LiveData
import com.platform.usercenter.basic.core.mvvm.BaseNetworkBound
import com.platform.usercenter.basic.core.mvvm.CoreResponse
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolNoTokenHandle
import com.platform.usercenter.verify.data.request.AddRealNameInfoBean
import com.platform.usercenter.verify.data.request.AuthenticationConfigListBean
import com.platform.usercenter.verify.data.request.CheckUserVerifyStatusBean
import com.platform.usercenter.verify.data.request.ClearRealNameInfoBean
import com.platform.usercenter.verify.data.request.DeleteVerifyRealNameBean
import com.platform.usercenter.verify.data.request.VerifyRealNameBean
import com.platform.usercenter.verify.repository.remote.RemoteVerifyDataSource
import javax.inject.Inject

/**
 * Takes the remote data source through constructor injection. Every request method goes through
 * mRemote, and the class keeps no other fields.
 */
class VerifyRepository @Inject constructor(private var mRemote: RemoteVerifyDataSource) : IVerifyRepository {

    override fun verifyWithNameCard(
        userToken: String?,
        captchaTicket: String?,
        idNumber: String?,
        realName: String?,
        width: String?,
        height: String?
    ): LiveData<Resource<VerifyRealNameBean.AuthWithNameCardRes>> {
        return BaseNetworkBound(object :
                BaseProtocolNoTokenHandle<VerifyRealNameBean.AuthWithNameCardRes>() {
            override fun createCall(): LiveData<CoreResponse<VerifyRealNameBean.AuthWithNameCardRes?>> {
                // The remote call takes captchaTicket before userToken, which is the reverse of
                // this method's own parameter order. Every argument is a String?, so the compiler
                // would not catch a swapped pair.
                return mRemote.verifyWithNameCard(captchaTicket, userToken, idNumber, realName, width, height)
            }
        }).asLiveData()
    }

    override fun addRealNameInfo(
        ticketNo: String?,
        userToken: String?,
        idNumber: String?,
        realName: String?
    ): LiveData<Resource<AddRealNameInfoBean.AuthWithNameCardRes>> {
        return BaseNetworkBound(object :
                BaseProtocolNoTokenHandle<AddRealNameInfoBean.AuthWithNameCardRes>() {
            override fun createCall(): LiveData<CoreResponse<AddRealNameInfoBean.AuthWithNameCardRes?>> {
                // Arguments go through in the declared order, with ticketNo first, so the order
                // matches the remote signature.
                return mRemote.addRealNameInfo(ticketNo, userToken, idNumber, realName)
            }
        }).asLiveData()
    }

    override fun deleteRealNameInfo(
        userToken: String?,
        realName: String?,
        idNumber: String?,
        captchaTicket: String?,
        width: String?,
        heigh: String?
    ): LiveData<Resource<DeleteVerifyRealNameBean.AuthRealNameDeleteResult>> {
        return BaseNetworkBound(object :
                BaseProtocolNoTokenHandle<DeleteVerifyRealNameBean.AuthRealNameDeleteResult>() {
            override fun createCall(): LiveData<CoreResponse<DeleteVerifyRealNameBean.AuthRealNameDeleteResult?>> {
                // Unlike verifyWithNameCard, this call passes userToken first and the captcha
                // ticket fourth. The parameter is named heigh and is forwarded as it stands.
                return mRemote.deleteRealNameInfo(userToken, realName, idNumber, captchaTicket, width, heigh)
            }
        }).asLiveData()
    }

    override fun clearRealNameInfo(ticketNo: String?,
                                   userToken: String?): LiveData<Resource<ClearRealNameInfoBean.AuthRealNameDeleteResult>> {
        return BaseNetworkBound(object :
                BaseProtocolNoTokenHandle<ClearRealNameInfoBean.AuthRealNameDeleteResult>() {
            override fun createCall(): LiveData<CoreResponse<ClearRealNameInfoBean.AuthRealNameDeleteResult?>> {
                // Forwards the ticket first and then the token, matching the parameter order.
                return mRemote.clearRealNameInfo(ticketNo,userToken)
            }
        }).asLiveData()
    }

    override fun checkRealNameVerifyStatus(userToken: String?)
            : LiveData<Resource<CheckUserVerifyStatusBean.UserVerifyStatusResponse>> {
        return BaseNetworkBound(object :
                BaseProtocolNoTokenHandle<CheckUserVerifyStatusBean.UserVerifyStatusResponse>() {
            override fun createCall(): LiveData<CoreResponse<CheckUserVerifyStatusBean.UserVerifyStatusResponse?>> {
                // The token is the only input, and it is passed on unchanged, including null.
                return mRemote.checkRealNameVerifyStatus(userToken)
            }
        }).asLiveData()
    }

    /**
     * Takes no token or other arguments, so the request depends only on what
     * RemoteVerifyDataSource itself supplies.
     */
    override fun authenticationConfigList():LiveData<Resource<AuthenticationConfigListBean.Result>>{
        return BaseNetworkBound(object :
                BaseProtocolNoTokenHandle<AuthenticationConfigListBean.Result>(){
            override fun createCall(): LiveData<CoreResponse<AuthenticationConfigListBean.Result?>> {
                return mRemote.authenticationConfigList()
            }

        }).asLiveData()
    }

}
