/*
 * Shows the logout confirmation as its own activity and finishes with a result once the user
 * decides. onCreate injects dependencies, then creates a LogoutControl whose callback drives the
 * rest. Submit sends the logout request and, without waiting for its reply, clears local account
 * state, broadcasts a logout entity inside the app and finishes with RESULT_OK. Cancel or back
 * finishes with code 30001004. Every exit goes through the overridden finish, which clears dialogs
 * first.
 */
package com.platform.usercenter.diff.logout

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.arouter.launcher.ARouter
import com.nearme.aidl.UserEntity
import com.platform.usercenter.AccountInject
import com.platform.usercenter.ac.storage.table.AccountAndSecondaryToken
import com.platform.usercenter.ac.support.net.CommonResponse
import com.platform.usercenter.ac.support.net.toolbox.INetParam
import com.platform.usercenter.ac.support.network.INetResult
import com.platform.usercenter.ac.support.webview.NewConstants
import com.platform.usercenter.components.provider.IAccountProvider
import com.platform.usercenter.diff.di.DaggerOpenComponent
import com.platform.usercenter.diff.open.R
import com.platform.usercenter.diff.repository.ILogoutRepository
import com.platform.usercenter.service.LogoutResultHelper
import com.platform.usercenter.support.ui.BaseCommonActivity
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.ui.CustomToast
import com.platform.usercenter.tools.ui.KeyboardUtils
import javax.inject.Inject

class LogoutDialogActivity : BaseCommonActivity() {

    companion object {
        private const val EXTRA_RESULT_ACCOUNT_ENTITY = "EXTRA_RESULT_ACCOUNT_ENTITY"
    }

    @Inject
    lateinit var mILogoutRepository: ILogoutRepository

    private var mLogoutControl: LogoutControl? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before any path reaches mILogoutRepository, which is lateinit.
        DaggerOpenComponent.builder().htClientComponent(AccountInject.getInstance().clientComponent).build().inject(this)
        mLogoutControl = LogoutControl(this, callback)
        mLogoutControl!!.showLogoutDialog()
    }

    /**
     * The getter builds a new callback object on each read; it is read once, when the
     * LogoutControl is created.
     */
    private val callback: LogoutControl.LogoutCallBack
        get() = object : LogoutControl.LogoutCallBack {
            override fun onSubmitLogout() {
                KeyboardUtils.hideSoftInput(selfContext as Activity?)
                // When showNetErrorToast returns true the activity finishes without sending a
                // request or clearing state.
                if (showNetErrorToast()) {
                    finish()
                    return
                }
                requestLogout()
                // requestLogout finishes the activity when no account is stored, so this check
                // skips the success steps in that case.
                if (isFinishing) {
                    return
                }
                dealLogoutSuccess()
            }

            override fun onCancleLogout() {
                cancelLogout()
            }
        }

    private fun requestLogout() {
        var accountData: AccountAndSecondaryToken? =  ARouter.getInstance().navigation(IAccountProvider::class.java).account()
        if(accountData == null) {
            finish()
            return
        }
        val logoutReq: INetParam = LogoutOpenProtocol.LogoutParam(
            accountData.secondaryTokenInfo.secondaryToken
        )
        // Only logs the success flag; failure is ignored, and neither outcome changes what the
        // activity does next.
        val loginresult: INetResult<CommonResponse<LogoutOpenProtocol.LogoutResult>> = object : INetResult<CommonResponse<LogoutOpenProtocol.LogoutResult>> {
            override fun onSuccess(entity: CommonResponse<LogoutOpenProtocol.LogoutResult>) {
                UCLogUtil.d("open login result : " + entity.isSuccess)
            }

            override fun onFail(errorCode: Int) {}
        }
        LogoutOpenProtocol().sendRequestByJson(hashCode(), logoutReq, loginresult)
    }

    private fun cancelLogout() {
        setResult(30001004)
        finish()
    }

    private fun dealLogoutSuccess() {
        mLogoutControl!!.hideDialog()
        CustomToast.showToast(this, R.string.ac_diff_dialog_logout_success)
        LogoutResultHelper.dealLogoutSuccess(mContext, false)
        // The account is read again here, and its ssoid, when present, is passed to
        // deleteDefaultAccount.
        var accountAndSecondaryToken = ARouter.getInstance().navigation(IAccountProvider::class.java).account()
        if (accountAndSecondaryToken?.getAccountInfo()?.getSsoid() != null) {
            mILogoutRepository.deleteDefaultAccount(accountAndSecondaryToken.getAccountInfo().getSsoid())
        }
        val userEntity = UserEntity(30001001, "success", "", "")
        val mBroadcastManager = LocalBroadcastManager.getInstance(this)
        val intent = Intent(NewConstants.BROADCAST_USERCENTER_ACCOUNT_LOGOUT)
        intent.putExtra(EXTRA_RESULT_ACCOUNT_ENTITY, userEntity)
        // setPackage limits the intent to this app's package, and LocalBroadcastManager keeps
        // delivery in-process.
        intent.setPackage(packageName)
        mBroadcastManager.sendBroadcast(intent)
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onBackPressed() {
        // cancelLogout already sets the result and finishes; super.onBackPressed then runs on an
        // activity that is already finishing.
        cancelLogout()
        super.onBackPressed()
    }

    override fun finish() {
        // Dialogs are removed before super.finish on every path: cancel, back, missing account,
        // network error and success.
        removeMyCurrentdialog()
        hideLoadingDialog()
        super.finish()
    }
}
