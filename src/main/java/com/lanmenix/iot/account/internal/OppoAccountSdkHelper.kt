/*
 * Exposes a shared sign-in SDK to the app as suspend functions that return AccountInfo and
 * NetResult values. Each public function runs init before it touches the SDK. init configures the
 * single SDK instance from the stored region and the helper's test-environment flag, using a
 * volatile flag and a class lock on the IO dispatcher. Login reaches the SDK through the interface
 * wrapper and then tries to replace its token-only result with full account details. SDK result
 * codes pass through as NetResult status and message, and 1001 marks a signed-out state.
 */
package com.lanmenix.iot.account.internal

import android.text.TextUtils
import com.heytap.msp.account.impl.AccountSdkImpl
import com.heytap.msp.sdk.account.AccountConfig
import com.heytap.msp.sdk.account.AccountSdkInterface
import com.heytap.usercenter.accountsdk.model.SignInAccount
import com.lanmenix.iot.account.AccountInfo
import com.lanmenix.iot.account.getHelperInstance
import com.lanmenix.iot.common.AppConfig
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.SPUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class OppoAccountSdkHelper {

    companion object {

        // The sign-in SDK (its stand-in): one shared instance, as the SDK's own facade holds
        val accountSdk: AccountSdkInterface = AccountSdkImpl()

        /**
         * Region used at the last init, compared with the stored "local_region" to detect a
         * change; empty until the first init.
         */
        private var region = ""

        /**
         * Test-mode flag captured at the last init, compared with the helper's current
         * isTestEnv().
         */
        private var testMode = false

        /**
         * Volatile so a caller on another thread sees a finished init without taking the lock; set
         * only after accountSdk.init returns.
         */
        @Volatile
        private var initialized = false

        suspend fun isLogin(): Boolean {
            init()
            return accountSdk.isLogin()
        }

        // With checkUpdate, the SDK is set up again when the stored region or the test mode changed since the last init
        private suspend fun init(checkUpdate: Boolean = false) {
            val context = LibApp.getContext()
            var needInit = false
            if (checkUpdate) {
                // Same "in" default as the init block, so an empty store compares equal to what
                // init would have recorded.
                val preRegion = SPUtils.get(context, "local_region", "in")
                if (!TextUtils.equals(region, preRegion)) {
                    needInit = true
                }
                // Checked only when the region is unchanged, since either difference alone forces
                // a new init.
                if (!needInit && testMode != getHelperInstance().isTestEnv()) {
                    needInit = true
                }
            }

            if (!initialized || needInit) {
                // Configuration runs on the IO dispatcher, and the class lock keeps two inits from
                // interleaving their region and testMode writes.
                withContext(Dispatchers.IO) {
                    synchronized(OppoAccountSdkHelper::class.java) {
                        val accountConfigBuilder = AccountConfig.Builder()
                        region = SPUtils.get(context, "local_region", "in")
                        testMode = getHelperInstance().isTestEnv()
                        // The country is upper-cased, so a stored "in" is sent as "IN".
                        accountConfigBuilder.setExp(AppConfig.isOverseas).setCountry(region.uppercase())
                        if (testMode) {
                            // Only test mode sets an environment; otherwise the builder's default
                            // stays.
                            accountConfigBuilder.setEnv(1)
                        }
                        accountSdk.init(context, accountConfigBuilder.build())
                        // If accountSdk.init throws, the flag stays false and the next call tries
                        // again.
                        initialized = true
                    }
                    // Callers wait 200 ms after every run of init, after the lock is released.
                    delay(200)
                }
            }
        }

        /**
         * Returns full account details when both steps succeed; if login succeeds but the detail
         * lookup fails, it returns the token-only result from loginByOppoSdk instead.
         */
        suspend fun login(): NetResult<AccountInfo> {
            init(true)
            val loginResult = loginByOppoSdk()
            if (loginResult.isSuccess) {
                val accountInfo = getAccountInfoWithCode()
                if (accountInfo.isSuccess) {
                    return accountInfo
                }
            }
            return loginResult
        }

        private suspend fun loginByOppoSdk(): NetResult<AccountInfo> {
            val response = OppoAccountSdkInterfaceWrapper.login()!!
            // A response with code 0 but an empty token falls through and is returned through
            // NetResult.of with code 0.
            if (response.code == 0 && !TextUtils.isEmpty(response.response?.authToken)) {
                val userId = response.response?.authToken
                val nickName = response.response?.username
                val accountInfo = NetResult.success<AccountInfo>()
                val info = AccountInfo(oppoToken = userId)
                info.userId = nickName
                accountInfo.data = info
                return accountInfo
            }
            return NetResult.of<AccountInfo>(response.code, response.message)
        }

        /**
         * Returns the wrapper's own logout result, unlike logoutNotSuspend, which calls the SDK
         * directly and drops it.
         */
        suspend fun logout(): Boolean {
            init()
            return withContext(Dispatchers.IO) {
                return@withContext OppoAccountSdkInterfaceWrapper.logout()
            }
        }

        suspend fun logoutNotSuspend() {
            init()
            withContext(Dispatchers.IO) {
                accountSdk.logout()
            }
        }

        suspend fun startSysAccountCenterActivity() {
            init()
            accountSdk.startAccountSettingsActivity()
        }

        /**
         * Null whenever getAccountInfoWithCode fails, including when the user is signed out.
         */
        suspend fun getAccountInfo() : AccountInfo? {
            return getAccountInfoWithCode().data
        }

        suspend fun getAccountInfoWithCode(): NetResult<AccountInfo> {
            init()
            val signInAccountRsp = OppoAccountSdkInterfaceWrapper.getAccountInfo()!!
            // There are four outcomes: no response gives the wrapper's code and message, signed in
            // gives mapped details, signed out gives 1001 "not login", and any exception is logged
            // and gives the wrapper's code and message.
            val accountInfo: NetResult<AccountInfo> =
                if (signInAccountRsp.response != null) {
                    try {
                        if (signInAccountRsp.response?.isLogin == true) {
                            // A response that is not a SignInAccount throws here and is handled by
                            // the catch below.
                            val signInAccount = signInAccountRsp.response as SignInAccount
                            val accountInfo = NetResult.success<AccountInfo>()
                            val info = AccountInfo(oppoToken = signInAccount.token)
                            info.nickname = signInAccount.userInfo.ssoid
                            info.userId = signInAccount.userInfo.userName
                            info.avatar = signInAccount.userInfo.avatarUrl
                            accountInfo.data = info
                            accountInfo
                        } else {
                            val accountInfo = NetResult.failure<AccountInfo>()
                            accountInfo.status = 1001
                            accountInfo.message = "not login"
                            accountInfo
                        }
                    } catch (ex: Exception) {
                        LogUtil.saveDebug("getAccountInfo exception ${ex.message}")
                        val accountInfo = NetResult.failure<AccountInfo>()
                        accountInfo.status = signInAccountRsp.code
                        accountInfo.message = signInAccountRsp.message
                        accountInfo
                    }
                } else {
                    val accountInfo = NetResult.failure<AccountInfo>()
                    accountInfo.status = signInAccountRsp.code
                    accountInfo.message = signInAccountRsp.message
                    accountInfo
                }
            return accountInfo
        }

        /**
         * The isLogin check also runs init. A signed-out user gets 1001 without a server call;
         * otherwise code 0 from the refresh maps to a success with no data.
         */
        suspend fun refreshAccount(): NetResult<String> {
            LogUtil.debugAndSave("refreshAccount -----------", LogPath.LOG_DIR)
            if(!OppoAccountSdkHelper.isLogin()) {
                return NetResult.of<String>(1001, "CODE_SYSTEM_ACCOUNT_NOT_LOGIN")
            }
            val response = withContext(Dispatchers.IO) {
                return@withContext OppoAccountSdkInterfaceWrapper.refreshAccountInfoFromServer()!!
            }
            LogUtil.debugAndSave("refreshAccount result ---> code=${response.code} message=${response.message}", LogPath.LOG_DIR)
            return if (response.code == 0) {
                NetResult.success()
            } else {
                NetResult.of<String>(response.code, response.message)
            }
        }
    }
}
