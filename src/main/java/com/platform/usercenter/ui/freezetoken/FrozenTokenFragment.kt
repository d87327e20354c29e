/*
 * Shows a dialog for an account that a token query reported as frozen. onCreate takes the query
 * response from a RefreshTokenViewModel shared with the activity; if any required text is missing,
 * it finishes the activity. Otherwise it listens on LiveEventBus for DefaultResultData, and a
 * "success" message navigates on to the token refresh dispatch. Unfreeze opens the response's link
 * through the account core provider. The other button marks a frozen-account logout in the
 * ViewModel and pushes true into mExistLiveData. Because onCreate runs before onCreateDialog, the
 * dialog text is read from bean after bean has been set.
 */
package com.platform.usercenter.ui.freezetoken

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.heytap.nearx.uikit.widget.dialogview.NearAlertDialogBuilder
import com.platform.usercenter.ac.webview.data.DefaultResultData
import com.platform.usercenter.accountbase.api.provider.IAccountCoreProvider
import com.platform.usercenter.data.QueryUserinfoTokenBean
import com.platform.usercenter.account.FreezeDialogTrace
import com.platform.usercenter.diff.com.R
import com.platform.usercenter.liveeventbus.LiveEventBus
import com.platform.usercenter.tech_support.visit.UcVisitAgent
import com.platform.usercenter.tech_support.visit.annotation.VisitPage
import com.platform.usercenter.tools.json.JsonUtil
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.trace.rumtime.AutoTrace
import com.platform.usercenter.ui.base.BaseDiffInjectDialogFragment
import com.platform.usercenter.viewmodel.RefreshTokenViewModel
import javax.inject.Inject
import org.json.JSONObject

@VisitPage(pid = "FrozenTokenFragment")
class FrozenTokenFragment : BaseDiffInjectDialogFragment() {

    @Inject
    lateinit var mFactory: ViewModelProvider.Factory
    /**
     * The ViewModel is scoped to the activity, so the state written here is visible to the
     * activity and its other fragments. mFactory must be set before this property is first read in
     * onCreate.
     */
    private val mViewModel: RefreshTokenViewModel by activityViewModels { mFactory }
    var bean: QueryUserinfoTokenBean.Response? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bean is read once from the activity-scoped ViewModel. onCreateDialog then reads it
        // null-safely, since the dialog is still built when the activity is finished below.
        bean = mViewModel?.mQueryTokenResponse?.value
        // TextUtils.isEmpty treats null as empty, so a null bean or any null or blank field among
        // the three ends the activity.
        if (TextUtils.isEmpty(bean?.linkUrl) || TextUtils.isEmpty(bean?.expiredCauseTitle) || TextUtils.isEmpty(bean?.expiredCause)) {
            UCLogUtil.i("FrozenTokenFragment", "error::finish")
            activity?.finish()
        } else {
            // The observer is registered only when the data is valid and is bound to this
            // fragment's lifecycle.
            LiveEventBus.get(DefaultResultData::class.java).observe(this) {
                val jo = JSONObject(it.getResultData())
                val statue = JsonUtil.getjsonString(jo, "msg")
                UCLogUtil.i("FrozenTokenFragment", "DefaultResultData::$statue")
                // Only a msg of exactly "success" navigates; any other value is just logged.
                if ("success" == statue) {
                    findNavController().navigate(R.id.action_freeze_token_to_refresh_token_dispatch)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = NearAlertDialogBuilder(requireContext())
                .setTitle(bean?.expiredCauseTitle)
                .setMessage(bean?.expiredCause)
                .setPositiveButton(R.string.ac_com_unfreeze_button) { _, _ ->
                    AutoTrace.get().upload(FreezeDialogTrace.unfreezeBtn("2"))
                    try {
                        (ARouter.getInstance().build("/account_core/account_base_main").navigation()
                                as? IAccountCoreProvider)?.startWebExtActivity(requireContext(), bean!!.linkUrl)
                    } catch (e: Exception) {
                    }
                }
                .setNegativeButton(R.string.ac_diff_uc_logout_cloud_guide_title1) { dialog, _ ->
                    mViewModel.isFrozenAccountLogout = true
                    // The logout flag is set before the LiveData update, so observers triggered by
                    // the new value already see isFrozenAccountLogout as true.
                    mViewModel.mExistLiveData.value = true
                    AutoTrace.get().upload(FreezeDialogTrace.cancelQuitBtn("2"))
                    dialog.dismiss()
                }
                .setCancelable(false)
        // The page visit is reported here rather than in onResume, once for every dialog built.
        UcVisitAgent.getInstance().onResumePage(this)
        AutoTrace.get().upload(FreezeDialogTrace.page("2"))
        return dialog.create().apply {
            setCanceledOnTouchOutside(false)
            // As in the builder, cancelling is disabled on the fragment too, so the dialog closes
            // only through its buttons or through navigation.
            this@FrozenTokenFragment.setCancelable(false)
        }
    }
}
