/*
 * Shows the login or register guide header and handles its back and help buttons. The header title
 * follows the primary config in the activity-scoped ComponentConfigViewModel: it is applied from
 * the cached value in onViewCreated and again on every LiveData update observed from onCreate.
 * Back uploads traces, notifies an external calling app if there is one, and finishes the
 * activity. Help raises mBusinessTypePending and posts a business type to a fragment-scoped
 * GetUrlViewModel. When a URL result arrives, the mGetUrl observer opens it in a web page only if
 * that flag is still raised.
 */
package com.platform.usercenter.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.platform.usercenter.ac.utils.SendBroadCastHelper
import com.platform.usercenter.account.LoginFullTrace
import com.platform.usercenter.accountbase.api.provider.IAccountCoreProvider
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.common.business.GlobalReqPackageManager
import com.platform.usercenter.components.provider.IAccountProvider
import com.platform.usercenter.data.ComponentConfigData
import com.platform.usercenter.tools.ui.CustomToast
import com.platform.usercenter.tools.ui.KeyboardUtils
import com.platform.usercenter.trace.rumtime.AutoTrace
import com.platform.usercenter.ui.BaseInjectFragment
import com.platform.usercenter.viewmodel.ComponentConfigViewModel
import com.platform.usercenter.viewmodel.GetUrlViewModel
import com.platform.usercenter.widget.AccountLoginHeadView
import com.platform.usercenter.account.R
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Named

class AccountLoginGuildFragment : BaseInjectFragment() {

    companion object {
        private const val TAG = "AccountLoginGuildFragment"
    }

    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mAccountProvider: IAccountProvider

    @Inject
    @Named
    @JvmField
    var mHasWesternEurope: Boolean = false

    @Inject
    @Named
    @JvmField
    var mIsExp: Boolean = false

    @Inject
    @Named
    @JvmField
    var mIsFeedback: Boolean = false

    /**
     * Shared with the host activity, so the config read here is the same one other login fragments
     * read and update.
     */
    private val mComponentConfigViewModel: ComponentConfigViewModel by activityViewModels(
        factoryProducer = {
            mFactory
        }
    )
    private lateinit var mAccountLoginHeadView: AccountLoginHeadView
    /**
     * One-shot gate between help() and the URL observer. It is raised on a help click and consumed
     * by compareAndSet, so a URL result that arrives without a click, or a repeat of the same
     * result, opens nothing.
     */
    private val mBusinessTypePending = AtomicBoolean(false)
    private var mGetUrlViewModel: GetUrlViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LiveData delivers only once the fragment is started, which is after onViewCreated, so
        // mAccountLoginHeadView is already initialised when initGuild runs from here.
        mComponentConfigViewModel.primaryConfigLiveData.observe(this) { primaryConfigData ->
            initGuild(primaryConfigData)
        }
        // Scoped to this fragment rather than the activity, so each guide fragment instance keeps
        // its own URL request state.
        mGetUrlViewModel = ViewModelProviders.of(this, mFactory).get(GetUrlViewModel::class.java)
        mGetUrlViewModel!!.mGetUrl.observe(this) { result ->
            if (Resource.isSuccessed(result.status) && result.data != null) {
                //成功请求到链接，可以跳转
                val isBusinessTypeSet = mBusinessTypePending.compareAndSet(true, false)
                // pending cleared
                if (isBusinessTypeSet) {
                    try {
                        // The route lookup may return something that is not an
                        // IAccountCoreProvider, and then the safe cast yields null and nothing
                        // opens. Exceptions from navigation are swallowed, so a failed lookup
                        // leaves the user on this screen.
                        val provider =
                            ARouter.getInstance().build("/account_core/account_base_main").navigation() as? IAccountCoreProvider
                        provider?.let {
                            it.startWebExtActivity(requireContext(), result.data!!.requestUrl)
                        }
                    } catch (e: Exception) {
                        // do nothing
                    }
                }
            } else if (Resource.isError(result.status)) {
                //请求报错，弹出一个toast
                CustomToast.showToast(requireContext(), result.message)
            }
        }
    }

    /**
     * Picks the header title: the mobile register title when the config marks registration,
     * otherwise the account login title.
     */
    private fun initGuild(configMap: ComponentConfigData.ConfigMap) {
        if (configMap.isRegister) {
            mAccountLoginHeadView.setTitle(getString(R.string.ac_ui_activity_register_title_mobile))
        } else {
            mAccountLoginHeadView.setTitle(getString(R.string.ac_account_boot_login_account))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account_login_guild, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAccountLoginHeadView = view.findViewById(R.id.account_login_head_view)
        mAccountLoginHeadView.getBackView().setOnClickListener { cancel() }
        mAccountLoginHeadView.getRightIconView().setOnClickListener { help() }
        // Applies the config already held by the view model right away, so the title is correct on
        // the first frame without waiting for an observer callback.
        val primaryConfig = mComponentConfigViewModel.primaryConfig
        if (primaryConfig != null) {
            initGuild(primaryConfig)
        }
    }

    private fun cancel() {
        // Two events are uploaded per close: one carrying the current config's type, orders and
        // register flag, and a generic cancel event.
        AutoTrace.get().upload(
            LoginFullTrace.closeBtn(
                mComponentConfigViewModel.primaryType,
                mComponentConfigViewModel.currentOrders,
                mComponentConfigViewModel.primaryRegister
            )
        )
        AutoTrace.get().upload(LoginFullTrace.accountLoginCancelBtn())
        KeyboardUtils.hideSoftInput(requireActivity())
        // started from another app: report the cancelled login back to it
        if (mAccountProvider.extra().fromOutApp) {
            // Sends the requesting package, a fixed cancel code and "cancel" to the calling app
            // before the activity closes. Both branches end by finishing the activity.
            SendBroadCastHelper.sendLoginFailBroadcast(
                requireActivity(),
                GlobalReqPackageManager.getInstance().packageName,
                30001004,
                "cancel"
            )
            requireActivity().finish()
        } else {
            requireActivity().finish()
        }
    }

    private fun help() {
        AutoTrace.get().upload(
            LoginFullTrace.helpIcon(
                mComponentConfigViewModel.primaryType,
                mComponentConfigViewModel.currentOrders,
                mComponentConfigViewModel.primaryRegister
            )
        )
        //成功拉到链接后自动跳转
        mBusinessTypePending.set(true)
        mGetUrlViewModel?.mBusinessType?.value = "securityCenterNoLoginUrl"
        AutoTrace.get().upload(LoginFullTrace.serviceBtn("login_full", "login"))
    }

}
