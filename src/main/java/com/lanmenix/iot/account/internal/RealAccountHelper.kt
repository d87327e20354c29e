/*
 * Implements the account interface. It opens the login UI, shows re-login dialogs, logs out
 * through the vendor account SDK and then locally, starts the clear-account verification flow, and
 * serves login state and account details. Login state and the built AccountInfo are cached in
 * volatile fields that are filled lazily under a lock on this instance. saveLoginInfo,
 * clearLocalAccount and resetAccountInfo reset those caches when stored tokens change, so the next
 * read rebuilds them from local storage. Logout runs in a coroutine: the vendor SDK logs out
 * first, and only if that succeeds does the local logout clear storage and broadcast event 107 on
 * the main thread.
 */
package com.lanmenix.iot.account.internal

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.opensdk.AccountVerifyAgent
import com.lanmenix.iot.account.AccountInfo
import com.lanmenix.iot.account.IAccountHelper
import com.lanmenix.iot.account.IAccountStateListener
import com.lanmenix.iot.account.internal.data.AccountLocalDataManager
import com.lanmenix.iot.account.internal.ui.login.view.LoginActivity
import com.lanmenix.iot.account.internal.ui.login.view.LoginSysAccountFragment
import com.lanmenix.iot.account.internal.ui.login.view.ReLoginFragment
import com.lanmenix.iot.account.internal.utils.AccountListenerManager
import com.lanmenix.iot.account.internal.utils.AccountUtils
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.MessageBus
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper
import com.lanmenix.iot.common.dialogs.NxDialog
import com.lanmenix.iot.common.domain.UserInfoDomain
import com.lanmenix.iot.common.eventbus.EventBusHelper
import com.lanmenix.iot.common.eventbus.remote.RemoteMessage
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.statistics.StatisticsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 账号实现辅助类，提供登录、登出、注销、账户信息获取等功能
 */
class RealAccountHelper : IAccountHelper {
    /**
     * A null value means the state has not yet been read from local storage. isLoggedIn,
     * saveLoginInfo and clearLocalAccount set it to true or false.
     */
    @Volatile
    private var loginStateCache: Boolean? = null

    /**
     * Stays null until accountInfo builds it for a logged-in user whose first stored token is
     * non-empty. It is cleared on every token change and on logout.
     */
    @Volatile
    private var cachedAccountInfo: AccountInfo? = null
    /**
     * Holds the answer from isTestEnv. Unlike the other caches it is not volatile, is not read
     * under a lock, and nothing here resets it.
     */
    private var oppoBoundCache: Boolean? = null
    private var appContext: Context = LibApp.getApplication()

    override fun login(c: Context) {
        // Only an Activity can host the agreement dialog. Other contexts, and users who have
        // already agreed, go straight to the login screen.
        if (c is Activity && !SPUtils.isAgreeFullFunction()) {
            showLoginDialog(c)
            return
        }
        startLoginActivity(c)
    }

    private fun showLoginDialog(context: Activity) {
        // The positive button dismisses the dialog and opens login, while the negative one only
        // dismisses it, so no login starts.
        NxDialog.showAgreementDialog(
                context,
                { dialog, which ->
                    dialog.dismiss()
                    startLoginActivity(context)
                }
        ) { dialog, which -> dialog.dismiss() }
    }

    private fun startLoginActivity(c: Context) {
        val intent = Intent(c, LoginActivity::class.java)
        // An Application context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (c is Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        c.startActivity(intent)
    }

    override fun reLogin(c: Context) {
        // Runs on GlobalScope's default dispatcher. If c is not a FragmentActivity, either cast
        // below throws inside the coroutine.
        GlobalScope.launch {
            // 系统账号已登录时显示系统账号登录页，否则显示重新登录页
            if (AccountUtils.isUcSupported(c)) {
                if (OppoAccountSdkHelper.isLogin()) {
                    LoginSysAccountFragment.showDialog((c as FragmentActivity).supportFragmentManager)
                    return@launch
                } 
            }
            LogUtil.saveVerbose("reLogin ReLoginFragment show $c")
            ReLoginFragment.showDialog((c as FragmentActivity).supportFragmentManager)
        }

    }

    override fun tipUserToReLogin(c: Context) {
        GlobalScope.launch {
            AccountCheckHelper.toTipUserAndInvokeReLogin(c)
        } 
    }

    override fun logout(consumer: Consumer<Boolean>?) {
        // The consumer is called on the coroutine's thread, not necessarily the main thread. It
        // gets true only after both the vendor logout and the local logout finish, and false when
        // the vendor logout fails, in which case local data is kept.
        GlobalScope.launch {
            val result = logoutOppoAccountSdk()
            LogUtil.saveVerbose("logout ---logoutOppoAccountSdk  $result")
            if (result) {
                logoutLinkApp()
                consumer?.accept(true)
                return@launch
            }
            consumer?.accept(false)
        }


    }

    override fun isLoggedIn(): Boolean {
        // This fast path skips the lock. The second null check inside synchronized stops two
        // threads from both reading storage on first use.
        loginStateCache?.let { return it }
        synchronized(this) {
            return loginStateCache ?: run {
                val loggedIn = AccountLocalDataManager.isLoggedIn(appContext)
                LogUtil.debugAndSave("get login state from sp --> $loggedIn", LogPath.ACCOUNT)
                loginStateCache = loggedIn
                loggedIn
            }
        }
    }

    override fun clearAccount(c: Context) {
        // The callback may run later. When verification is not enabled, nothing happens and no
        // result is posted.
        AccountCheckHelper.checkTokenForVerificationFeature(c) { isEnabled: Boolean ->
            if (isEnabled) {
                val businessParamConfig = VerifyBusinessParamConfig.Builder()
                    .addUserToken(accountInfo?.oppoToken ?: "")
                    .bizk(APP_KEY_CLEAR_ACCOUNT)
                    .bizs(APP_SECRET_CLEAR_ACCOUNT)
                    .businessId(BUSINESS_ID_CLEAR_ACCOUNT)
                    .appId(APP_ID_CLEAR_ACCOUNT)
                    .requestCode("0x01")
                    .create()
                LogUtil.debugAndSave("sceneId=$BUSINESS_ID_CLEAR_ACCOUNT  appId=$APP_ID_CLEAR_ACCOUNT", LogPath.ACCOUNT)
                // The SDK replies through verifyHandler, which forwards the result string as event
                // 129.
                AccountVerifyAgent.startOperateVerify(c, businessParamConfig, verifyHandler)
            }
        }
    }

    override fun isBound(context: Context): Boolean {
        // Being bound depends only on region support, not on login state.
        return AccountUtils.isInSupportedRegion(context)
    }

    override fun isTestEnv(): Boolean {
        return oppoBoundCache ?: run {
            oppoBoundCache = AccountLocalDataManager.isTestAccount(appContext)
            return oppoBoundCache!!
        }
    }


    /**
     * Built at most once per login. Returns null when logged out or when the first stored token is
     * empty; otherwise it combines the tokens, the local region and the current user record.
     */
    override val accountInfo: AccountInfo? get() {
        cachedAccountInfo?.let { return it }
        synchronized(this) {
            cachedAccountInfo?.let { return it }
            if (!isLoggedIn()) {
                return cachedAccountInfo
            }

            val userTokens = AccountLocalDataManager.getTokens(appContext)
            if (TextUtils.isEmpty(userTokens.first)) {
                return cachedAccountInfo
            }

            val userInfo = AccountInfo(userTokens.first, userTokens.second)
            userInfo.phone = AccountLocalDataManager.getLocalRegion(appContext)

            val infoDomain: UserInfoDomain =
                UserInfoDataSourceHelper.queryCurrentUser().blockingFirst()

            AccountUtils.copyToAccountInfo(infoDomain, userInfo)

            userInfo.toCommonInfo()

            cachedAccountInfo = userInfo
            return cachedAccountInfo
        }
    }

    override fun addStateListener(listener: IAccountStateListener) {
        AccountListenerManager.addListener(listener)
    }

    override fun removeStateListener(listener: IAccountStateListener) {
        AccountListenerManager.removeListener(listener)
    }

    override fun onAppStart(c: Context) {
        AccountCheckHelper.checkAccount(c)
    }

    override fun updateOppoToken(oToken: String) {
        // The token is stored first, so the new value persists for the next build even when no
        // AccountInfo can be built now.
        AccountLocalDataManager.setSrcToken(LibApp.getAppContext(), oToken)
        // Reading accountInfo may build and cache the object, so the changes below land in the
        // cached instance.
        val info = accountInfo

        if (info != null) {
            info.oppoToken = oToken
            val commonInfo = info.commonInfo
            if (commonInfo != null) {
                commonInfo.nickname = oToken
            }
        }
    }

    override fun autoRepairTokenSilent(consumer: Consumer<Boolean>?) {
        // Results come in this order: false when logged out or no info exists, true at once when a
        // token is already present, and otherwise an asynchronous repair from the vendor SDK.
        if (!isLoggedIn() || accountInfo == null) {
            consumer?.accept(false)
            return
        }

        if (!TextUtils.isEmpty(accountInfo?.oppoToken)) {
            consumer?.accept(true)
            return
        }

        GlobalScope.launch {
            if (!OppoAccountSdkHelper.isLogin()) {
                consumer?.accept(false)
                return@launch
            }

            val oppoAccountInfo: AccountInfo? = OppoAccountSdkHelper.getAccountInfo()

            // The repair goes ahead only when the vendor account's nickname matches the local one,
            // so a different signed-in vendor account leads to false.
            if (oppoAccountInfo == null || !TextUtils.equals(oppoAccountInfo.nickname, accountInfo?.nickname)) {
                consumer?.accept(false)
                return@launch
            }

            AccountLocalDataManager.setSrcToken(appContext, oppoAccountInfo.oppoToken!!)
            accountInfo?.oppoToken = oppoAccountInfo.oppoToken
            accountInfo?.commonInfo?.nickname = oppoAccountInfo.oppoToken

            StatisticsHelper.api.onEvent("me", "repair_account_slient", null)
            consumer?.accept(true)
        }
    }

    @Synchronized
    private fun clearLocalAccount() {
        // Empty tokens together with a false login state make both isLoggedIn and accountInfo
        // treat the user as logged out, even after a restart.
        AccountLocalDataManager.saveTokens(appContext, "", "")
        AccountLocalDataManager.setLoginState(appContext, false)
        loginStateCache = false
        cachedAccountInfo = null
    }

    @Synchronized
    fun saveLoginInfo(oppoToken: String, linkToken: String) {
        AccountLocalDataManager.saveTokens(appContext, linkToken, oppoToken)
        AccountLocalDataManager.setLoginState(appContext, true)
        loginStateCache = true
        // The cache is cleared rather than rebuilt here, so the next accountInfo read builds from
        // the tokens just saved.
        cachedAccountInfo = null
    }

    @Synchronized
    fun resetAccountInfo() {
        cachedAccountInfo = null
    }

    /**
     * Bound to the main looper, so the callback runs on the main thread. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private val verifyHandler: Handler =
        Handler(Looper.getMainLooper(), Handler.Callback { msg: Message ->
            val result = msg.data?.getString("KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT")
            EventBusHelper.post(129,result)
            false
        })

    suspend fun logoutLinkApp(): Boolean {
        // Cleared before the logout task so reads during it do not return the old account;
        // clearLocalAccount clears it again afterwards.
        cachedAccountInfo = null
        val task = LogoutTask(appContext)
        task.logout()

        val result = true
        LogUtil.debugAndSave("logout task execute finish---", LogPath.ACCOUNT)
        clearLocalAccount()

        // Broadcasts are sent one second after local data is cleared, and on the main thread.
        delay(1000)
        withContext(Dispatchers.Main) {
            // Event 107 goes out on three channels and the bus user id is cleared, so listeners on
            // any of these channels learn of the logout.
            MessageBus.getInstance().sendEmptyMessage(107)
            EventBusHelper.post(107)
            EventBusHelper.post(RemoteMessage<Nothing, Nothing>(107))
            BusImpl.getInstance().clearUserId()
            LogUtil.debugAndSave("logout success!!", LogPath.ACCOUNT)
        }
        return result
    }

    private suspend fun logoutOppoAccountSdk(): Boolean {
        // When the system account is supported, no SDK logout is made and true is returned, so
        // logout continues to the local step.
        if (AccountUtils.isUcSupported(appContext)) {
            return true
        }

        val result = OppoAccountSdkHelper.logout()
        LogUtil.debugAndSave("OPPO Account sdk logout result $result", LogPath.ACCOUNT)

        return result
    }

    /**
     * Key, secret, business id and app id passed to the clear-account verification config in
     * clearAccount.
     */
    companion object {
        private const val APP_KEY_CLEAR_ACCOUNT = "YOUR_BIZ_KEY"
        private const val APP_SECRET_CLEAR_ACCOUNT = "YOUR_BIZ_SECRET"
        private const val BUSINESS_ID_CLEAR_ACCOUNT = "YOUR_BUSINESS_ID"
        private const val APP_ID_CLEAR_ACCOUNT = "YOUR_APP_ID"
    }
}
