/*
 * Shows the alternative login methods as a horizontal RecyclerView and places a "last login" tip
 * above the entry whose type matches the view model's last-login name. Entries come from
 * ComponentConfigViewModel.otherConfig, either directly in onViewCreated or later through
 * otherConfigLiveData. Each rebuild refreshes the adapter, replays the layout animation and
 * registers a one-shot layout listener. That listener measures the first item and then positions
 * the tip. Tapping a primary third-party entry goes through the agreement observer, whose result
 * in mPrivacyCallBack starts ThirdLoginObserver. Tapping a mobile or email entry switches the
 * shared config instead.
 */
package com.platform.usercenter.ui.login

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.MarginLayoutParamsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.platform.usercenter.account.LoginFullPrivacyTrace
import com.platform.usercenter.account.LoginFullTrace
import com.platform.usercenter.account.R
import com.platform.usercenter.callback.Callback
import com.platform.usercenter.data.AgreementResult
import com.platform.usercenter.data.ComponentConfigData
import com.platform.usercenter.observer.AccountAgreementObserver
import com.platform.usercenter.observer.ThirdLoginObserver
import com.platform.usercenter.third.viewmodel.ThirdAccountViewModel
import com.platform.usercenter.third.viewmodel.ThirdLoginViewModel
import com.platform.usercenter.tools.log.UCLogUtil
import com.platform.usercenter.tools.net.NetInfoHelper
import com.platform.usercenter.tools.ui.DisplayUtil
import com.platform.usercenter.trace.rumtime.AutoTrace
import com.platform.usercenter.ui.BaseInjectFragment
import com.platform.usercenter.utils.FullThirdEventListener
import com.platform.usercenter.viewmodel.ComponentConfigViewModel
import com.platform.usercenter.viewmodel.SessionViewModel
import javax.inject.Inject

/**
 * 三方登录页
 */
internal class AccountLoginOtherFragment : BaseInjectFragment() {
    /**
     * The two activity-scoped view models below read this factory, and onCreate also hands it to
     * ThirdLoginObserver.
     */
    @Inject
    lateinit var mFactory: ViewModelProvider.Factory
    private val mComponentConfigViewModel: ComponentConfigViewModel by activityViewModels { mFactory }
    private val mSessionViewModel: SessionViewModel by activityViewModels { mFactory }
    private lateinit var mOtherRecycleView: RecyclerView
    private lateinit var mThirdLoginObserver: ThirdLoginObserver
    private lateinit var mLlLastLogin: LinearLayout
    private lateinit var mIvLastLogin: ImageView
    private lateinit var mAccountLoginOtherAdapter: AccountLoginOtherAdapter
    private lateinit var mThirdLoginViewModel: ThirdLoginViewModel
    private var mAccountAgreementObserver: AccountAgreementObserver? = null
    /**
     * Half the width of the first item's image and its start margin, both in pixels; they are
     * filled by getItemWidthMargin and read when the tip is positioned.
     */
    private var mItemWidth = 0f
    private var mItemMargin = 0f
    /**
     * The entry picked by the last tap; mPrivacyCallBack reads it after the agreement step, so it
     * must be set before that step is launched.
     */
    private var mComponentConfigVo: ComponentConfigVo? = null
    private val TAG = "AccountLoginOtherFragment"
    /**
     * The list the adapter shows, so adapter positions index straight into it.
     */
    private val mComponentConfigVoList: MutableList<ComponentConfigVo> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This view model is activity-scoped like the others, but it is built with its own
        // ThirdAccountViewModel.Factory rather than mFactory.
        mThirdLoginViewModel = ViewModelProviders.of(
            requireActivity(),
            ThirdAccountViewModel.Factory()
        ).get(ThirdLoginViewModel::class.java)
        // mPrivacyCallBack is a property initialised when the fragment is constructed, so it is
        // already set here even though it is declared further down.
        mAccountAgreementObserver = AccountAgreementObserver(this, mPrivacyCallBack)
        val processProvider = mThirdLoginViewModel.initProcessProvider()
        val thirdEventListener: ThirdLoginObserver.IThirdEventListener = FullThirdEventListener(this, processProvider)
        mThirdLoginObserver = ThirdLoginObserver(this, mFactory, false, thirdEventListener)
        lifecycle.addObserver(mThirdLoginObserver)
        // This is observed with the fragment as owner, so values only arrive once it is started,
        // which is after onViewCreated has created the adapter.
        mComponentConfigViewModel.otherConfigLiveData.observe(this) { configMaps ->
            initOtherConfig(configMaps)
        }
    }

    private fun initOtherConfig(configMaps: List<ComponentConfigData.ConfigMap>) {
        // This can run both from the LiveData and from onViewCreated, so the list is cleared first
        // to avoid duplicate entries.
        mComponentConfigVoList.clear()
        for (item in configMaps) {
            // Names that have no entry in the component map are skipped, so the list can be
            // shorter than configMaps.
            val configVo: ComponentConfigVo = mComponentConfigViewModel.getComponentVoMap()[item.name]
                ?: continue
            mComponentConfigVoList.add(
                ComponentConfigVo(
                    configVo.logo,
                    0,
                    item.name,
                    configVo.showName
                )
            )
        }
        mAccountLoginOtherAdapter.setList(mComponentConfigVoList)
        mAccountLoginOtherAdapter.notifyDataSetChanged()
        setRecyclerAnimation()
        // This must wait for the next layout, because the items have no size until the
        // RecyclerView lays them out.
        recycleViewTreeObserver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_account_login_other, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mLlLastLogin = view.findViewById(R.id.ll_last_login)
        mIvLastLogin = view.findViewById(R.id.iv_last_login)
        mOtherRecycleView = view.findViewById(R.id.rv_other)
        val close = view.findViewById<ImageView>(R.id.iv_close)

        mAccountLoginOtherAdapter =
            AccountLoginOtherAdapter(requireActivity(), null
            ) listener@{ position ->
                val componentConfig = mComponentConfigViewModel.otherConfig ?: return@listener
                // Matching goes by name rather than by position, since skipped names make list
                // positions differ from otherConfig positions.
                val tappedName = mComponentConfigVoList[position].type
                val configMap = componentConfig.firstOrNull { it.name == tappedName } ?: return@listener
                mComponentConfigVo = mComponentConfigViewModel.getComponentVoMap()[configMap.name]
                // The second argument is "1" when the tapped name equals the last-login name,
                // ignoring case (for example "WeChat" against "wechat"), and "0" otherwise.
                AutoTrace.get().upload(
                    LoginFullTrace.bottomLoginIcon(
                        configMap.name,
                        if (configMap.name.equals(
                                mComponentConfigViewModel.getLastLoginConfigName(),
                                ignoreCase = true
                            )
                        ) "1" else "0",
                        "success",
                        mComponentConfigViewModel.getPrimaryType(),
                        mComponentConfigViewModel.getCurrentOrders(),
                        mComponentConfigViewModel.getPrimaryRegister()
                    )
                )
                if (configMap.isPrimaryThirdParty) {
                    // Without a network the tap ends after the toast, so no agreement dialog and
                    // no third-party login are started.
                    if (!NetInfoHelper.isConnectNet(context)) {
                        showNoNetworkToast(mOtherRecycleView)
                        return@listener
                    }
                    // The outcome comes back through mPrivacyCallBack, which then launches the
                    // login for mComponentConfigVo.
                    mAccountAgreementObserver!!.launch(
                        parentFragmentManager.findFragmentById(R.id.account_login_privacy_and_help),
                        "ALL",
                        null
                    )

                } else if (configMap.isPrimaryMobileOrEmail) {
                    //重置已输入的国家码和手机号
                    mSessionViewModel.mInputCountryCode = null
                    mSessionViewModel.mInputPhone = null
                    // The phone and country code are cleared before the switch so the newly
                    // selected config starts with empty input.
                    mComponentConfigViewModel.switchConfig(configMap, "")
                }
            }
        mOtherRecycleView.adapter = mAccountLoginOtherAdapter
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mOtherRecycleView.layoutManager = linearLayoutManager
        // Closing hides both tip views and clears the stored last-login name, so a later
        // setLoginRecordCoordinate finds no match and leaves the tip hidden.
        close.setOnClickListener { v: View? ->
            AutoTrace.get().upload(
                LoginFullTrace.loginTip(
                    mComponentConfigViewModel.getLastLoginConfigName(),
                    "close",
                    mComponentConfigViewModel.getPrimaryType(),
                    mComponentConfigViewModel.getCurrentOrders()
                )
            )
            mIvLastLogin.visibility = View.INVISIBLE
            mLlLastLogin.visibility = View.INVISIBLE
            mComponentConfigViewModel.clearLastLoginConfigName()
        }
        // Fills the list straight away when the config is already loaded, instead of waiting for
        // the observer.
        val otherConfig = mComponentConfigViewModel.otherConfig
        if (otherConfig != null) {
            //显示其他登录方式
            initOtherConfig(otherConfig)
        }
    }

    private fun setRecyclerAnimation() {
        val animation = AnimationUtils.loadLayoutAnimation(context, R.anim.ac_ui_recyclerview_animation);
        mOtherRecycleView.layoutAnimation = animation
        mOtherRecycleView.scheduleLayoutAnimation()
    }

    fun recycleViewTreeObserver() {
        // The listener removes itself after its first call, so each rebuild measures exactly once.
        mOtherRecycleView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                getItemWidthMargin()
                mOtherRecycleView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * 获取RecycleView第一个Item宽度的一半，及Item的起始间距大小
     */
    fun getItemWidthMargin() {
        if (mAccountLoginOtherAdapter.itemCount > 0) {
            val viewHolder =
                mOtherRecycleView.findViewHolderForAdapterPosition(0) ?: return
            if (viewHolder is AccountLoginOtherAdapter.MyViewHolder) {
                viewHolder.mImageView.getLocationOnScreen(IntArray(2))
                // Only the image view is measured, and only its start margin is counted, so
                // spacing from other margins or the item root is ignored.
                mItemWidth =
                    viewHolder.mImageView.width.toFloat() / 2f
                val layoutParams = viewHolder.mImageView.layoutParams
                mItemMargin = if (layoutParams is ViewGroup.MarginLayoutParams) {
                    MarginLayoutParamsCompat.getMarginStart(layoutParams).toFloat()
                } else {
                    0f
                }
                setLoginRecordCoordinate()
            }
        }
    }

    private fun doSetLoginRecordCoordinate(index: Int) {
        // The value is (2n − 4i − 2)·(margin + half width). For n = 3, margin 10 and half width
        // 20: i = 0 gives 120, i = 1 gives 0 and i = 2 gives −120. Half of that value is the shift
        // applied below.
        val totalItemWidth =
            ((mComponentConfigVoList.size * 2f - 4f * index.toFloat() - 2f) * (mItemMargin + mItemWidth))
        mIvLastLogin.layoutParams = (mIvLastLogin.layoutParams as LinearLayout.LayoutParams).apply {
            // A positive total becomes marginEnd (for i = 0 above, 60) and a negative one becomes
            // marginStart (for i = 2, 60), so only one side is ever non-zero.
            marginEnd = (if (totalItemWidth >= 0f) totalItemWidth.toInt() / 2 else 0)
            marginStart =
                if (totalItemWidth < 0f) -totalItemWidth.toInt() / 2 else 0
        }
        //获取屏幕宽度的一半
        val screenWidthHalf =
            DisplayUtil.getDisplayMetrics(
                context
            ).widthPixels / 2
        //recyclerView的左边界
        val recyclerViewLayoutParams = mOtherRecycleView.layoutParams
        val recycleMarginStart =
            if (recyclerViewLayoutParams is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginStart(
                recyclerViewLayoutParams
            ) else 0

        // 上次登录提示控件宽度的一半
        val llLastLoginHalfWidth =
            mLlLastLogin.measuredWidth / 2
        // 最后一个控件的右边界坐标
        val lineRight =
            (recycleMarginStart + llLastLoginHalfWidth + Math.abs(totalItemWidth) / 2).toInt()
        val layoutParams = mLlLastLogin.layoutParams as FrameLayout.LayoutParams
        // While that estimate stays within half the screen width, the tip is shifted by margins.
        // Otherwise it is pinned with START or END gravity according to the sign of the total.
        if (lineRight <= screenWidthHalf) {
            layoutParams.marginEnd =
                (if (totalItemWidth >= 0f) totalItemWidth.toInt() / 2 else 0)
            layoutParams.marginStart =
                if (totalItemWidth < 0f) -totalItemWidth.toInt() / 2 else 0
            mLlLastLogin.layoutParams = layoutParams
        } else {
            layoutParams.gravity =
                if (totalItemWidth >= 0f) Gravity.START else Gravity.END
            mLlLastLogin.layoutParams = layoutParams
        }
        mIvLastLogin.visibility = View.VISIBLE
        mLlLastLogin.visibility = View.VISIBLE
    }

    private fun setLoginRecordCoordinate() {
        // Both views are hidden up front, so they stay hidden when the list is empty or no entry
        // matches.
        mIvLastLogin.visibility = View.INVISIBLE
        mLlLastLogin.visibility = View.INVISIBLE
        if (mComponentConfigVoList.size == 0) {
            return
        }
        var index = 0
        // index always equals item here. When several entries match, each call repositions the tip
        // and the last one wins.
        for (item in mComponentConfigVoList.indices) {
            if (mComponentConfigVoList[item].type.equals(
                    mComponentConfigViewModel.getLastLoginConfigName(),
                    ignoreCase = true
                )
            ) {
                doSetLoginRecordCoordinate(index)
            }
            index++
        }
    }

    /**
     * The callback receives the agreement result that AccountAgreementObserver.launch started from
     * the item click.
     */
    private val mPrivacyCallBack: Callback<AgreementResult> = Callback { data ->
        if (data.checked) {
            // This does nothing if no entry was tapped, because mComponentConfigVo is still null.
            mComponentConfigVo?.let { mThirdLoginObserver.launch(it.type) }
            // planType picks which protocol trace is sent, and each trace carries its own
            // show-trace value from the result.
            if (data.planType) {
                AutoTrace.get()
                    .upload(LoginFullPrivacyTrace.useProtocolAirBtn("1", data.popShowTrace))
            } else {
                AutoTrace.get()
                    .upload(LoginFullPrivacyTrace.useProtocolBtn("1", data.dialogShowTrace))
            }
        } else {
            // When the agreement is not checked, no login starts and only a warning is logged.
            UCLogUtil.w(TAG, "privacy item is not checked")
        }
    }
}
