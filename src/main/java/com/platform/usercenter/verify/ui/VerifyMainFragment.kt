/*
 * Checks whether the current user has already passed real-name verification and routes to the next
 * screen. With a session token it asks VerifyViewModel for the status. A verified user goes
 * straight to the success screen. Otherwise, or on error, it loads the authentication config list
 * and takes the first enabled "ADD-REALNAME" entry. It then either launches AccountVerifyAgent
 * with that entry or navigates to the verify graph with an empty ticket. The agent answers through
 * a main-looper Handler. The activity-scoped SessionViewModel supplies the token and device id,
 * and its progress LiveData shows and hides loading.
 */
package com.platform.usercenter.verify.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.opensdk.AccountVerifyAgent
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.ui.CustomToast
import com.platform.usercenter.verify.R
import com.platform.usercenter.data.ProgressBean
import com.platform.usercenter.verify.data.VerifySdkResult
import com.platform.usercenter.verify.data.request.AuthenticationConfigListBean.Result
import com.platform.usercenter.verify.data.request.AuthenticationConfigListBean.ValidateSystemConfig
import com.platform.usercenter.verify.di.base.BaseInjectFragment
import com.platform.usercenter.tools.json.JsonUtil
import com.platform.usercenter.viewmodel.SessionViewModel
import com.platform.usercenter.verify.viewmodel.VerifyViewModel
import javax.inject.Inject

class VerifyMainFragment : BaseInjectFragment() {

    companion object {
        private val TAG = VerifyMainFragment::class.java.simpleName

        /**
         * 页面标记
         */
        const val AUTH_REAL_TAG = "auth_real"

    }

    /**
     * Set in onAttach; both view model delegates read it lazily, so neither may be accessed before
     * onAttach runs.
     */
    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    /**
     * Activity-scoped, so token, device id and progress state are shared with the hosting
     * activity.
     */
    private val mViewModel by activityViewModels<SessionViewModel> { mFactory }

    /**
     * Fragment-scoped; fetches verification status and the config list.
     */
    private val mVerifyViewModel by viewModels<VerifyViewModel> { mFactory }

    /**
     * Business name that a config entry must match to be used for verification.
     */
    private val BUSINESSNAME_ADD_REALNAME = "ADD-REALNAME"

    /**
     * Injection requires the host to be VerifyMainActivity; any other host fails the cast.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as VerifyMainActivity).mVerifyBasicComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observed from onCreate with the fragment as owner, so the check starts on each fragment
        // creation before any view exists.
        mVerifyViewModel.checkRealNameVerifyStatus(mViewModel.mUserToken)
            .observe(this) {
                if (Resource.isSuccessed(it.status)) {
                    val isVerified = it.data?.isVerified()
                    // The progress call here passes false as its second flag, as every non-loading
                    // branch does; only the loading branch passes true.
                    if (isVerified!!) {
                        //直接展示实名成功界面
                        mViewModel.mProgressLiveData.value = ProgressBean.create(
                            R.string.NXcolor_loading_view_access_string, false, true
                        )
                        UCLogUtil.i(TAG, "VerifyMainToFragmentVerifySuccess")

                        val realName = it.data!!.realName!!
                        val idNumber = it.data!!.idNumber!!
                        val idType = it.data!!.certificateStatus!!

                        // Arguments go in the order certificate status, name, ID number.
                        val verifySuccessAction =
                            VerifyMainFragmentDirections.verifyActionFragmentVerifyMainToFragmentVerifySuccess(
                                idType, realName, idNumber
                            )
                        findNavController().navigate(verifySuccessAction)
                    } else {
                        UCLogUtil.i(TAG, "FragmentVerifyMainToNavigationVerify")
                        getAuthenticationConfigList()
                    }
                } else if (Resource.isLoading(it.status)) {
                    mViewModel.mProgressLiveData.value = ProgressBean.create(
                        R.string.NXcolor_loading_view_access_string, true, true
                    )
                } else if (Resource.isError(it.status)) {
                    // An error status takes the same path as an unverified user: the config
                    // lookup.
                    UCLogUtil.i(TAG, "FragmentVerifyMainToNavigationVerify")
                    getAuthenticationConfigList()
                }
            }

    }

    private fun getAuthenticationConfigList() {
        // Each call registers a new observer on the returned LiveData, owned by the fragment.
        mVerifyViewModel.authenticationConfigList().observe(this, getConfigListObserver())
    }

    /**
     * Loading states are ignored, and a success with null data is ignored too, leaving the current
     * progress state unchanged.
     */
    private fun getConfigListObserver() = Observer<Resource<Result>> { result ->
        if (Resource.isSuccessed(result.status) && result.data != null) {
            getConfigListObserverSuccess(result)
        } else if (Resource.isError(result.status)) {
            mViewModel.mProgressLiveData.value = ProgressBean.create(
                R.string.NXcolor_loading_view_access_string, false, true
            )
            CustomToast.showToast(requireActivity(), result.message.toString())
            // After showing the server message, the whole activity is closed.
            requireActivity().finish()
        }
    }

    private fun getConfigListObserverSuccess(result: Resource<Result>) {
        mViewModel.mProgressLiveData.value = ProgressBean.create(
            R.string.NXcolor_loading_view_access_string, false, true
        )

        // Scans in list order and keeps the first entry that matches the name and is enabled. For
        // example, with [ADD-REALNAME disabled, ADD-REALNAME enabled], the second entry is chosen;
        // a null or empty list yields null.
        val config = result.data!!.let {
            var targetConfig: ValidateSystemConfig? = null
            val configList = it.validateSystemConfigList
            if (configList != null && configList.isNotEmpty()) {
                for (config in configList) {
                    if (config.businessName == BUSINESSNAME_ADD_REALNAME && config.validateSystemEnable) {
                        targetConfig = config
                        break
                    }
                }
            }
            targetConfig
        }

        if (config != null) {
            startOperateVerify(config)
        } else {
            // With no usable config, the verify page opens without a ticket.
            jumpVerifyPage("")
        }

    }

    /**
     * 进入认证流程，注册实名回调，请求认证流程
     */
    fun startOperateVerify(config: ValidateSystemConfig) {
        /**
         * 构建实名认证参数对象
         */
        val verifyBusinessParamConfig = VerifyBusinessParamConfig.Builder()
            .appId(config.appId)
            .addUserToken(mViewModel.mUserToken)
            .bizk(config.mspBizK)
            .bizs(config.mspBizSec)
            .businessId(config.businessId)
            .deviceId(mViewModel.mDeviceId)
            .create()

        // The agent reports its result as a Message to weakHandler.
        AccountVerifyAgent.startOperateVerify(
            requireActivity(), verifyBusinessParamConfig, weakHandler
        )
    }

    /**
     * 接收实名认证结果的Handler
     */
    private val weakHandler = Handler(Looper.getMainLooper()) {
        // The result arrives as a JSON string in the message bundle, parsed into VerifySdkResult.
        val intentData = it.data

        val verifyResult = JsonUtil.stringToClass(
            intentData?.getString("KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT"),
            VerifySdkResult::class.java
        )
        // Continuing needs three things: a parsed result, the success code and a non-empty ticket;
        // anything else closes the activity.
        if (verifyResult != null && verifyResult.code == "VERIFY_RESULT_CODE_SUCCESS" && !TextUtils.isEmpty(
                verifyResult.ticket
            )
        ) {
            jumpVerifyPage(verifyResult.ticket!!)
        } else {
            activity?.finish()
        }

        // Returning false from the callback lets the Handler's own handleMessage also run.
        false
    }

    /**
     * 跳转认证系统提供的UI页面
     */
    fun jumpVerifyPage(ticketNo: String) {
        // AUTH_REAL_TAG is the required argument; the ticket is set as an optional one.
        val jumpActionGo =
            VerifyMainFragmentDirections.verifyActionFragmentVerifyMainToNavigationVerify(AUTH_REAL_TAG).setTicketNo(
                ticketNo
            )
        findNavController().navigate(jumpActionGo)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending result messages so none navigates or finishes the activity after the
        // fragment is destroyed.
        weakHandler.removeCallbacksAndMessages(null)
    }

}
