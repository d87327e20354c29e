/*
 * Drives a logout-then-login cycle from a dialog fragment. The first onResume shows a loading
 * dialog and launches a coroutine in lifecycleScope. That coroutine logs out any logged-in
 * account, waits for the logout callback, then starts login with the fragment's context. Later
 * resumes check the result: after a logout, listeners are notified if the user is still logged
 * out, and the fragment closes. Two flags carry this state between resumes.
 */
package com.lanmenix.iot.account.internal.ui.login.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.lanmenix.iot.account.accountHelper
import com.lanmenix.iot.account.internal.utils.AccountListenerManager
import com.lanmenix.iot.common.dialogs.LoadingDialog
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ReLoginFragment : DialogFragment() {
    /**
     * Set after the first onResume, so later resumes check the outcome instead of restarting the
     * cycle.
     */
    private var mHasExecOnResume = false
    /**
     * True only when a logout was started; later resumes close the fragment only if this is set,
     * so without a logout the dialog stays open.
     */
    private var mHasExecLogout = false
    private var loadingDialog: LoadingDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    //首次onResume时开始重新登录，之后的onResume检查注销后的状态
    override fun onResume() {
        super.onResume()
        LogUtil.debugAndSave("ReloginFragment.onResume mHasExecOnResume = $mHasExecOnResume" +" ,  " + "mHasExecLogout = " + mHasExecLogout + "---", LogPath.nfcDir)
        if (mHasExecOnResume) {
            handleLogoutState()
        } else {
            startRelogin()
        }
        mHasExecOnResume = true
    }

    //注销后回到前台时：若未重新登录则通知监听者，并关闭页面
    private fun handleLogoutState() {
        if (mHasExecLogout) {
            if (!accountHelper.isLoggedIn()) {
                LogUtil.debugAndSave("ReloginFragment.onResume callbackLogoutButNotReLogin", LogPath.nfcDir)
                AccountListenerManager.notifyLogoutNotReLogin()
            }
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing) {
                    loadingDialog!!.dismiss()
                }
            }
            dismiss()
        }
    }

    //已登录时先注销，注销完成后再登录
    private fun startRelogin() {
        showLoadingDialog()
        lifecycleScope.launch {
            if (accountHelper.isLoggedIn()) {
                mHasExecLogout = true
                // Suspends the coroutine until logout's callback resumes it, so login never starts
                // before logout finishes; the callback's result is only logged.
                suspendCoroutine { continuation ->
                    LogUtil.debugAndSave("ReloginFragment.startLogout---", LogPath.nfcDir)
                    accountHelper.logout { accountResult: Boolean ->
                        LogUtil.debugAndSave("ReloginFragment.startLogout finish ---> $accountResult", LogPath.nfcDir)
                        continuation.resume(Unit)
                    }
                }
            }
            loadingDialog?.dismiss()
            LogUtil.debugAndSave("ReloginFragment.start login -------$accountHelper $context", LogPath.nfcDir)
            // Login is skipped if the fragment is already detached and has no context.
            context?.let {
                accountHelper.login(it)
            }
        }
    }

    private fun showLoadingDialog() {
        loadingDialog = LoadingDialog(context)
        loadingDialog?.show()
    }

    companion object {

        fun showDialog(fm: FragmentManager) {
            // A fragment already under the tag "reLogin" means a cycle is running, so no second
            // one is shown.
            if (fm.findFragmentByTag("reLogin") != null) {
                return
            }
            val fragment = ReLoginFragment()
            fragment.show(fm,"reLogin")
        }
    }
}
