/*
 * Turns callback-style account SDK calls into suspend functions that return one result. Each
 * function suspends with suspendCoroutine, starts one request on OppoAccountSdkHelper.accountSdk,
 * and resumes from inside that request's callback with the response or a value built from it. No
 * state is kept between calls, so each call makes a fresh request. getAccountInfo chains two SDK
 * calls, going on to reqSignInAccount when the first reply is unusable.
 */
package com.lanmenix.iot.account.internal

import com.heytap.msp.account.bean.AccountRequest
import com.heytap.msp.bean.BizResponse
import com.heytap.msp.sdk.base.callback.Callback
import com.heytap.usercenter.accountsdk.model.SignInAccount
import com.nearme.aidl.UserEntity
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * OppoAccountSdk原生api协程进一步封装成一步api
 */
internal class OppoAccountSdkInterfaceWrapper {

    companion object {
        /**
         * 登出账号, AccountSdk.logout cb
         */
        internal suspend fun logout(): Boolean {
            // The coroutine stays suspended until the SDK invokes this callback.
            return suspendCoroutine { continuation ->
                LogUtil.debug("AccountSdk start logout", LogPath.logDir)
                OppoAccountSdkHelper.accountSdk.logout(object : Callback<BizResponse<Boolean>> {
                    override fun callback(response: BizResponse<Boolean>) {
                        // Only code 0 counts as success, so a code of 1 gives false; the Boolean
                        // data in the response is not read.
                        val isLogoutSuccess = response.code == 0
                        LogUtil.debug("AccountSdk logout result $isLogoutSuccess", LogPath.logDir)
                        continuation.resume(isLogoutSuccess)
                    }
                })
            }
        }

        /**
         * 获取登录内容, AccountSdk.reqToken cb
         */
        internal suspend fun login(): BizResponse<UserEntity>? {
            // The whole BizResponse is handed back unchanged, so callers check its code and data
            // themselves.
            return suspendCoroutine { continuation ->
                OppoAccountSdkHelper.accountSdk.reqToken(
                    AccountRequest().apply { setShowOPLogin(false) },
                    object : Callback<BizResponse<UserEntity>> {
                        override fun callback(response: BizResponse<UserEntity>?) {
                            // Only the response code is logged, not the user entity.
                            LogUtil.debugCallerAndSave("outsdk--login--info--${response?.code}", LogPath.logDir)
                            // A null response is returned as null.
                            continuation.resume(response)
                        }
                    })
            }
        }

        /**
         * 后台校订账号信息, AccountSdk.reqReSignIn cb
         */
        internal suspend fun refreshAccountInfoFromServer(): BizResponse<UserEntity>? {
            // Same shape as login, but nothing is logged.
            return suspendCoroutine { continuation ->
                OppoAccountSdkHelper.accountSdk.reqReSignIn(object : Callback<BizResponse<UserEntity>> {
                    override fun callback(response: BizResponse<UserEntity>?) {
                        // As in login, a null response is returned as null.
                        continuation.resume(response)
                    }
                })
            }
        }

        /**
         * 获取账号信息(必要时将自动刷新内容), AccountSdk.getSignInAccount/AccountSdk.reqSignInAccount cb
         */
        internal suspend fun getAccountInfo(): BizResponse<SignInAccount>? {
            // 先读取账号信息, 无结果或返回 2001 时再通过 reqSignInAccount 请求
            return suspendCoroutine { continuation ->
                OppoAccountSdkHelper.accountSdk.getSignInAccount(object : Callback<BizResponse<SignInAccount>> {
                    override fun callback(response: BizResponse<SignInAccount>?) {
                        LogUtil.debug("getAccountInfo AccountSdk.getSignInAccount result --> ${response?.code}", LogPath.logDir)
                        // With a null response or code 2001, this callback does not resume; the
                        // result of the second request, possibly null, becomes the return value.
                        if (response == null || response.code == 2001) {
                            OppoAccountSdkHelper.accountSdk.reqSignInAccount(object : Callback<BizResponse<SignInAccount>> {
                                override fun callback(response: BizResponse<SignInAccount>?) {
                                    LogUtil.debug("getAccountInfo AccountSdk.reqSignInAccount result --> ${response?.code}", LogPath.logDir)
                                    continuation.resume(response)
                                }
                            })
                        } else if (response.code == 20510) { // 只保留错误码和错误信息
                            // The new response carries only code and message, so its data stays at
                            // the default of a fresh BizResponse.
                            val bizResponse = BizResponse<SignInAccount>()
                            bizResponse.code = response.code
                            bizResponse.message = response.message
                            continuation.resume(bizResponse)
                        } else {
                            // Any other code, success included, passes through as received.
                            continuation.resume(response)
                        }
                    }
                })
            }
        }
    }
}
