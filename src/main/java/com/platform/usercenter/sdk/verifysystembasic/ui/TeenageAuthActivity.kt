/*
 * Runs a teenage-verification screen: it loads a web page into a bottom sheet and sends the
 * outcome back through a Messenger taken from the launching intent. onCreate sets theme and
 * orientation and stops early if injection is not ready. It then injects the Dagger component,
 * gets two view models, starts watching progress state and reads scene, package and process token
 * from the intent. Next it asks for the child-account URL with the account token; a URL opens the
 * sheet, while a missing token or failed query sends a result and finishes. FragmentFactory turns
 * each progress bean into a reusable loading or check dialog, looked up by tag.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Messenger
import android.text.TextUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.heytap.nearx.uikit.widget.panel.NearBottomSheetDialogFragment
import com.heytap.nearx.uikit.widget.panel.NearPanelFragment
import com.heytap.usercenter.accountsdk.AccountAgent
import com.platform.usercenter.basic.core.mvvm.Resource
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.TechnologyTrace
import com.platform.usercenter.sdk.verifysystembasic.data.InnerVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject
import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent
import com.platform.usercenter.sdk.verifysystembasic.trace.rumtime.VerifySysAutoTrace
import com.platform.usercenter.sdk.verifysystembasic.ui.base.BaseActivity
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.utils.ConstantProvider
import com.platform.usercenter.sdk.verifysystembasic.utils.SendMsgUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.log.UCLogUtil
import java.lang.ref.SoftReference
import javax.inject.Inject
import javax.inject.Provider

internal class TeenageAuthActivity: BaseActivity() {

    /**
     * Read from the "key_messenger" extra; stays null when the intent lacks it, and that null is
     * still passed to SendMsgUtil.
     */
    private var mMessenger: Messenger?= null
    /**
     * Set right after the sheet is shown and cleared again in its dismiss listener.
     */
    private var mColorBottomSheetDialogFragment: NearBottomSheetDialogFragment? = null
    private var mVerifySystemBasicComponent: VerifySystemBasicComponent? = null

    /**
     * These three default to empty strings so that showFragment never inserts "null"; empty values
     * still appear as empty query parameters.
     */
    private var scene: String = ""
    private var appPkg: String = ""
    private var processToken: String = ""

    @Inject
    lateinit var mFactory: ViewModelProvider.Factory
    /**
     * Both view models are obtained from the factory this provider returns, so the field must be
     * filled by inject() before they are requested.
     */
    @JvmField
    @Inject
    var mFactoryProvider: Provider<ViewModelProvider.Factory>? = null
    private lateinit var mSessionViewModel: SessionViewModel
    private lateinit var mViewModel: VerifySysBasicViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in place when the window is built.
        setTheme(R.style.verify_sys_ColorTranslucentHasActionBarStyle);
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait; a non-phone is locked only when it is a foldable that is
        // currently folded, and every other case keeps the default orientation.
        if (!ConstantProvider.isMobilePhone() && ConstantProvider.isFoldPhone() && ConstantProvider.isScreenFold()) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else if(ConstantProvider.isMobilePhone()){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        this.setContentView(R.layout.verify_sys_activity_teenage_main);
        // Finishing here skips injection, so the lateinit view models are never touched on this
        // path.
        val hasInit = VerifySystemAppInject.mHasInit
        if (!hasInit) {
            finish()
            return
        }
        VerifySysAutoTrace.get().upload(
            TechnologyTrace.teenageVerify("init", "TeenageMainActivity"))
        UCLogUtil.i("TeenageAuthActivity", "create::init")
        // 注入模块 DAGGER
        mVerifySystemBasicComponent = VerifySystemAppInject.getInstance()
            .provideVerifySystemBasicComponentFactory().create()
        // Must run before the view model lookups below, which read mFactoryProvider.
        mVerifySystemBasicComponent?.inject(this)

        mSessionViewModel = ViewModelProviders.of(this, mFactoryProvider?.get()).get<SessionViewModel>(SessionViewModel::class.java)
        mViewModel = ViewModelProviders.of(this, mFactoryProvider?.get()).get<VerifySysBasicViewModel>(VerifySysBasicViewModel::class.java)
        // Observation starts before the URL query so that progress states posted during the query
        // are shown.
        showProgress()
        val intent = intent
        if (intent != null) {
            mMessenger = intent.getParcelableExtra("key_messenger")
            scene = intent.getStringExtra("KEY_SCENE_PARAM") ?: ""
            appPkg = intent.getStringExtra("KEY_PACKAGE_PARAM") ?: ""
            processToken = intent.getStringExtra("KEY_PROCESS_TOKEN_PARAM")?: ""
        }
        // With an empty token, "noToken" is reported as a failure with Data(null, false) and the
        // activity ends before any network query.
        val token = AccountAgent.getToken(this, "")
        if (TextUtils.isEmpty(token)) {
            SendMsgUtil.sendVerifyResultMessage(
                mMessenger,
                InnerVerifyResultData("VERIFY_RESULT_CODE_FAILED", "noToken", InnerVerifyResultData.Data(null, false)),
                null, null, "VERIFY_TYPE"
            )
            finish()
            return
        }
        // 获取 H5 页面属性
        mViewModel.queryChildAccountUrl(token, "child.account.url")
            .observe(this@TeenageAuthActivity) {
                // Loading emissions are ignored, so only a finished result opens the sheet or
                // reports an error.
                if (Resource.isLoading(it.status)) return@observe
                if (it?.data != null) {
                    val result = it.data
                    val requestUrl = result!!.requestUrl
                    showFragment(requestUrl)
                } else {
                    // The result code is chosen from the status: a success with no data sends
                    // "VERIFY_RESULT_CODE_FAILED", and any other status sends the resource's own
                    // code as text, e.g. code 500 becomes "500".
                    SendMsgUtil.sendVerifyResultMessage(
                        mMessenger,
                        InnerVerifyResultData(
                            if (Resource.isSuccessed(it.status)) "VERIFY_RESULT_CODE_FAILED" else "${it.code}", "", InnerVerifyResultData.Data(null, false)),
                        null, null, "VERIFY_TYPE"
                    )
                    finish()
                }



            }
    }

    private fun showFragment(url: String) {
        // The query separator depends on the URL: "/page" with appPkg "com.x" and scene "s"
        // becomes "/page?appPkg=com.x&appScene=s", while "/page?a=1" gets
        // "&appPkg=com.x&appScene=s" appended.
        var finalUrl = if (url.contains("?")) {
            "$url&appPkg=$appPkg&appScene=$scene"
        } else {
            "$url?appPkg=$appPkg&appScene=$scene"
        }
        // processToken is added only when it is non-empty, and always after the appPkg and
        // appScene parameters.
        finalUrl = if (!TextUtils.isEmpty(processToken)) {
            "$finalUrl&processToken=$processToken"
        } else {
            finalUrl
        }
        val colorBottomFragment = NearBottomSheetDialogFragment()
        colorBottomFragment.setMainPanelFragment(TeenagePanelFragment.newFragment(finalUrl) as NearPanelFragment)
        // Dragging is turned off, so the sheet is closed through its dismiss path, which the
        // listener below reports as a cancel.
        colorBottomFragment.isDraggable = false
        colorBottomFragment.setOnDismissListener {
            mColorBottomSheetDialogFragment = null;
            // The isFinishing check stops a second report when the dismissal comes from the
            // activity already finishing. When it runs, it reads the messenger from the intent
            // again and sends "VERIFY_RESULT_CODE_CANCEL" with Data(null, true) under
            // "TEENAGE_TYPE".
            if (!isFinishing) {
                intent?.let {
                    val messenger = it.getParcelableExtra<Messenger>("key_messenger")
                    SendMsgUtil.sendVerifyResultMessage(
                        messenger,
                        InnerVerifyResultData(
                            "VERIFY_RESULT_CODE_CANCEL", "", InnerVerifyResultData.Data(null, true)),
                        null, null, "TEENAGE_TYPE"
                    )
                }
                finish()
            }
        }
        colorBottomFragment.show(supportFragmentManager, "bottom_sheet")
        mColorBottomSheetDialogFragment = colorBottomFragment;
    }

    /**
     * 显示loading界面
     */
    private fun showProgress(){
        // On each emission the factory returns the existing fragment or a new one. When isShow is
        // true, an added fragment that implements IRefreshStatus gets the new progress, and one
        // not yet added is shown under its tag. When isShow is false, only an added fragment is
        // dismissed. An unknown loadingType yields null, and nothing happens.
        mSessionViewModel.mProgressLiveData.observe(this, Observer { progress ->
            var fragment = FragmentFactory.createInstance(supportFragmentManager, progress)
            if (progress.isShow) {
                when(fragment?.isAdded){
                    true ->{ // fragment 已经添加进了栈中
                        if (fragment is IRefreshStatus){
                            // 更新提示语
                            (fragment as IRefreshStatus).change(progress)
                        }
                    }
                    else ->{
                        // 添加 Fragment 到堆栈中去
                        fragment?.show(
                            supportFragmentManager, FragmentFactory.getFragmentTag(
                                fragment
                            ))
                    }
                }
            }else{
                when(fragment?.isAdded){
                    true ->{
                        // dismissAllowingStateLoss lets the dialog close even after the activity's
                        // state has been saved.
                        fragment?.dismissAllowingStateLoss()
                    }
                    else ->{

                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // 将包名重置为空
        ApkInfoUtil.setReqPkgName("")
    }

    /**
     * 创建或复用 loading / 认证状态的 DialogFragment，FragmentManager 以软引用持有
     */
    object FragmentFactory{

        /**
         * 展示loading框的类型
         */
        const val SHOW_LOADING_TYPE = "show_loading_type"
        /**
         * 展示认证状态
         */
        const val SHOW_CHECK_TYPE = "show_check_type"

        /**
         * 创建或者返回已存在的 Fragment 对象
         *
         * @param supportFragmentManager  {@link androidx.fragment.app.FragmentManager} 对象
         * @param progress 进度条
         * @return 返回 {@link androidx.fragment.app.DialogFragment} 的实例，类型不合法返回 null
         */
        fun createInstance(supportFragmentManager: FragmentManager, progress: VerifySysProgressBean): DialogFragment? {
            // The soft reference lives only for this call and wraps the manager passed in.
            val reference = SoftReference<FragmentManager>(
                supportFragmentManager
            )
            val type = progress.loadingType
            var fragment: DialogFragment? = null
            if (TextUtils.equals(
                    SHOW_LOADING_TYPE,
                    type
                )
            ) {
                // Reusing the fragment found by tag keeps a second rotating dialog from being
                // added. A new one takes tip and isCancel from the bean, and an existing one keeps
                // its old values until it is refreshed through IRefreshStatus.
                fragment = reference.get()?.findFragmentByTag(
                    VerifyRotatingFragment.TAG) as VerifyRotatingFragment?
                if (fragment == null) {
                    fragment = VerifyRotatingFragment.newInstance(progress.tip, progress.isCancel)
                }
            } else if (TextUtils.equals(SHOW_CHECK_TYPE, type)) {
                fragment = reference.get()?.findFragmentByTag(VerifySysCheckEnvFragment.TAG) as VerifySysCheckEnvFragment?
                if (fragment == null) {
                    // Unlike the loading case, only the tip is passed to the new check fragment.
                    fragment = VerifySysCheckEnvFragment.newInstance(progress.tip)
                }
            }
            // Null when loadingType matches neither SHOW_LOADING_TYPE nor SHOW_CHECK_TYPE.
            return fragment
        }

        /**
         * 获取对应 Fragment 的 Tag
         *
         * @param fragment fragment
         * @return 返回相应的 Tag, 不合法返回 null
         */
        fun getFragmentTag(fragment: Fragment): String? {
            // Any fragment that is neither of the two known types gives a null tag.
            var tag: String? = null
            if (fragment is VerifyRotatingFragment) {
                tag = VerifyRotatingFragment.TAG
            } else if (fragment is VerifySysCheckEnvFragment) {
                tag = VerifySysCheckEnvFragment.TAG
            }
            return tag
        }
    }
}
