/*
 * Shows one tappable card for the primary login component and starts that component's third-party
 * login once the user accepts the agreement. The card's logo, name and last-login badge come from
 * primaryConfigLiveData, with each config name resolved through componentVoMap. A tap checks the
 * network, then launches AccountAgreementObserver with the privacy fragment. Its callback uploads
 * traces and passes the component type to ThirdLoginObserver. onCreate builds both observers
 * before onViewCreated wires the click listeners.
 */
package com.platform.usercenter.ui.login.primary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.heytap.nearx.uikit.widget.NearScaleCardView
import com.platform.usercenter.account.LoginFullPrivacyTrace
import com.platform.usercenter.account.LoginFullTrace
import com.platform.usercenter.account.R
import com.platform.usercenter.callback.Callback
import com.platform.usercenter.data.AgreementResult
import com.platform.usercenter.observer.AccountAgreementObserver
import com.platform.usercenter.observer.ThirdLoginObserver
import com.platform.usercenter.third.viewmodel.ThirdAccountViewModel
import com.platform.usercenter.third.viewmodel.ThirdLoginViewModel
import com.platform.usercenter.tools.net.NetInfoHelper
import com.platform.usercenter.trace.rumtime.AutoTrace
import com.platform.usercenter.ui.BaseInjectFragment
import com.platform.usercenter.ui.login.ComponentConfigVo
import com.platform.usercenter.utils.FullThirdEventListener
import com.platform.usercenter.viewmodel.ComponentConfigViewModel
import com.platform.usercenter.viewmodel.ConfigViewModel
import com.platform.usercenter.viewmodel.SessionViewModel
import javax.inject.Inject
import javax.inject.Named

class AccountLoginThirdPartyFragment : BaseInjectFragment() {
    private lateinit var mLoginThirdPartyNscv: NearScaleCardView
    private lateinit var mThirdPartyLogoIv: ImageView
    private lateinit var mThirdPartyNameTv: TextView

    private lateinit var mLastLoginView: View

    /**
     * Both view models are scoped to the activity, so their state is shared with other fragments
     * of that activity. They use mFactory, which injection must set before either is first read.
     */
    private val mSessionViewModel by activityViewModels<SessionViewModel> { mFactory }
    private val mComponentConfigViewModel by activityViewModels<ComponentConfigViewModel> { mFactory }
    private var mAccountAgreementObserver: AccountAgreementObserver? = null

    private lateinit var mThirdLoginObserver: ThirdLoginObserver
    private lateinit var mThirdLoginViewModel: ThirdLoginViewModel

    @Inject
    @Named
    @JvmField
    var mIsExp: Boolean = false

    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    private var mConfigViewModel: ConfigViewModel? = null

    /**
     * Does nothing unless the result reports the agreement as checked. The two trace branches
     * below run even when no ComponentConfigVo matches the primary config.
     */
    private val mPrivacyCallBack = Callback<AgreementResult> {
        if (it.checked) {
            // 注册登录方式埋点
            val config = mComponentConfigViewModel.primaryConfig
            val componentConfigVo =
                mComponentConfigViewModel.componentVoMap[config?.name] as ComponentConfigVo?
            componentConfigVo?.let {
                //注册登录方式埋点
                AutoTrace.get().upload(LoginFullTrace.firstLoginBtn("success", mComponentConfigViewModel.getPrimaryType(), mComponentConfigViewModel.getCurrentOrders(),
                    mComponentConfigViewModel.getPrimaryName(), mComponentConfigViewModel.getPrimaryRegister()))
                // Inside this let, it is the ComponentConfigVo, not the AgreementResult, so the
                // component's type is what gets launched.
                mThirdLoginObserver.launch(it.type)
            }
            //协议部分的埋点
            if (it.planType) {
                // Here it is the AgreementResult again. A true planType uploads the air-button
                // trace with popShowTrace; otherwise the dialog trace with dialogShowTrace is
                // sent.
                AutoTrace.get().upload(LoginFullPrivacyTrace.useProtocolAirBtn("1", it.popShowTrace))
            } else {
                AutoTrace.get().upload(LoginFullPrivacyTrace.useProtocolBtn("1", it.dialogShowTrace))
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment itself is the owner, so LiveData delivers only once it is started, which is
        // after onViewCreated has bound the lateinit views used here.
        mComponentConfigViewModel.primaryConfigLiveData.observe(this) {
            val componentConfigVo =
                mComponentConfigViewModel.componentVoMap[it.name] as ComponentConfigVo?
            componentConfigVo?.let { data ->
                // 注册登录入口显示
                mThirdPartyLogoIv.setImageResource(data.logo)
                mThirdPartyNameTv.text = getString(data.name)
                // The badge shows only when this config's name equals the stored last-login name.
                if (it.name == mComponentConfigViewModel.lastLoginConfigName) {
                    mLastLoginView.visibility = View.VISIBLE
                } else {
                    mLastLoginView.visibility = View.GONE
                }
            }

        }
        mConfigViewModel = ViewModelProviders.of(this, mFactory)
            .get(ConfigViewModel::class.java)
        // This view model is scoped to the activity but built with ThirdAccountViewModel.Factory
        // rather than mFactory.
        mThirdLoginViewModel = ViewModelProviders.of(
            requireActivity(),
            ThirdAccountViewModel.Factory()
        ).get(
            ThirdLoginViewModel::class.java)
        // It is created here so it is non-null when the click listener dereferences it with !!.
        mAccountAgreementObserver = AccountAgreementObserver(
            this,
            mPrivacyCallBack
        )
        // The process provider from the view model feeds FullThirdEventListener, and
        // ThirdLoginObserver receives that listener.
        val processProvider = mThirdLoginViewModel.initProcessProvider()
        val listener: ThirdLoginObserver.IThirdEventListener? =
            FullThirdEventListener(this, processProvider)

        mThirdLoginObserver = ThirdLoginObserver(this,mFactory,false,listener)
        // Adding it to the fragment lifecycle ties the observer to this fragment's lifecycle. The
        // privacy callback's launch call relies on the lateinit field being set here.
        lifecycle.addObserver(mThirdLoginObserver)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_account_login_third, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mLoginThirdPartyNscv = view.findViewById(R.id.thirdPartyLogin_nscv)
        mLoginThirdPartyNscv.setOnClickListener {
            // When offline, only a toast is shown and the agreement flow never starts.
            if (!NetInfoHelper.isConnectNet(context)) {
                showNoNetworkToast(mLoginThirdPartyNscv)
            } else {
                // The privacy fragment is looked up in the parent fragment manager by id and may
                // be null.
                mAccountAgreementObserver!!.launch(
                        parentFragmentManager.findFragmentById(R.id.account_login_privacy_and_help),
                        "ALL", null)
            }
        }
        mThirdPartyLogoIv = view.findViewById(R.id.thirdPartyLogo_iv)
        mThirdPartyNameTv = view.findViewById(R.id.thirdPartyName_tv)
        mLastLoginView = view.findViewById(R.id.layout_last_login_record)
        // The trace is uploaded before clearLastLoginConfigName, so it still carries the
        // last-login name being dismissed.
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            //上一次登录方式提示
            AutoTrace.get().upload(LoginFullTrace.loginTip(mComponentConfigViewModel.lastLoginConfigName,"close",
                mComponentConfigViewModel.getPrimaryType(), mComponentConfigViewModel.getCurrentOrders()))
            mLastLoginView.visibility = View.GONE
            mComponentConfigViewModel.clearLastLoginConfigName()
        }
    }

}
