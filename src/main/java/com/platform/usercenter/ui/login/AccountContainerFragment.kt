/*
 * Hosts the full login screen. It reads deep-link extras from the launching intent and gets a
 * component config, either one the activity-scoped view model already holds or one it queries and
 * loads. It then asks the view model to split that config. Observers on the primary and secondary
 * config LiveData react to the split: they swap child fragments into the two containers, resize
 * the primary container, and show or hide the last-login hint. Cancelling either reports a failed
 * login to an outside caller and finishes, or navigates up.
 */
package com.platform.usercenter.ui.login

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.alibaba.android.arouter.launcher.ARouter
import com.platform.usercenter.ac.support.webview.CommonJumpHelper
import com.platform.usercenter.ac.utils.SendBroadCastHelper
import com.platform.usercenter.account.LoginFullTrace
import com.platform.usercenter.account.ProphetTrace
import com.platform.usercenter.account.R
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.common.business.GlobalReqPackageManager
import com.platform.usercenter.components.provider.IAccountProvider
import com.platform.usercenter.data.ComponentConfigData
import com.platform.usercenter.observer.HomeDispatchObserver
import com.platform.usercenter.tech_support.visit.annotation.VisitPage
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.ui.KeyboardUtils
import com.platform.usercenter.trace.rumtime.AutoTrace
import com.platform.usercenter.ui.BaseInjectFragment
import com.platform.usercenter.utils.Preconditions
import com.platform.usercenter.viewmodel.ComponentConfigViewModel
import com.platform.usercenter.viewmodel.SessionViewModel

import javax.inject.Inject

@VisitPage(pid = "AccountContainerFragment")
class AccountContainerFragment : BaseInjectFragment() {

    /**
     * These four views are bound in onViewCreated, so reading them earlier throws because they are
     * lateinit.
     */
    private lateinit var mAccountContainer: ConstraintLayout
    private lateinit var mLastLoginView: View
    private lateinit var mBottomSpace: View
    private lateinit var mAccountLoginPrimary: FragmentContainerView
    /**
     * Deep-link route taken from the "dl_name" extra. It stays null when the intent has no extras,
     * and initComponentConfig then uses the default split.
     */
    private var dlName: String? = null
    /**
     * When true, cancel finishes without sending the login-fail broadcast.
     */
    private var isFromUserInfo = false

    @Inject
    lateinit var mAccountProvider: IAccountProvider

    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    @Inject
    lateinit var mRouter: ARouter

    /**
     * Both view models are scoped to the activity, so a config already loaded by another screen of
     * the same activity is reused here instead of queried again.
     */
    private val mSessionViewModel: SessionViewModel by activityViewModels { mFactory }
    private val mComponentConfigViewModel: ComponentConfigViewModel by activityViewModels { mFactory }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Uploads the start event, with the current time in milliseconds as its last field.
        AutoTrace.get()
            .upload(ProphetTrace.uploadProphet("LoginEventStart", "FullLogin",
                "FullLogin", "FullLogin", "" + System.currentTimeMillis()))

        // The callback is tied to this fragment's lifecycle and enabled from the start. Every back
        // press therefore goes through cancel rather than default back handling.
        requireActivity().onBackPressedDispatcher
            .addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        cancel()
                    }
                })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as false.
        isFromUserInfo = activity?.intent?.getBooleanExtra("is_from_userinfo", false)!!
        lifecycle.addObserver(HomeDispatchObserver(this))

        // Must run before queryComponentConfig, because initComponentConfig reads dlName to choose
        // which split to run.
        initDeepLinkPage()

        // Registered with the fragment itself as owner. Null emissions are ignored, so only a real
        // primary config triggers a fragment swap.
        mComponentConfigViewModel.primaryConfigLiveData.observe(this@AccountContainerFragment,
            Observer {
                it?.let { configMap ->
                    switchAccountLoginPrimary(configMap)
                }
            })

        mComponentConfigViewModel.secondaryConfigLiveData.observe(this@AccountContainerFragment,
            Observer {
                // The hint shows only when the primary config is third-party and the secondary
                // config's name equals the stored last-login name. A null primary config or any
                // other name hides it.
                if (mComponentConfigViewModel.getPrimaryConfig()?.isPrimaryThirdParty == true &&
                    it?.name == mComponentConfigViewModel.getLastLoginConfigName()) {
                    mLastLoginView.visibility = View.VISIBLE
                } else {
                    mLastLoginView.visibility = View.GONE
                }
            })
        // Runs after both observers are registered, so the split that initComponentConfig triggers
        // is delivered to them.
        queryComponentConfig()
    }

    /**
     * Only queries when the shared maps are null or empty. On success with data it loads the
     * server response. On success with null data, or on error, it loads the local config. Each of
     * these paths then calls initComponentConfig. Any other status is ignored until the next
     * emission.
     */
    private fun queryComponentConfig() {
        if (mComponentConfigViewModel.getConfigMaps().isNullOrEmpty()) {
            mComponentConfigViewModel.queryComponentConfig().observe(this@AccountContainerFragment,
                Observer {
                    if (Resource.isSuccessed(it.status)) {
                        UCLogUtil.i(TAG, "queryComponentConfig success")
                        if (it.data == null) {
                            UCLogUtil.i(TAG, "queryComponentConfig success data null")
                            mComponentConfigViewModel.loadByLocal()
                            initComponentConfig()
                            return@Observer
                        }
                        mComponentConfigViewModel.loadByServer(it.data as ComponentConfigData.Response)
                        initComponentConfig()
                    } else if (Resource.isError(it.status)) {
                        UCLogUtil.i(TAG,
                            "queryComponentConfig error = ${it.code},message=${it.message}")
                        mComponentConfigViewModel.loadByLocal()
                        initComponentConfig()
                    }
                })
        } else {
            // Maps already present in the shared view model are reused without a request.
            UCLogUtil.i(TAG, "getComponentConfig from halfLogin")
            initComponentConfig()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(
            R.layout.fragment_account_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAccountContainer = view.findViewById(R.id.account_container)
        mLastLoginView = view.findViewById(R.id.layout_last_login_record)
        mBottomSpace = view.findViewById(R.id.bottom_space)
        mAccountLoginPrimary = view.findViewById(R.id.account_login_primary)

        // Both arguments are null when no primary config exists yet, and setOtherLoginPosition
        // then leaves the layout unchanged until the primary observer fires.
        setOtherLoginPosition(mComponentConfigViewModel.getPrimaryConfig()?.isPrimaryThirdParty,
            mComponentConfigViewModel.getPrimaryConfig()?.isConfigPd)

        val mIvClose: ImageView = view.findViewById(R.id.iv_close)
        // The hint is hidden and the stored name cleared before tracing, so the trace reads the
        // last-login name after it was cleared.
        mIvClose.setOnClickListener {
            mLastLoginView.visibility = View.GONE
            mComponentConfigViewModel.clearLastLoginConfigName()

            //tracke
            AutoTrace.get().upload(
                LoginFullTrace.loginTip(mComponentConfigViewModel.getLastLoginConfigName(),
                    "close", mComponentConfigViewModel.getPrimaryType(),
                    mComponentConfigViewModel.getCurrentOrders()))
        }
    }

    override fun onResume() {
        super.onResume()
        val resultCode: String
        val resultDesc: String
        // A non-empty error message in the session view model gives code "1" with that message;
        // otherwise "0" and "success" are traced. This runs on every resume.
        if (!TextUtils.isEmpty(mSessionViewModel.mErrorMsg)) {
            resultCode = "1"
            resultDesc = mSessionViewModel.mErrorMsg
        } else {
            resultCode = "0"
            resultDesc = "success"
        }

        //tracke
        AutoTrace.get().upload(
            LoginFullTrace.accountLogin(resultDesc!!, resultCode)
        )
    }

    /**
     * Splits the component config according to the deep link target, if any.
     */
    private fun initComponentConfig() {
        // Null and empty routes both skip to the default split. The half-login route finishes this
        // activity and jumps to another login without splitting any config. Unrecognised routes
        // also fall through to splitConfig.
        if (!TextUtils.isEmpty(dlName) && dlName != null) {
            when (dlName) {
                "/account/login/password_login" -> {
                    UCLogUtil.i(TAG, "PD_LOGIN")
                    mComponentConfigViewModel.splitConfigWithPd()
                    return
                }
                "/account/register/new_user_register" -> {
                    UCLogUtil.i(TAG, "REGISTER_NEW_USER")
                    mComponentConfigViewModel.splitConfigWithRegister()
                    return
                }
                "/account/login/half_login" -> {
                    UCLogUtil.i(TAG, "HALF_LOGIN")
                    requireActivity().finish()
                    CommonJumpHelper.jumpToReqLogin(requireContext())
                    return
                }
            }
        }
        mComponentConfigViewModel.splitConfig()
    }

    /**
     * Called for each non-null primary config. It traces the page, then replaces the primary
     * container with the fragment the view model picks for primaryConfigKey. It resizes the
     * containers and then always puts a fresh secondary fragment in place as well.
     * commitAllowingStateLoss lets the transaction commit even after the fragment's state has been
     * saved.
     */
    private fun switchAccountLoginPrimary(primaryConfig: ComponentConfigData.ConfigMap?) {
        AutoTrace.get().upload(
            LoginFullTrace.page(
                mComponentConfigViewModel.getPrimaryType(),
                mComponentConfigViewModel.getCurrentOrders(),
                mComponentConfigViewModel.getPrimaryRegister(),
                mComponentConfigViewModel.getLastLoginConfigName(),
                mComponentConfigViewModel.getCurrentPageOrders())
        )
        UCLogUtil.i(TAG,
            " mComponentConfigViewModel.getCurrentPageOrders()=" + mComponentConfigViewModel.getCurrentPageOrders())
        val transaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.ac_ui_login_container_in,
            R.anim.ac_ui_login_container_out)
        transaction.replace(R.id.account_login_primary,
            mComponentConfigViewModel.getPrimaryFragment(primaryConfig?.primaryConfigKey)
        ).commitAllowingStateLoss()

        // Incremented once per primary switch, before the layout and secondary updates.
        mSessionViewModel.mKeyBoardCount++
        setOtherLoginPosition(primaryConfig?.isPrimaryThirdParty, primaryConfig?.isConfigPd)

        switchAccountLoginSecondary()
    }

    private fun switchAccountLoginSecondary() {
        val transaction = childFragmentManager.beginTransaction()
        transaction.setCustomAnimations(R.anim.ac_ui_login_container_in,
            R.anim.ac_ui_login_container_out)
        transaction.replace(R.id.account_login_secondary, AccountLoginSecondaryFragment()
        ).commitAllowingStateLoss()
    }

    /**
     * A third-party primary gets weight 1 and height 0, so it fills the space left in the
     * LinearLayout, and the bottom space shows. A non-third-party primary gets the fixed secondary
     * height from resources, weight 0, and the bottom space is hidden. A null flag leaves
     * everything as it was. isConfigPd is accepted but not read here.
     */
    private fun setOtherLoginPosition(isThird: Boolean?, isConfigPd: Boolean?) {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        if (isThird == true) {
            mBottomSpace.visibility = View.VISIBLE
            layoutParams.weight = 1f
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            layoutParams.height = 0
            mAccountLoginPrimary.layoutParams = layoutParams
        } else if (isThird == false) {
            mBottomSpace.visibility = View.GONE
            layoutParams.weight = 0f
            layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            layoutParams.height = resources.getDimension(R.dimen.ac_login_secondary_pd_height)
                .toInt()
            mAccountLoginPrimary.layoutParams = layoutParams
        }
    }

    private fun initDeepLinkPage() {
        // Without extras, dlName stays null and mSkipApp keeps whatever value the session view
        // model already had.
        if (requireActivity().intent.extras != null) {
            val bundle = Preconditions.checkNotNull(requireActivity().intent.extras)
            dlName = bundle.getString(DEEP_LINK)
            // A missing skip-app extra reads as false.
            val skipApp = bundle.getBoolean(KEY_SKIP_APP, false)
            mSessionViewModel.mSkipApp = skipApp
            UCLogUtil.e(TAG, "KEY_SKIP_APP=$skipApp")
        }
    }

    private fun cancel() {
        AutoTrace.get().upload(
            LoginFullTrace.accountLoginCancelBtn()
        )
        KeyboardUtils.hideSoftInput(requireActivity())
        // For a caller outside the app, a fail broadcast with code 30001004 and "cancel" goes to
        // the requesting package, unless the screen was opened from user info. The activity then
        // finishes in both cases.
        if (mAccountProvider.extra().fromOutApp) {
            if (!isFromUserInfo) {
                SendBroadCastHelper.sendLoginFailBroadcast(requireActivity(),
                    GlobalReqPackageManager.getInstance().packageName,
                    30001004,
                    "cancel")
            }
            requireActivity().finish()
            return
        }

        // Inside the app, back pops the navigation graph, and the activity finishes only when
        // there is nothing left to pop.
        if (!findNavController().navigateUp()) {
            requireActivity().finish()
        }
    }

    companion object {
        private const val TAG = "AccountContainerFragment"

        /**
         * Intent extra keys read by initDeepLinkPage.
         */
        private const val DEEP_LINK = "dl_name"
        private const val KEY_SKIP_APP = "key_skip_app"

    }
}
