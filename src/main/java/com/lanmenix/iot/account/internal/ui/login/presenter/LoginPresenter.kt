/*
 * Runs a two-step login against the account server: it first authenticates with a session id or
 * token, then fetches the user profile and saves it locally. Both public entry points go through
 * loginToLinkServer, which calls authToServerLink and runs loginWithSdk only if authentication
 * succeeded. A failure in either step records errorCode and errorMessage, which onLoginFailed then
 * reports to the view. The cancelled flag, set by cancel, blocks only the view callbacks; logging,
 * cookie clearing, event posts and listener notifications still run.
 */
package com.lanmenix.iot.account.internal.ui.login.presenter

import android.os.Bundle
import android.text.TextUtils
import com.lanmenix.iot.account.getHelperInstance
import com.lanmenix.iot.account.internal.RealAccountHelper
import com.lanmenix.iot.account.internal.api.login.LoginApiHelper
import com.lanmenix.iot.account.internal.api.mineinfo.MineInfoApiHelper
import com.lanmenix.iot.account.internal.bean.AccountServerBean
import com.lanmenix.iot.account.internal.ui.login.view.ILoginView
import com.lanmenix.iot.account.internal.utils.AccountListenerManager
import com.lanmenix.iot.account.internal.utils.AccountUtils
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper
import com.lanmenix.iot.common.domain.UserInfoDomain
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage
import com.lanmenix.iot.common.ext.rx.await
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.statistics.StatisticsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal open class LoginPresenter(private val view: ILoginView) : ILoginPresenter {

    /**
     * Status of the most recent failed step. A successful step leaves it unchanged, so it is
     * meaningful only after a failure.
     */
    private var errorCode = 0
    private var errorMessage = ""
    private var cancelled = false

    // Logs in with an H5 session id; no token is passed here.
    override suspend fun loginWithToken(sessionId: String) {
        loginToLinkServer(sessionId, "")
        reportLoginWay("h5")
    }

    /**
     * Token entry point: passes an empty session id, returns whether both steps succeeded, and
     * reports the way "sdk" whatever the outcome.
     */
    suspend fun loginToLinkServerByToken(token: String): Boolean {
        val result = loginToLinkServer("", token)
        LogUtil.saveObjectToFile("loginToLinkServerByToken  -- $result")
        reportLoginWay("sdk")
        return result
    }

    private suspend fun loginToLinkServer(sessionId: String, token: String): Boolean {
        val authResult = this.authToServerLink(sessionId, token)
        // Short-circuits, so after a failed authentication errorCode still holds the
        // authentication status rather than a profile-fetch status.
        val loginResult = if (authResult) loginWithSdk() else false
        LogUtil.saveObjectToFile("loginToLinkServer $loginResult")
        // On success, account info is reset and clearSdkSession posts the login events and
        // notifies the view. On failure, cookies are cleared and logout listeners are notified.
        if (loginResult) {
            (getHelperInstance() as RealAccountHelper).resetAccountInfo()
            clearSdkSession()
        } else {
            onLoginFailed()
        }

        return loginResult
    }

    private suspend fun authToServerLink(sessionId: String, accessToken: String): Boolean {
        // Any exception from the request or from await becomes a failed NetResult carrying the
        // exception message, so this method returns false instead of throwing.
        val result: NetResult<String> = try {
            LoginApiHelper.loginWithSession(sessionId, accessToken).await()
        } catch (e: Exception) {
            NetResult.withMessage<String>(e.message)
        }
        LogUtil.saveVerbose("authToServerLink  " + result.status + " " + result.isSuccess())
        if (result.isSuccess()) {
            val mAccountHelper = getHelperInstance() as RealAccountHelper
            // Receives the token argument, which is an empty string when the call comes from
            // loginWithToken.
            mAccountHelper.saveLoginInfo(accessToken, result.data)
        } else {
            this.errorCode = result.status
            this.errorMessage = result.message
        }

        return result.isSuccess()
    }

    private suspend fun loginWithSdk(): Boolean {
        val result: NetResult<AccountServerBean> = try {
            MineInfoApiHelper.fetchUserInfo().await()
        } catch (e: Exception) {
            NetResult.withMessage<AccountServerBean>(e.message)
        }
        LogUtil.saveVerbose("syncUserInfoFromServer  " + GsonUtil.toJson(result))
        if (result.isSuccess()) {
            val serverBean = result.data
            // The server sends userinfo as a JSON string. It is parsed into UserInfo and set back
            // on the bean before the bean is converted to UserInfoDomain.
            val userInfo = GsonUtil.fromJson(serverBean.getUserinfo(),
                    AccountServerBean.UserInfo::class.java)
            serverBean.setUserInfo(userInfo)
            LogUtil.debug("get userInfo data from server --> ", LogPath.getLogDir())
            LogUtil.jsonAndSave(result.data, LogPath.getLogDir())
            // Only sends the region to the server; serverBean is not changed, so the conversion
            // below uses the server's original region.
            updateUserRegionToServerIfNeed(serverBean)
            val userInfoDomain = AccountUtils.toUserInfoDomain(serverBean)
            LogUtil.debug("transform2UserInfoDomain --> ", LogPath.getLogDir())
            LogUtil.jsonAndSave(userInfoDomain, LogPath.getLogDir())
            //..使用服务器的userInfo信息去初始化本地的数据源、realmeId
            saveLoginUserInfo(serverBean, userInfoDomain)
        } else {
            this.errorCode = result.status
            this.errorMessage = result.message
            return false
        }

        return true
    }

    private suspend fun updateUserRegionToServerIfNeed(userInfo: AccountServerBean) {
        // No request is sent if the bean already has a region or the "local_region" preference is
        // empty. A setRegion error is only logged, so it never fails the login.
        if (!TextUtils.isEmpty(userInfo.region)) {
            return
        }
        val region = SPUtils.get("local_region", "")
        if (TextUtils.isEmpty(region)) {
            return
        }
        try {
            LoginApiHelper.setRegion(region).await()
        } catch (e: Exception) {
            LogUtil.debug("updateUserRegionToServer exception --> " + e.message, LogPath.getBugDir())
        }

    }


    private fun saveLoginUserInfo(userInfo: AccountServerBean,
                                  userInfoDomain: UserInfoDomain) {
        SPUtils.put("realmeId", userInfo.realmeId, true)
        // subscribe() starts the save without waiting, so this method can return before the write
        // finishes.
        UserInfoDataSourceHelper.saveUserInfo(userInfoDomain).subscribe()
        SPUtils.put("USER_ID", userInfoDomain.userId)
    }

    private suspend fun onLoginFailed() {
        LogUtil.debug("login failed --> " + cancelled + " " + view + " errCode: " + this.errorCode
                + ", errMsg: " + this.errorMessage, LogPath.getBugDir())
        // Cookie clearing runs on the IO dispatcher. The logout notification and the view callback
        // run only after it completes.
        withContext(Dispatchers.IO) {
            AccountUtils.clearCookies()
        }
        AccountListenerManager.notifyLogout()
        if (!cancelled) {
            view.onLoginError(errorCode)
        }
    }

    private fun clearSdkSession() {
        LogUtil.saveVerbose("onLoginSuccess -- presenter $view $cancelled")
        // Posts status 200 twice, once as a plain event and once wrapped in a RemoteMessage,
        // before notifying the login listeners.
        EventBusHelper.post(200)
        EventBusHelper.post(RemoteMessage<Nothing, Nothing>(200))
        AccountListenerManager.notifyLogin()
        if (!cancelled) {
            view.onLoginSuccess()
        }
    }

    private fun reportLoginWay(way: String) {
        // Logs a "login_way" event with the value "h5" or "sdk" after each attempt, whether it
        // succeeded or failed.
        StatisticsHelper.api.onEvent("main_container", "login_way", Bundle().apply {
            putString("login_way", way)
        })

    }

    /**
     * Does not stop a login already in progress; it only suppresses the onLoginSuccess and
     * onLoginError callbacks that come later.
     */
    fun cancel() {
        this.cancelled = true
    }


}
