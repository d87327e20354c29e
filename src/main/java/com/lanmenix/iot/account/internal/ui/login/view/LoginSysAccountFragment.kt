/*
 * Shows a bottom-anchored login dialog that offers to sign the app in with the account already
 * signed in on the device, or to switch that system account. On each resume it fetches the system
 * account. The first resume also refreshes it first. If the system account matches the app's
 * current account and its token can be silently repaired and validated, the dialog closes on its
 * own. Otherwise it shows that account's id and avatar. Login goes through a lazily created
 * LoginPresenter, which reports back through the ILoginView callbacks. Both callbacks close the
 * loading dialog and dismiss, and finishWhenDismiss decides whether dismissing also finishes the
 * host activity.
 */
package com.lanmenix.iot.account.internal.ui.login.view

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.util.Consumer
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.android.material.imageview.ShapeableImageView
import com.lanmenix.iot.account.AccountInfo
import com.lanmenix.iot.account.R
import com.lanmenix.iot.account.accountHelper
import com.lanmenix.iot.account.helperInstance
import com.lanmenix.iot.account.internal.OppoAccountSdkHelper
import com.lanmenix.iot.account.internal.RealAccountHelper
import com.lanmenix.iot.account.internal.ui.login.presenter.LoginPresenter
import com.lanmenix.iot.account.internal.utils.AccountListenerManager
import com.lanmenix.iot.account.internal.utils.AccountUtils
import com.lanmenix.iot.common.dialogs.LoadingDialog
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.GlideHelper
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.ScreenUtil
import com.lanmenix.iot.common.widgets.NormalToast
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginSysAccountFragment : DialogFragment(), ILoginView {

    private lateinit var mHeaderImageView: ShapeableImageView
    private lateinit var mNickNameTextView: TextView
    private lateinit var mDiffAccountTipTextView: TextView
    private lateinit var mRootView: View

    /**
     * Set only after a successful fetch in tryReloadSysAccountDataToShow. onLoginCurAccountClick
     * checks isInitialized before use, while validateToken assumes it is already set.
     */
    private lateinit var mSysAccountInfo: AccountInfo
    private var loadingDialog: LoadingDialog? = null
    /**
     * Stays true until the first resume has run refreshAccount. Later resumes, such as returning
     * from the system account center, only re-read the account info.
     */
    private var shouldRefresh = true
    /**
     * Read from the arguments in onCreateView. onLoginError may clear it after handing it to the
     * error dialog.
     */
    private var finishWhenDismiss = false
    /**
     * Created on the first validateToken call, reused afterwards, and cancelled in onDestroy.
     */
    private var presenter : LoginPresenter? = null

    companion object {
        /**
         * Returns early when a fragment with this tag already exists, so repeated calls never
         * stack a second dialog. The flag travels in the arguments under the key that onCreateView
         * reads.
         */
        fun showDialog(fm: FragmentManager, finishActivityWhenDismiss: Boolean = false) {
            val tag = "login_sys"
            val dialogFragment: Fragment? = fm.findFragmentByTag(tag)
            if (dialogFragment != null) {
                return
            }
            val loginSysAccountFragment = LoginSysAccountFragment()
            val bundle = Bundle()
            bundle.putBoolean("KEY_IS_FINISH_WHEN_DISMISS", finishActivityWhenDismiss)
            loginSysAccountFragment.arguments = bundle
            loginSysAccountFragment.show(fm, tag)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Runs before inflation and dereferences dialog with !!. DialogFragment builds its dialog
        // before onCreateView, so it is present here.
        initWindow()
        mRootView = inflater.inflate(R.layout.fragment_login_sys_account, null)
        initViews(mRootView)
        finishWhenDismiss = arguments?.getBoolean("KEY_IS_FINISH_WHEN_DISMISS", false) ?: false
        return mRootView
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up changes made in the system account center that the
        // switch button opens.
        tryReloadSysAccountDataToShow()
    }

    override fun dismiss() {
        // The allowing-state-loss variant avoids an exception when the coroutines below dismiss
        // after the host has saved its state.
        super.dismissAllowingStateLoss()
        if (finishWhenDismiss) {
            activity?.finish();
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.cancel()
    }

    private fun initWindow() {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside touches do not close the dialog. Only the cancel button or a
        // login result does.
        isCancelable = false
        val window = dialog!!.window!!
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.setWindowAnimations(R.style.lib_dialog)
        // The listener removes itself on its first call, so the attributes and navigation-bar
        // padding are applied once. Returning false skips that first frame so the next one draws
        // with the new layout.
        window.decorView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                window.decorView.viewTreeObserver.removeOnPreDrawListener(this)
                window.attributes = buildWindowLayoutParams(window)
                if (ScreenUtil.hasNavigationBar(activity)) {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    )
                    // With a translucent navigation bar the content extends beneath it. Adding the
                    // bar height to the bottom padding keeps the buttons above it.
                    mRootView.setPadding(
                        mRootView.paddingLeft, mRootView.paddingTop, mRootView.paddingRight,
                        mRootView.paddingBottom + ScreenUtil.getNavigationBarHeight(activity)
                    )
                }
                return false
            }
        })
    }

    private fun initViews(rootView: View) {
        mHeaderImageView = rootView.findViewById(R.id.iv_header)
        mNickNameTextView = rootView.findViewById(R.id.tv_account_name)
        mDiffAccountTipTextView = rootView.findViewById(R.id.tv_different_account_tip)
        rootView.findViewById<View>(R.id.iv_cancel).setOnClickListener(this::onCancelClick)
        rootView.findViewById<View>(R.id.btn_login_cur_account).setOnClickListener(this::onLoginCurAccountClick)
        rootView.findViewById<View>(R.id.btn_switch_account).setOnClickListener(this::onSwitchAccountClick)
    }

    private fun onCancelClick(view: View) {
        // Requires an attached context because of !!. It runs the helper's app-start step before
        // closing.
        accountHelper.onAppStart(context!!)
        dismiss()
    }

    private fun onLoginCurAccountClick(view: View) {
        lifecycleScope.launch {
            // Ignores the tap until a successful fetch has filled mSysAccountInfo.
            if (!this@LoginSysAccountFragment::mSysAccountInfo.isInitialized) {
                return@launch
            }
            loginSysAccount()
        }
    }

    private fun onSwitchAccountClick(view: View) {
        lifecycleScope.launch {
            OppoAccountSdkHelper.startSysAccountCenterActivity()
        }
    }

    private fun buildWindowLayoutParams(window: Window): WindowManager.LayoutParams {
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        // Full screen width plus bottom gravity makes the dialog a bottom sheet.
        attributes.width = resources.displayMetrics.widthPixels
        return attributes
    }

    private fun tryReloadSysAccountDataToShow() {
        lifecycleScope.launch {
            if (shouldRefresh) {
                OppoAccountSdkHelper.refreshAccount()
                shouldRefresh = false
            }
            val result = OppoAccountSdkHelper.getAccountInfoWithCode()
            LogUtil.saveVerbose("tryReloadSysAccountDataToShow getAccountInfoWithCode "
                    + result.status + " " + result.isSuccess)
            if (result.isSuccess) {
                mSysAccountInfo = result.data
                val curAccountInfo = helperInstance.accountInfo
                // Accounts are matched by nickname only. TextUtils.equals also counts two nulls as
                // equal.
                val isSameAccount = TextUtils.equals(mSysAccountInfo.nickname, curAccountInfo?.nickname)
                // Short-circuits in order. Token repair runs only for the same account, and
                // validation only after repair succeeds. For example, if the nicknames match but
                // repair returns false, validation is skipped and the account is shown instead.
                if (isSameAccount && autoRepairTokenSilent() && validateToken()) {
                    withContext(Dispatchers.Main) {
                        dismiss()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        mNickNameTextView.text = mSysAccountInfo.userId
                        // The tip is visible only when the accounts differ and the app is logged
                        // in. Its text is still set whenever they differ, even while hidden.
                        mDiffAccountTipTextView.visibility = if (!isSameAccount && accountHelper.isLoggedIn()) View.VISIBLE else View.GONE
                        if (!isSameAccount) {
                            mDiffAccountTipTextView.text = getString(R.string.account_inconsistent_with_system, curAccountInfo?.userId)
                        }
                        GlideHelper.loadImage(context, mSysAccountInfo.avatar, mHeaderImageView)
                    }
                }
            } else if (result.status == 1001) {
                logoutForSysAccountNotLogin()
            } else {
                onLoginError(result.status)
            }
        }
    }

    /**
     * On the main thread, an app that is still logged in is logged out behind a loading dialog.
     * Error 1001 is then reported, which also dismisses this dialog.
     */
    private suspend fun logoutForSysAccountNotLogin() {
        LogUtil.debugAndSave("system account not login!", LogPath.logDir)
        withContext(Dispatchers.Main) {
            if (accountHelper.isLoggedIn()) {
                val loadingDialog = LoadingDialog(context)
                loadingDialog.show()
                LogUtil.saveVerbose("logoutForSysAccountNotLogin logoutLinkApp ")
                (accountHelper as RealAccountHelper).logoutLinkApp()
                loadingDialog.dismiss()
            }
            onLoginError(1001)
        }
    }

    /**
     * Logout listeners are always notified. If the fragment is detached and activity is null,
     * nothing else happens, including no dismiss. In supported regions an error dialog is shown.
     * Elsewhere codes 3040 and 1000093 get the invalid-login toast, and any other code, say 42,
     * gets the generic message followed by " 42".
     */
    override fun onLoginError(errorCode: Int) {
        LogUtil.saveDebug("onLoginFailed view $errorCode")
        AccountListenerManager.notifyLogout()
        val activity = activity
        if (activity != null) {
            if (AccountUtils.isInSupportedRegion(activity)) {
                AccountUtils.showLoginErrorDialog(activity, errorCode, finishWhenDismiss)
                // showLoginErrorDialog already receives the flag; clearing it keeps the dismiss()
                // below from finishing the activity a second time.
                finishWhenDismiss = false
            } else if (errorCode == 3040
                || errorCode == 1000093) {
                NormalToast.show(context, getString(R.string.link_login_invalid), Toast.LENGTH_LONG)
            } else {
                NormalToast.show(context, getString(R.string.link_login_error) + " " + errorCode, Toast.LENGTH_LONG)
            }
            loadingDialog?.dismiss()
            dismiss()
        }
    }

    /**
     * Notifies login listeners, then closes both the loading dialog and this one, finishing the
     * activity if finishWhenDismiss is set.
     */
    override fun onLoginSuccess() {
        LogUtil.saveVerbose("onLoginSuccess -- fragment")
        AccountListenerManager.notifyLogin()
        loadingDialog?.dismiss()
        dismiss()
    }

    /**
     * The Boolean returned by validateToken is ignored here. The outcome arrives through
     * onLoginSuccess or onLoginError. When the nicknames differ, or silent repair fails, the app
     * account is logged out first and the system token is then validated.
     */
    private suspend fun loginSysAccount() {
        LogUtil.saveVerbose("loginSysAccount -- fragment")
        showLoginLoading()
        val firstLoginAppAccountInNoSys = TextUtils.equals(mSysAccountInfo.nickname, accountHelper.accountInfo?.nickname)
        if (firstLoginAppAccountInNoSys) {
            val silentLoginSuccess = autoRepairTokenSilent()
            LogUtil.saveVerbose("loginSysAccount same account ,  autoRepairTokenSilent $silentLoginSuccess")
            if (silentLoginSuccess) {
                validateToken()
            } else {
                loginSysAccountAfterLogoutCurAccount()
            }
        } else {
            LogUtil.saveVerbose("loginSysAccount -- not same")
            loginSysAccountAfterLogoutCurAccount()
        }
    }

    /**
     * Bridges the callback API into a suspend call. The callback must fire exactly once, since
     * suspendCoroutine throws on a second resume. If it never fires, the coroutine stays suspended
     * until lifecycleScope is cancelled.
     */
    private suspend fun autoRepairTokenSilent(): Boolean = suspendCoroutine {
        val callback = Consumer<Boolean> { value ->
            LogUtil.saveVerbose("autoRepairTokenSilent -- $value")
            it.resume(value)
        }
        accountHelper.autoRepairTokenSilent(callback)
    }


    private suspend fun loginSysAccountAfterLogoutCurAccount() {
        if (accountHelper.isLoggedIn()) {
            (accountHelper as RealAccountHelper).logoutLinkApp()
        }
        validateToken()
    }


    private suspend fun validateToken() : Boolean {
        if (presenter == null) {
            presenter = LoginPresenter(this)
        }
        // Requires the system account to carry a non-null token. A null token throws here.
        return presenter!!.loginToLinkServerByToken(mSysAccountInfo.oppoToken!!)
    }

    private fun showLoginLoading() {
        // The content is hidden rather than dismissed, so the fragment stays attached to receive
        // the presenter callbacks. The new loading dialog replaces the field so those callbacks
        // can close it.
        mRootView.visibility = View.GONE
        loadingDialog = LoadingDialog(context)
        loadingDialog!!.showText(getString(R.string.logining))
        loadingDialog!!.show()
    }
}
