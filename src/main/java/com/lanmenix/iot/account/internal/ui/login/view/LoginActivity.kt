/*
 * Hosts the login screen and acts as the view for an SdkLoginPresenter built with itself as
 * context. initData creates the presenter and starts the SDK login in lifecycleScope. Each
 * onResume is forwarded to the presenter, which may then close the screen. The presenter answers
 * through showH5Login, showSysAccountLogin, onLoginSuccess or onLoginError, which swap in a
 * fragment, open a dialog, or finish. popQuickLoginDialog turns a two-button dialog into a
 * suspending Boolean.
 */
package com.lanmenix.iot.account.internal.ui.login.view

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.lanmenix.iot.account.R
import com.lanmenix.iot.account.databinding.LinkActivityLoginBinding
import com.lanmenix.iot.account.internal.ui.login.presenter.ISdkLoginPresenter
import com.lanmenix.iot.account.internal.ui.login.presenter.SdkLoginPresenter
import com.lanmenix.iot.account.internal.utils.AccountUtils
import com.lanmenix.iot.common.base.BaseVbActivity
import com.lanmenix.iot.common.dialogs.CommonDialog
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Link 登录页面
 * */
class LoginActivity : BaseVbActivity<LinkActivityLoginBinding>(),
    ISdkLoginView {
    /**
     * Assigned in initData; reading it before then throws UninitializedPropertyAccessException, so
     * initData must run before onResume.
     */
    private lateinit var loginPresenter: ISdkLoginPresenter

    override fun attachBaseContext(newBase: Context) {
        isWrapContext =
            false//不使用BaseVbActivity中的wrapContext
        super.attachBaseContext(newBase)
    }

    override fun initData() {
        loginPresenter = SdkLoginPresenter(this, this)
        startLogin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //禁止截屏和录屏
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    override fun getLayoutResID(): Int {
        return 0
    }

    override fun onLoginSuccess() {
        // The result code is 200, not Activity.RESULT_OK (-1), so the caller must check for 200.
        setResult(200)
        finish()
    }

    override fun onLoginError(code: Int) {
        dismissLoadingDialog()
        // In a supported region the error dialog is shown and the screen stays open; elsewhere a
        // toast is shown and the screen finishes.
        if (AccountUtils.isInSupportedRegion(this)) {
            AccountUtils.showLoginErrorDialog(this, code, true)
        } else {
            if (code == 1000093) {
                showToast(getString(R.string.link_login_invalid))
            } else {
                // Other codes are appended to the text, e.g. code 42 gives the error text, a
                // space, then 42.
                showToast(getString(R.string.link_login_error) + " " + code)
            }
            finish()
        }
    }

    fun startLogin() {
        // The coroutine is cancelled when the activity is destroyed, which stops a suspended SDK
        // login.
        lifecycleScope.launch {
            loginPresenter.loginWithSdk()
        }
    }

    override fun onResume() {
        super.onResume()
        loginPresenter.clearSdkSession()
    }

    /**
     * Returns false at once if the activity is destroyed; otherwise it suspends until a button is
     * pressed. The dialog cannot be cancelled, so the coroutine stays suspended until a button is
     * pressed.
     */
    suspend fun popQuickLoginDialog(messageId: Int, account: String?): Boolean {
        if (isDestroyed) return false
        return suspendCoroutine { continuation ->
            CommonDialog.Builder(this)
                .setMessage(String.format(getString(messageId), account))
                .setCancelable(false)
                .setNegativeButton(
                    getString(R.string.link_login_account)
                ) { _, _ ->
                    continuation.resume(false)
                }
                .setPositiveButton(
                    getString(R.string.link_login_sdk)
                ) { _, _ ->
                    showLoadingDialog(R.string.logining)
                    // The loading dialog is shown before resuming, so the caller continues with it
                    // visible.
                    continuation.resume(true)
                }
                .create().show()
        }
    }

    override fun showH5Login() {
        // commitAllowingStateLoss lets this run after state is saved, as can happen when the login
        // coroutine resumes late; the transaction may then be lost on restore.
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.fragment_content, LoginH5Fragment())
        }.commitAllowingStateLoss()
    }

    override fun showSysAccountLogin() {
        LoginSysAccountFragment.showDialog(supportFragmentManager, true)
    }
}
