/*
 * Shows a verified real name and ID number and lets the user remove that real-name record. Removal
 * goes from a toolbar menu item to a bottom confirmation dialog, then to a config-list request. If
 * the list has an enabled entry for the delete business name, the verify SDK runs and reports back
 * through weakHandler; otherwise the fragment navigates to a separate verify screen. A successful
 * SDK result with a ticket triggers the clear request, whose observer navigates to a result screen
 * or shows a dialog or toast. The activity-scoped session model supplies the user token and device
 * id, and the fragment-scoped verify model issues the requests.
 */
package com.platform.usercenter.verify.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.alibaba.android.arouter.launcher.ARouter
import com.heytap.nearx.uikit.widget.NearToolbar
import com.heytap.nearx.uikit.widget.dialog.AlertDialog
import com.heytap.nearx.uikit.widget.dialog.NearAlertDialog
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyBusinessParamConfig
import com.platform.usercenter.sdk.verifysystembasic.opensdk.AccountVerifyAgent
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.ui.CustomToast
import com.platform.usercenter.tools.ui.DisplayUtil
import com.platform.usercenter.utils.AccountConfigManagerUtil
import com.platform.usercenter.verify.R
import com.platform.usercenter.verify.data.AuthResultType
import com.platform.usercenter.verify.data.VerifySdkResult
import com.platform.usercenter.verify.data.request.AddRealNameInfoBean
import com.platform.usercenter.verify.data.request.AuthenticationConfigListBean
import com.platform.usercenter.verify.data.request.ClearRealNameInfoBean
import com.platform.usercenter.verify.data.request.DeleteVerifyRealNameBean
import com.platform.usercenter.verify.utils.DoubleClickHelper
import com.platform.usercenter.tools.json.JsonUtil
import com.platform.usercenter.viewmodel.SessionViewModel
import com.platform.usercenter.verify.viewmodel.VerifyViewModel
import javax.inject.Inject

class VerifySuccessFragment : Fragment() {

    companion object {
        private val TAG = VerifySuccessFragment::class.java.simpleName
    }

    /**
     * Filled in onAttach; both delegated view models read it lazily, so neither may be touched
     * before onAttach runs.
     */
    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    /**
     * Shared with the host activity; read here only for the user token and device id sent with SDK
     * and clear requests.
     */
    private val mViewModel: SessionViewModel by activityViewModels { mFactory }

    private val mVerifyViewModel: VerifyViewModel by viewModels { mFactory }

    /**
     * Compared for equality with each config entry's businessName to choose between the SDK path
     * and the navigation path.
     */
    private val BUSINESSNAME_DEL_REALNAME: String = "DEL-REALNAME"

    /**
     * The cast means the host must be VerifyMainActivity, or attaching throws; injection runs
     * before any view model is read.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as VerifyMainActivity).mVerifyBasicComponent.inject(this)

        // Back press finishes the whole activity instead of popping the navigation stack; the
        // callback is bound to this fragment's lifecycle, so it is dropped when the fragment is.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        UCLogUtil.i(TAG, "onCreateView")
        return inflater.inflate(R.layout.verify_fragment_verify_real_name_success, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<NearToolbar>(R.id.toolbar).setTitle(R.string.ac_vefity_auth_realname_title)
        requireView().findViewById<NearToolbar>(R.id.toolbar).setNavigationIcon(R.drawable.verify_color_actionbar_back_white)
        requireView().findViewById<NearToolbar>(R.id.toolbar).setNavigationOnClickListener {
            requireActivity().finish()
        }
        requireView().findViewById<NearToolbar>(R.id.toolbar).inflateMenu(R.menu.verify_menu_realname)
        // Only the setting item is handled, and only when DoubleClickHelper reports no double
        // click; a repeated tap falls through to false, so the click is reported as not consumed.
        requireView().findViewById<NearToolbar>(R.id.toolbar).setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.setting -> {
                    if (!DoubleClickHelper.isDouble()) {
                        showClearRealNameAction()
                        return@setOnMenuItemClickListener true
                    }
                }
            }
            return@setOnMenuItemClickListener false
        }

        // requireArguments throws if the fragment was opened without arguments; the name and ID
        // number are shown exactly as passed.
        val authVerifySuccessFragmentArgs = VerifySuccessFragmentArgs.fromBundle(requireArguments())
        requireView().findViewById<TextView>(R.id.fus_et_name).setText(authVerifySuccessFragmentArgs.realName)
        requireView().findViewById<TextView>(R.id.fus_et_idcard).setText(authVerifySuccessFragmentArgs.idNumber)

        setQuestionButton()
    }

    private fun showClearRealNameAction() {
        val context: Context = requireActivity()
        // The neutral button dismisses the dialog and then starts the config fetch; the negative
        // button only dismisses it.
        NearAlertDialog.Builder(context)
                .setDeleteDialogOption(2)
                .setWindowGravity(Gravity.BOTTOM)
                .setNeutralButton(R.string.ac_vefity_auth_remove_realname_info) { dialogInterface: DialogInterface, _: Int ->
                    dialogInterface.dismiss()
                    getAuthenticationConfigList()
                }
                .setNegativeButton(DisplayUtil.getString(requireActivity(), R.string.cancel)) { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
    }

    private fun getAuthenticationConfigList() {
        // The observer is bound to the view lifecycle, so it stops receiving updates once the view
        // is destroyed.
        mVerifyViewModel.authenticationConfigList().observe(this.viewLifecycleOwner, this.getConfigListObserver())
    }


    private fun getConfigListObserver(): Observer<Resource<AuthenticationConfigListBean.Result>> {

        // A success with null data and any non-success, non-error status are both ignored, so
        // nothing visible happens in those cases.
        return Observer { resource: Resource<AuthenticationConfigListBean.Result> ->
            if (Resource.isSuccessed(resource.status) && resource.data != null) {
                getConfigListObserverSuccess(resource, BUSINESSNAME_DEL_REALNAME)
            } else if (Resource.isError(resource.status)) {
                CustomToast.showToast(requireActivity(), "${resource.message}")
            }
        }
    }

    private fun getConfigListObserverSuccess(resource: Resource<AuthenticationConfigListBean.Result>, businessName: String) {
        val authenticationConfigListResult: AuthenticationConfigListBean.Result = resource.data!!
        val validateSystemConfigList: List<AuthenticationConfigListBean.ValidateSystemConfig>? = authenticationConfigListResult.validateSystemConfigList
        var realNameValidateSystemConfig: AuthenticationConfigListBean.ValidateSystemConfig? = null
        // Takes the first entry whose businessName matches and whose validateSystemEnable is true.
        // For example, with [DEL-REALNAME disabled, DEL-REALNAME enabled] the second entry is
        // chosen. A null list, an empty list or no match leads to jumpToVerify.
        if (validateSystemConfigList != null && validateSystemConfigList.isNotEmpty()) {
            for (realNameConfig in validateSystemConfigList) {
                if (realNameConfig.businessName == businessName && realNameConfig.validateSystemEnable) {
                    realNameValidateSystemConfig = realNameConfig
                    break
                }
            }
        }
        if (realNameValidateSystemConfig != null) {
            startOperateVerify(realNameValidateSystemConfig)
        } else {
            jumpToVerify()
        }
    }

    /**
     * 进入Sdk 封装操作清除实名信息
     */
    fun startOperateVerify(realNameValidateSystemConfig: AuthenticationConfigListBean.ValidateSystemConfig) {
        // Merges the server-side config (app id, biz key and secret, business id) with the
        // session's token and device id into one SDK parameter object.
        val verifyBusinessParamConfig: VerifyBusinessParamConfig = VerifyBusinessParamConfig.Builder()
                .appId(realNameValidateSystemConfig.appId)
                .addUserToken(mViewModel.mUserToken)
                .bizk(realNameValidateSystemConfig.mspBizK)
                .bizs(realNameValidateSystemConfig.mspBizSec)
                .businessId(realNameValidateSystemConfig.businessId)
                .deviceId(mViewModel.mDeviceId)
                .create()
        // The SDK reports its outcome as a Message posted to weakHandler, which runs on the main
        // thread.
        AccountVerifyAgent.startOperateVerify(requireActivity(), verifyBusinessParamConfig, weakHandler)
    }

    /**
     * 跳转到验证界面去清除实名信息
     */
    fun jumpToVerify() {
        // Passes "auth_clear" to the verify graph as the operation to perform.
        val verifySuccessFragmentDirections: VerifySuccessFragmentDirections.VerifyActionFragmentVerifySuccessToNavigationVerify = VerifySuccessFragmentDirections.verifyActionFragmentVerifySuccessToNavigationVerify("auth_clear")
        val actionFragmentVerifySuccessToNavigationVerify: NavDirections = verifySuccessFragmentDirections
        findNavController().navigate(actionFragmentVerifySuccessToNavigationVerify)
    }

    /**
     * Returning false from this callback lets the Handler's own handleMessage run after it.
     */
    private val weakHandler: Handler = Handler(Looper.getMainLooper()) { msg ->
        // SDK 验证结果：成功且带 ticket 时清除实名信息
        val bundle: Bundle? = msg.data
        // With a null bundle, null is passed to the parser; a result that fails to parse is
        // treated the same as a failure.
        val verifySdkResult: VerifySdkResult? = JsonUtil.stringToClass(bundle?.getString("KEY_REQUEST_INTENT_EXTRA_VERIFY_RESULT"), VerifySdkResult::class.java)

        // Any other code, or an empty ticket, is dropped without feedback; the emptiness check is
        // what lets the ticket be dereferenced below.
        if (verifySdkResult != null && verifySdkResult.code == "VERIFY_RESULT_CODE_SUCCESS" && !TextUtils.isEmpty(verifySdkResult.ticket)) {
            val ticket: String? = verifySdkResult.ticket
            clearRealNameInfo(ticket!!)
        }
        false
    }

    private fun clearRealNameInfo(ticketNo: String) {
        // The SDK ticket and the session token are both sent; the response is observed on the view
        // lifecycle like the config request.
        this.mVerifyViewModel.clearRealNameInfo(ticketNo, mViewModel.mUserToken)
                .observe(this.viewLifecycleOwner,
                        clearRealNameInfoObserver()
                )
    }


    private fun clearRealNameInfoObserver(): Observer<Resource<ClearRealNameInfoBean.AuthRealNameDeleteResult>> {

        return Observer { resource: Resource<ClearRealNameInfoBean.AuthRealNameDeleteResult> ->
            if (Resource.isSuccessed(resource.status)) {
                // Success moves to the result screen with an empty data string.
                navigation(AuthResultType.REMOVE_AUTH_INFO_SUCCESS, "")
            } else if (Resource.isError(resource.status)) {
                val code: Int = resource.code
                // The codes come from two request beans: unbound mobile and developer errors go to
                // the result screen with their own types, 1112608 and 1112609 open an in-place
                // dialog, and anything else shows the server message as a toast.
                when (code) {
                    ClearRealNameInfoBean.AUTH_1112610 -> navigation(AuthResultType.REMOVE_AUTH_INFO_FAIL_UNBIND_MOBILE, "")
                    DeleteVerifyRealNameBean.AUTH_1112613 -> navigation(AuthResultType.REMOVE_AUTH_INFO_FAIL_DEVELOPER, "")
                    ClearRealNameInfoBean.AUTH_1112608, ClearRealNameInfoBean.AUTH_1112609 -> showDialog(resource.code)
                    else -> CustomToast.showToast(requireActivity(), "${resource.message}")
                }
            }
        }
    }

    /**
     * All result-screen transitions go through this method, passing the result type and a data
     * string in the navigation arguments.
     */
    private fun navigation(type: AuthResultType, data: String) {
        val authenticationFragmentDirections: VerifySuccessFragmentDirections.ActionFragmentVerifyRealNameResult = VerifySuccessFragmentDirections.actionFragmentVerifyRealNameResult(type, data)
        findNavController().navigate(authenticationFragmentDirections)
    }

    /**
     * Chooses the title and message from the code; a code matching none of the four branches still
     * shows a dialog that has only the acknowledge button.
     */
    private fun showDialog(code: Int) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        if (ClearRealNameInfoBean.AUTH_1112608 == code) {
            builder.setTitle(R.string.ac_vefity_auth_title_remove_realname_fail)
            builder.setMessage(R.string.ac_vefity_auth_realname_not_match)
        } else if (ClearRealNameInfoBean.AUTH_1112609 == code) {
            builder.setTitle(R.string.ac_vefity_auth_title_remove_realname_fail)
            builder.setMessage(R.string.ac_vefity_auth_time_limit)
        } else if (AddRealNameInfoBean.AUTH_2010003 == code) {
            builder.setTitle(R.string.ac_vefity_auth_fail)
                    .setMessage(R.string.ac_vefity_auth_realname_not_match)
        } else if (AddRealNameInfoBean.AUTH_1112603 == code) {
            builder.setTitle(R.string.ac_vefity_auth_fail)
                    .setMessage(R.string.ac_vefity_auth_time_limit)
        }
        builder.setPositiveButton(
                R.string.ac_vefity_know) { dialogInterface, _ -> dialogInterface.dismiss() }
                .create()
                .show()
    }


    /**
     * Drops any messages still queued on the handler when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        weakHandler.removeCallbacksAndMessages(null)
    }

    private fun setQuestionButton() {
        // Both values come from account config; the link is shown only when the flag parses as
        // true (case-insensitive "true", so "yes" gives false) and the URL is non-empty.
        val url: String = AccountConfigManagerUtil.getValue("verifyRealNameH5URL", "")
        val status: String = AccountConfigManagerUtil.getValue("showVerifyRealNameH5", "false")
        val show: Boolean = java.lang.Boolean.parseBoolean(status)

        UCLogUtil.i(TAG, "setQuestionButton: " + show + "," + (url.isNotEmpty()))
        if (show && url.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.afas_tv_question).setVisibility(View.VISIBLE)
            requireView().findViewById<TextView>(R.id.afas_tv_question).setOnClickListener(View.OnClickListener {

                // Opens the configured URL in the in-app browser route, passing it as the
                // "extra_url" string extra.
                ARouter.getInstance().build("/webloading/innerbrowser").withString("extra_url", url).navigation(context)
            })
        } else {
            requireView().findViewById<TextView>(R.id.afas_tv_question).setVisibility(View.GONE)
        }
    }
}
