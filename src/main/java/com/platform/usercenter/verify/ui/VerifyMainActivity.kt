/*
 * Hosts the real-name verification screens. onCreate injects the ViewModel factory, copies the
 * intent's token and device id into SessionViewModel, makes the status bar transparent and light,
 * and sets the layout. It then observes the session's progress LiveData to show or hide one
 * VerifyRotatingFragment, found by tag. Every Resources lookup is routed through DisplayUtil.
 */
package com.platform.usercenter.verify.ui

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import com.heytap.nearx.uikit.utils.NearThemeOverlay
import com.platform.usercenter.tools.os.Version
import com.platform.usercenter.verify.R
import com.platform.usercenter.verify.di.VerifyInject
import com.platform.usercenter.verify.di.component.VerifyBasicComponent
import com.platform.usercenter.verify.ui.widget.VerifyRotatingFragment
import com.platform.usercenter.tools.ui.DisplayUtil
import com.platform.usercenter.verify.utils.TranslucentBarUtil
import com.platform.usercenter.viewmodel.SessionViewModel
import javax.inject.Inject

/**
 * 实名认证 Activity 启动页面 Activity 实现与显示
 */
class VerifyMainActivity : AppCompatActivity() {
    companion object {
        /**
         * These are intent extra keys. Only AUTH_TOKEN is read in this activity.
         */
        const val AUTH_TOKEN = "AUTH_TOKEN" // Token
        const val AUTH_NAME = "AUTH_NAME"
        const val AUTH_IDCARD = "AUTH_IDCARD"
        const val AUTH_STATUS = "AUTH_STATUS"
        const val AUTH_SUBMIT = "AUTH_SUBMIT"
        const val AUTH_DESC = "AUTH_DESC"
    }

    @Inject
    lateinit var mFactory: ViewModelProvider.Factory

    private val mSessionViewModel by viewModels<SessionViewModel> { mFactory }
    lateinit var mVerifyBasicComponent: VerifyBasicComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must run before initIntent. mSessionViewModel is created lazily with mFactory,
        // and reading the lateinit factory before inject would throw
        // UninitializedPropertyAccessException. initIntent runs before super.onCreate, so a bad
        // token fails before any layout is set.
        mVerifyBasicComponent = VerifyInject.get().provideVerifyBasicComponentFactory().create()
        mVerifyBasicComponent.inject(this)
        window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.ac_color_global_bg))
        initIntent()
        super.onCreate(savedInstanceState)
        setWindow()
        NearThemeOverlay.getInstance().applyThemeOverlay(this)
        setContentView(R.layout.verify_activity_main)
        showProgress()
    }

    /**
     * token and device id from intent extras
     */
    private fun initIntent() {
        val token = intent?.extras?.get(AUTH_TOKEN)
        val deviceId = intent?.extras?.get("DEVICE_ID")
        // A null or empty token throws and aborts onCreate. An extra that is not a CharSequence
        // fails the cast with ClassCastException.
        if (token == null || TextUtils.isEmpty(token as CharSequence)) {
            throw IllegalArgumentException(" input token  must not null or empty!!!")
        }
        mSessionViewModel.mUserToken = token as String
        // The device id is optional: a missing extra or a non-String value becomes null instead of
        // throwing.
        mSessionViewModel.mDeviceId = deviceId as? String
    }

    private fun showProgress() {
        mSessionViewModel.mProgressLiveData.observe(this, {
            // An instance already registered under the tag is reused with its original tip and
            // isCancel, so the values in a later event only apply when a new fragment is created.
            val verifyRotatingFragment: VerifyRotatingFragment? = supportFragmentManager
                .findFragmentByTag(VerifyRotatingFragment.TAG) as VerifyRotatingFragment?
                ?: VerifyRotatingFragment.newInstance(it.tip, it.isCancel)
            // If isShow is true and the fragment is already added, it is dismissed and shown
            // again. Two show events in a row therefore leave one instance under the tag.
            if (it.isShow) {
                verifyRotatingFragment!!.run {
                    if (isAdded) {
                        dismissAllowingStateLoss()
                    }
                }
                verifyRotatingFragment!!.show(supportFragmentManager, VerifyRotatingFragment.TAG)
            } else {
                // On a hide event with no fragment added yet, the fresh instance from newInstance
                // is never shown and is simply discarded.
                verifyRotatingFragment!!.run {
                    if (isAdded) {
                        dismissAllowingStateLoss()
                    }
                }
            }
        })
    }

    private fun setWindow() {
        val window = window
        // statusBarColor is only set when Version.hasL() is true. The light status bar call below
        // runs on every version.
        if (Version.hasL()) {
            //状态栏透明
            window.statusBarColor = Color.TRANSPARENT
        }
        TranslucentBarUtil.toStatusbarLight(window, this)
    }

    override fun getResources(): Resources {
        // Every resource lookup in this activity goes through DisplayUtil.getFontNoScaleResource.
        return DisplayUtil.getFontNoScaleResource(this, super.getResources())
    }
}
