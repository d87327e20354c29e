/*
 * Checks whether a logged-in user's session in the app still matches the account SDK and, when it
 * does not, records a statistics event and asks the user to log in again. Both public entry points
 * launch a coroutine on GlobalScope. Both can try a silent token repair, which shows a loading
 * dialog while it waits for a callback. showDialogToTipUserReLogin suspends until a dialog button
 * is pressed and yields true or false, or null when the Activity is already finishing. The caller
 * then either calls reLogin or logout.
 */
package com.lanmenix.iot.account.internal

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.StringRes
import androidx.core.util.Consumer
import com.lanmenix.iot.account.R
import com.lanmenix.iot.account.accountHelper
import com.lanmenix.iot.account.getHelperInstance
import com.lanmenix.iot.account.internal.utils.AccountListenerManager
import com.lanmenix.iot.account.internal.utils.AccountUtils
import com.lanmenix.iot.common.R as RealMeCommonR
import com.lanmenix.iot.common.dialogs.CommonDialog
import com.lanmenix.iot.common.dialogs.LoadingDialog
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.rus.CommonRusConfigLiveData
import com.lanmenix.iot.common.utils.NetworkUtil
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.iot.statistics.StatisticsHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds no instance state; every entry point sits in the companion object and is called
 * statically.
 */
class AccountCheckHelper {
    companion object {

        /***
         *
         * 检查用户是否处于有效登录状态，如果无效，会弹框提示用户重新登录
         */
        fun checkAccount(context: Context) {
            if (!accountHelper.isLoggedIn()) {
                return
            }
            // A config that is not yet loaded (null), or a flag other than 1, skips the whole
            // check before any coroutine starts.
            val rusConfig = CommonRusConfigLiveData.value ?: return
            if (rusConfig.configIsCheckAccount != 1) {
                return
            }
            GlobalScope.launch {
                if (!NetworkUtil.isNetworkConnected()) {
                    return@launch
                }
                // When the SDK reports no logged-in account, no account info is read; the reason
                // is fixed and the prompt follows at once.
                if (!OppoAccountSdkHelper.isLogin()) {
                    sendReloginStatistics(context, "sys_account_not_login")
                    toTipUserAndInvokeReLogin(context)
                    return@launch
                }
                // The refresh is awaited before getAccountInfoWithCode, so the info compared below
                // is read after it.
                OppoAccountSdkHelper.refreshAccount()
                val accountInfoResult = OppoAccountSdkHelper.getAccountInfoWithCode()
                // This stays "unknown" only when the call fails with a status other than 1001,
                // 3013 or 3040. On success, reaching the branches below means one of the three
                // conditions holds, because a failed repair implies the app token is empty.
                var reason = "unknown"
                if (accountInfoResult.isSuccess()) {
                    val sysAccountInfo = accountInfoResult.data
                    val myselfAccountInfo = accountHelper.accountInfo
                    // Accounts count as the same when their nicknames match; TextUtils.equals
                    // treats two nulls as equal.
                    val isAccountSame = TextUtils.equals(
                        sysAccountInfo?.nickname,
                        myselfAccountInfo?.nickname
                    )
                    val isTokenInvalid = TextUtils.isEmpty(sysAccountInfo?.oppoToken)
                    if (!isTokenInvalid && isAccountSame) {
                        // This returns true at once when the app already has a non-empty token;
                        // otherwise it runs the silent repair. Only on success is the token synced
                        // and the relogin prompt skipped.
                        if (autoRepairTokenEmptyProblemIfNeed(context)) {
                            // Only a differing token is written back and broadcast; an equal token
                            // leaves state and listeners untouched.
                            if (!TextUtils.equals(
                                    sysAccountInfo!!.oppoToken,
                                    myselfAccountInfo?.oppoToken
                                )
                            ) {
                                //如果token不一致,更新apk内部的数据
                                LogUtil.saveVerbose("checkAccount refresh oToken")
                                accountHelper.updateOppoToken(sysAccountInfo.oppoToken!!)
                                //通知监听者token已刷新
                                AccountListenerManager
                                    .notifyOTokenUpdate(sysAccountInfo.oppoToken!!)
                            }
                            return@launch
                        }
                    }
                    // The order sets priority: an empty app token wins. For example, a different
                    // account whose app token is also empty reports empty_oppo_token.
                    if (TextUtils.isEmpty(myselfAccountInfo?.oppoToken)) {
                        reason = "empty_oppo_token"
                    } else if (isTokenInvalid) {
                        reason = "sys_account_abnormal"
                    } else if (!isAccountSame) {
                        reason = "not_same_account"
                    }
                } else {
                    when (accountInfoResult.status) {
                        1001 -> reason = "sys_account_not_login"
                        3013 -> reason = "sys_account_abnormal"
                        3040 -> reason = "token_invalid"
                    }
                }
                // Every path that reaches here logs the event first and then prompts.
                sendReloginStatistics(context, reason)
                toTipUserAndInvokeReLogin(context)
            }
        }

        /**
         * Sends event "trigger_relogin" under "me" with two string extras: reason, and isSupportUC
         * as "Y" or "N".
         */
        private fun sendReloginStatistics(context: Context, reason: String) {
            val statisticsApi = StatisticsHelper.api
            val bundle = Bundle()
            bundle.putString(
                "isSupportUC",
                if (AccountUtils.isUcSupported(context)) "Y" else "N"
            )
            bundle.putString("reason", reason)
            statisticsApi.onEvent("me", "trigger_relogin", bundle)
        }

        suspend fun toTipUserAndInvokeReLogin(context: Context) {
            LogUtil.saveObjectToFile("toTipUserAndInvokeReLogin $context")
            val result = showDialogToTipUserReLogin(
                context,
                R.string.account_relogin_for_security,
                R.string.account_login,
                R.string.account_cancel
            )
            // A null result means the Activity was finishing and no dialog was shown, so nothing
            // happens. Cancel logs the user out, and confirm calls reLogin.
            if (result != null) {
                if (result) {
                    accountHelper.reLogin(context)
                } else {
                    logout(context)
                }
            }
        }

        /**
         * 检测用户token是否有效（必要时尝试修复），结果通过callback返回
         * 如果无效会弹框提示用户重新登录，用户点击登录后会退出当前账号
         */
        @JvmStatic
        fun checkTokenForVerificationFeature(
            context: Context,
            callback: Consumer<Boolean>?
        ) {
            // The callback runs on the coroutine's thread, which is a Dispatchers.Default worker
            // here rather than the main thread.
            GlobalScope.launch {
                if (autoRepairTokenEmptyProblemIfNeed(context)) {
                    callback?.accept(true)
                    return@launch
                }
                // False is reported before the dialog appears, so the caller never waits for the
                // user's choice. Cancel here only closes the dialog, unlike
                // toTipUserAndInvokeReLogin, which logs out.
                callback?.accept(false)
                val result = showDialogToTipUserReLogin(
                    context,
                    RealMeCommonR.string.realme_common_delete_data_message_new,
                    RealMeCommonR.string.realme_common_sure,
                    RealMeCommonR.string.realme_common_cancel
                )
                if (result != null && result) {
                    accountHelper.reLogin(context)
                }
            }

        }

        private suspend fun repairTokenEmptyProblem(context: Context): Boolean {
            // The dialog is created and shown on Main. The silent repair's callback is bridged
            // through suspendCoroutine, which must be resumed exactly once.
            val loadingDialog = withContext(Dispatchers.Main) {
                LoadingDialog(context).apply {
                    show()
                }
            }
            val result = suspendCoroutine<Boolean> { continuation ->
                accountHelper.autoRepairTokenSilent {
                    continuation.resume(it)
                }
            }
            LogUtil.debug("start repairTokenEmptyProblem result: $result", LogPath.nfcDir)
            // The dialog is cancelled on Main after the repair result arrives, whether it
            // succeeded or failed.
            withContext(Dispatchers.Main) {
                loadingDialog.cancel()
            }
            return result
        }
        /**
         * 如果当前token无效,尝试修复
         *
         * 如果不需要修复或者修复成功返回true,修复失败返回false
         */
        private suspend fun autoRepairTokenEmptyProblemIfNeed(context: Context): Boolean {
            // An empty or null stored token triggers the repair; any non-empty value is accepted
            // without further checks.
            val oppoToken = accountHelper.accountInfo?.oppoToken
            return if (!TextUtils.isEmpty(oppoToken)) {
                LogUtil.debug("check oppo token success !!", LogPath.nfcDir)
                true
            } else {
                LogUtil.debug("start repairTokenEmptyProblem !!", LogPath.nfcDir)
                repairTokenEmptyProblem(context)
            }
        }

        private suspend fun showDialogToTipUserReLogin(
            context: Context,
            message: Int,
            @StringRes confirmStrId: Int,
            @StringRes cancelStrId: Int
        ): Boolean? {
            // Only an Activity context is checked; any other Context always gets the dialog.
            if (context is Activity && (context.isFinishing || context.isDestroyed)) {
                LogUtil.saveDebug("showDialogToTipUserReLogin activity $context is finish , return null ")
                return null
            }
            // 按钮回调通过该continuation返回用户的选择
            var continuation: Continuation<Boolean>? = null
            // The dialog cannot be cancelled by back press or outside touch, so only its two
            // buttons end the wait below.
            withContext(Dispatchers.Main) {
                val builder =
                    CommonDialog.Builder(context)
                        .setMessage(message)
                        .setCancelable(false)
                        .setNegativeButton(cancelStrId) { _, _ ->
                            continuation?.resume(false)
                        }
                        .setPositiveButton(confirmStrId) { _, _ ->
                            continuation?.resume(true)
                        }
                builder.create().show()
            }
            // The continuation is stored after the dialog is shown. The button lambdas read the
            // variable when clicked, not when built.
            return suspendCoroutine<Boolean> {
                continuation = it
            }
        }

        private suspend fun logout(context: Context) : Boolean {
            LogUtil.saveVerbose("logout --- $context")
            // The whole body, including the wait for the logout callback, runs on Main. A loading
            // dialog appears only for a live Activity.
            return withContext(Dispatchers.Main) {
                var loadingDialog: LoadingDialog? = null
                if (context is Activity && !context.isDestroyed && !context.isFinishing) {
                    loadingDialog = LoadingDialog(context).apply {
                        show()
                    }
                }

                //超时后关闭加载框,防止其一直显示
                ThreadUtil.runOnMainThreadDelayed({
                    dismissLoadingDialog(loadingDialog)
                }, 3000)

                val result = suspendCoroutine<Boolean> { continuation ->
                    getHelperInstance().logout {
                        continuation.resume(it)
                    }
                }

                // After the result arrives, this dismisses the dialog. If the 3000 ms timer
                // already hid it, dismissLoadingDialog finds it not showing and does nothing.
                dismissLoadingDialog(loadingDialog)
                return@withContext result
            }
        }

        private fun dismissLoadingDialog(loadingDialog: LoadingDialog?) {
            // A null dialog (non-Activity context) or one already hidden is left alone.
            if (loadingDialog != null && loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }
}
