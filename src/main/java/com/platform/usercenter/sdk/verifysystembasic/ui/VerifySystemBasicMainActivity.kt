/*
 * Entry activity for the verification flow. It finishes at once unless the shared injector is
 * initialised. Otherwise it builds a component, injects itself, and takes two view models from the
 * injected factory provider. It then watches the session view model's progress LiveData to show,
 * refresh or dismiss a progress dialog. FragmentFactory turns each progress bean into a dialog
 * fragment, reusing one already in the fragment manager under the same tag. Injection must finish
 * before the view-model lookups, and those must finish before showProgress, which reads the
 * lateinit session view model.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.sdk.verifysystembasic.data.VerifySysProgressBean
import com.platform.usercenter.sdk.verifysystembasic.di.VerifySystemAppInject
import com.platform.usercenter.sdk.verifysystembasic.di.component.VerifySystemBasicComponent
import com.platform.usercenter.sdk.verifysystembasic.opensdk.impl.VerifyImpl
import com.platform.usercenter.sdk.verifysystembasic.ui.base.BaseActivity
import com.platform.usercenter.sdk.verifysystembasic.utils.ApkInfoUtil
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.SessionViewModel
import com.platform.usercenter.sdk.verifysystembasic.viewmodel.VerifySysBasicViewModel
import com.platform.usercenter.tools.log.UCLogUtil
import java.lang.ref.SoftReference
import javax.inject.Inject
import javax.inject.Provider

/**
 * 设验证系统的总控制入口
 */
class VerifySystemBasicMainActivity : BaseActivity() {

    /**
     * Set in onCreate; stays null when the init check fails and the activity finishes early.
     */
    var mVerifySystemBasicComponent: VerifySystemBasicComponent? = null

    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    /**
     * Holds the factory source for both ViewModelProviders lookups in onCreate; get() is called
     * once per lookup.
     */
    @JvmField
    @Inject
    var mFactoryProvider: Provider<ViewModelProvider.Factory>? = null

    private lateinit var mSessionViewModel: SessionViewModel
    private lateinit var mViewModel: VerifySysBasicViewModel
    private var mVerifyImpl = VerifyImpl()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the theme is in place before BaseActivity's window setup
        // and the content view inflation.
        setTheme(R.style.verify_sys_ColorTranslucentHasActionBarStyle)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.verify_sys_activity_basic_main)
        // Returning here skips injection and showProgress, so the lateinit view models are never
        // read on this path.
        if (!VerifySystemAppInject.mHasInit) {
            UCLogUtil.i("VerifySystemBasicMainActivity", "create::init false")
            finish()
            return
        }

        mVerifySystemBasicComponent = VerifySystemAppInject.instance.provideVerifySystemBasicComponentFactory().create()
        mVerifySystemBasicComponent?.run { inject(this@VerifySystemBasicMainActivity) }

        // Both view models are scoped to this activity, so they outlive a configuration change.
        mSessionViewModel = ViewModelProviders.of(this, mFactoryProvider?.get()).get(SessionViewModel::class.java)
        mViewModel = ViewModelProviders.of(this, mFactoryProvider?.get()).get(VerifySysBasicViewModel::class.java)

        showProgress()
    }


    private fun showProgress() {
        mSessionViewModel.mProgressLiveData.observe(this, Observer { progressBean ->

            val fragment = FragmentFactory.createInstance(supportFragmentManager, progressBean)
            if (progressBean.isShow) {
                // An already-shown dialog is updated in place only if it implements
                // IRefreshStatus; otherwise the emission changes nothing.
                if (fragment?.isAdded == true) {
                    if (fragment is IRefreshStatus) {
                        fragment.change(progressBean)
                    }
                } else {
                    // When createInstance returns null, the safe call skips the whole call, so the
                    // !! argument is evaluated only for a non-null fragment.
                    fragment?.show(supportFragmentManager, FragmentFactory.getFragmentTag(fragment!!))
                }
            } else if (fragment?.isAdded == true) {
                // A hide request for a dialog that is not added does nothing;
                // dismissAllowingStateLoss also works after state is saved.
                fragment.dismissAllowingStateLoss()
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared requesting package name when this activity goes away.
        ApkInfoUtil.reqPkgName = ""
    }

    /**
     * 按加载类型创建对应的进度弹窗Fragment
     */
    object FragmentFactory {

        /**
         * Any loadingType other than these two constants makes createInstance return null.
         */
        const val SHOW_LOADING_TYPE = "show_loading_type"
        const val SHOW_CHECK_TYPE = "show_check_type"

        fun createInstance(supportFragmentManager: FragmentManager, progressBean: VerifySysProgressBean): DialogFragment? {
            val mFragmentManager = SoftReference(supportFragmentManager)
            if (progressBean.loadingType == SHOW_LOADING_TYPE) {
                val fragment = mFragmentManager.get()?.findFragmentByTag(VerifyRotatingFragment.TAG) as VerifyRotatingFragment?
                return fragment
                        ?: VerifyRotatingFragment.newInstance(progressBean.tip, progressBean.isCancel)
            }

            if (progressBean.loadingType == SHOW_CHECK_TYPE) {
                val fragment = mFragmentManager.get()?.findFragmentByTag(VerifySysCheckEnvFragment.TAG) as VerifySysCheckEnvFragment?
                return fragment
                        ?: VerifySysCheckEnvFragment.newInstance(progressBean.tip)
            }
            return null
        }

        /**
         * Maps a fragment back to the tag used when it was shown; any other type gives null.
         */
        fun getFragmentTag(fragment: Fragment): String? {
            return when (fragment) {
                is VerifyRotatingFragment -> {
                    VerifyRotatingFragment.TAG
                }
                is VerifySysCheckEnvFragment -> {
                    VerifySysCheckEnvFragment.TAG
                }
                else -> {
                    null
                }
            }
        }
    }
}
