/*
 * Runs the login flow behind a login screen. loginWithSdk either shows the H5 login view, shows
 * the system-account view, or runs an SDK login; a successful SDK login is passed on for a server
 * login by token, and a failed one is reported. pendingLogin and resumed are shared with
 * clearSdkSession, which closes the screen when the user comes back while the SDK login is still
 * pending. The context must be an Activity.
 */
package com.lanmenix.iot.account.internal.ui.login.presenter

import android.app.Activity
import android.content.Context
import com.lanmenix.iot.account.AccountInfo
import com.lanmenix.iot.account.internal.OppoAccountSdkHelper
import com.lanmenix.iot.account.internal.ui.login.view.ISdkLoginView
import com.lanmenix.iot.account.internal.utils.AccountListenerManager
import com.lanmenix.iot.account.isInitialized

internal class SdkLoginPresenter(private val context: Context,private val loginView: ISdkLoginView) :
    LoginPresenter(loginView), ISdkLoginPresenter {
    /**
     * Set before the SDK login call and cleared only on success, so a failed call leaves it true.
     */
    private var pendingLogin = false
    /**
     * False until the first clearSdkSession call, so the first resume never closes the screen.
     */
    private var resumed = false
    override suspend fun loginWithSdk() {
        if (isInitialized()) {
            loginView.showH5Login()
        } else {
            if (OppoAccountSdkHelper.isLogin()) {
                loginView.showSysAccountLogin()
            } else {
                pendingLogin = true
                val result = OppoAccountSdkHelper.login()
                if (result.isSuccess) {
                    // The cast throws if the SDK data is not AccountInfo.
                    val accountInfo = result.data as AccountInfo
                    pendingLogin = false
                    loginToLinkServerByToken(accountInfo.oppoToken!!);
                } else {
                    // Status 20510 notifies logout listeners and passes the code to the view; any
                    // other failure notifies a login error and closes the screen without telling
                    // the view.
                    if (result.status == 20510) {
                        AccountListenerManager.notifyLogout()
                        loginView.onLoginError(result.status)
                    } else {
                        AccountListenerManager.notifyLoginError()
                        finishActivity()
                    }
                }
            }
        }
    }


    // 再次回到页面时若SDK登录仍未完成则关闭页面
    override fun clearSdkSession() {
        // Example: first onResume finds resumed false, so nothing happens and it turns true; a
        // later resume with the login still pending finishes the screen.
        if (resumed && pendingLogin) {
            finishActivity()
        }
        resumed = true
    }

    private fun finishActivity() {
        (context as Activity).finish()
    }
}
