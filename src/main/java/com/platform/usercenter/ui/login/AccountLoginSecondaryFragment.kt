/*
 * Shows one card for the secondary login method and sends a tap on it either to third-party login
 * behind a privacy-agreement step or to a change of the mobile/email login setup. onCreate builds
 * the third-party login and agreement observers and watches the shared config view model's
 * secondary config. onViewCreated binds the card views and applies any config that is already
 * loaded. A tap uploads a trace and calls secondaryConfigExt. For a third-party primary config,
 * that method stores the chosen ComponentConfigVo before it launches the agreement flow, and
 * mPrivacyCallBack later reads the stored value to start login.
 */
package com.platform.usercenter.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.heytap.nearx.uikit.widget.NearScaleCardView
import com.platform.usercenter.account.LoginFullPrivacyTrace
import com.platform.usercenter.account.LoginFullTrace
import com.platform.usercenter.account.R
import com.platform.usercenter.callback.Callback
import com.platform.usercenter.data.ComponentConfigData.ConfigMap
import com.platform.usercenter.observer.AccountAgreementObserver
import com.platform.usercenter.observer.ThirdLoginObserver
import com.platform.usercenter.third.viewmodel.ThirdAccountViewModel
import com.platform.usercenter.third.viewmodel.ThirdLoginViewModel
import com.platform.usercenter.tools.net.NetInfoHelper
import com.platform.usercenter.trace.rumtime.AutoTrace
import com.platform.usercenter.ui.BaseInjectFragment
import com.platform.usercenter.utils.FullThirdEventListener
import com.platform.usercenter.viewmodel.ComponentConfigViewModel
import javax.inject.Inject

/**
 *    description：第二种登录方式
 */
class AccountLoginSecondaryFragment : BaseInjectFragment() {
    /**
     * Injected factory, used for the activity-scoped config view model and passed on to
     * ThirdLoginObserver.
     */
    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so this fragment reads the same secondary config, key and component
     * map as the activity's other fragments.
     */
    private val mComponentConfigViewModel by activityViewModels<ComponentConfigViewModel> { mFactory }

    private lateinit var mThirdLoginViewModel: ThirdLoginViewModel

    private lateinit var mThirdLoginObserver: ThirdLoginObserver

    private var mAccountAgreementObserver: AccountAgreementObserver? = null

    /**
     * Set only when a third-party tap passes the network check, and read by mPrivacyCallBack, so
     * the callback depends on a tap having stored it first.
     */
    private lateinit var mComponentConfigVo: ComponentConfigVo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so the third-party login state outlives this fragment's view.
        mThirdLoginViewModel = ViewModelProviders.of(requireActivity(), ThirdAccountViewModel.Factory())[ThirdLoginViewModel::class.java]
        val processProvider = mThirdLoginViewModel.initProcessProvider()
        mThirdLoginObserver = ThirdLoginObserver(this, mFactory, false, FullThirdEventListener(this, processProvider))
        lifecycle.addObserver(mThirdLoginObserver)
        mAccountAgreementObserver = AccountAgreementObserver(this, mPrivacyCallBack)
        // With the fragment as owner, values arrive only once it is started, which is after
        // onViewCreated has bound the views that initBySecondaryConfig uses.
        mComponentConfigViewModel.getSecondaryConfigLiveData().observe(this) { secondaryConfig: ConfigMap -> initBySecondaryConfig(secondaryConfig) }
    }

    /**
     * An empty key hides the whole card. Otherwise the card is shown and filled from the map entry
     * for that key, and a missing entry leaves logo and name as they were.
     */
    private fun initBySecondaryConfig(secondaryConfig: ConfigMap) {
        val key = mComponentConfigViewModel.secondaryMobileOrEmailKey
        if (TextUtils.isEmpty(key)) {
            mLoginNscv.visibility = View.GONE
        } else {
            mLoginNscv.visibility = View.VISIBLE
            val componentConfigVo = mComponentConfigViewModel.componentVoMap[key]
            if (componentConfigVo != null) {
                // The logo is a drawable resource id, so a value of 0 or less hides the icon
                // rather than loading it.
                if (componentConfigVo.logo > 0) {
                    mLoginLogoIv.visibility = View.VISIBLE
                    mLoginLogoIv.setImageResource(componentConfigVo.logo)
                } else {
                    mLoginLogoIv.visibility = View.GONE
                }
                mLoginNameTv.text = getString(componentConfigVo.name)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account_login_secondary, container, false)
    }

    private lateinit var mLoginNscv: NearScaleCardView
    private lateinit var mLoginLogoIv: ImageView
    private lateinit var mLoginNameTv: TextView
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        mLoginNscv = view.findViewById(R.id.login_nscv)
        // A tap does nothing unless both the secondary config and the component for the current
        // key exist.
        mLoginNscv.setOnClickListener { view1: View? ->
            val secondaryConfig = mComponentConfigViewModel.secondaryConfig
            if (secondaryConfig != null) {
                val componentConfigVo = mComponentConfigViewModel.componentVoMap[mComponentConfigViewModel.secondaryMobileOrEmailKey]
                if (componentConfigVo != null) {
                    AutoTrace.get().upload(
                        LoginFullTrace.secondLoginBtn("success", mComponentConfigViewModel.primaryType, mComponentConfigViewModel.currentOrders, componentConfigVo.type, mComponentConfigViewModel.primaryRegister)
                    )
                    secondaryConfigExt(secondaryConfig, componentConfigVo)
                }
            }
        }
        mLoginLogoIv = view.findViewById(R.id.loginLogo_iv)
        mLoginNameTv = view.findViewById(R.id.loginName_tv)


        // Applies a config that is already held, so the card is filled as soon as the view is
        // built.
        val secondaryConfig = mComponentConfigViewModel.secondaryConfig
        if (secondaryConfig != null) {
            initBySecondaryConfig(secondaryConfig)
        }
    }


    /**
     * The two checks are independent: a third-party primary config goes through the network check
     * and the agreement flow, and a mobile/email primary config either opens the more-login dialog
     * or switches config.
     */
    private fun secondaryConfigExt(secondaryConfig: ConfigMap, componentConfigVo: ComponentConfigVo) {
        if (secondaryConfig.isPrimaryThirdParty) {
            if (!NetInfoHelper.isConnectNet(context)) {
                showNoNetworkToast(this.mLoginNscv)
            } else {
                mComponentConfigVo = componentConfigVo
                // Starts the agreement flow with "ALL" on the privacy fragment found in the parent
                // manager, and its result comes back through mPrivacyCallBack.
                mAccountAgreementObserver!!.launch(parentFragmentManager.findFragmentById(R.id.account_login_privacy_and_help), "ALL", null)
            }
        }
        /**
         * 一级全面屏->手机邮箱密码
         */
        if (secondaryConfig.isPrimaryMobileOrEmail) {
            //为“更多”则跳转另一个界面
            if ("MOBILE_OTHERS".equals(componentConfigVo.type, ignoreCase = true)) {
                findNavController().navigate(R.id.action_global_password_login_to_more_login_dialog)
            } else {
                // Switches the shared config to the tapped type, which the other views watching
                // the view model react to.
                mComponentConfigViewModel.switchConfig(secondaryConfig, componentConfigVo.type)
            }
        }
    }

    /**
     * Starts third-party login with the stored type only when the agreement was checked, then
     * uploads one of two traces depending on planType. Unchecked results do nothing.
     */
    private val mPrivacyCallBack = Callback { returnData: com.platform.usercenter.data.AgreementResult ->
        if (returnData.checked) {
            mThirdLoginObserver.launch(mComponentConfigVo.type)
            if (returnData.planType) {
                AutoTrace.get().upload(LoginFullPrivacyTrace.useProtocolAirBtn("1", returnData.popShowTrace))
            } else {
                AutoTrace.get().upload(LoginFullPrivacyTrace.useProtocolBtn("1", returnData.dialogShowTrace))
            }
        }
    }
}
