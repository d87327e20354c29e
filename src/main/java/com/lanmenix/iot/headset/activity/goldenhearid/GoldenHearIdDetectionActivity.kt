/*
 * Runs the golden hearing detection flow as a sequence of fragments in one container, with an
 * animator fragment alongside it. initData closes the screen when there is no device. Otherwise it
 * places the animator, or a static background below Android N, and shows the prepare step. Each
 * later call to showFragmentForState moves one step forward: from prepare, to ear detection, to
 * detecting. currentFragmentName is the shared step marker used for both moving forward and back
 * handling. The stage methods only play animations, and only on Android N and later.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.databinding.ActivityGoldenHearingDetectBinding
import com.lanmenix.iot.headset.utils.DialogUtil

/**
 * 金听力耳模检测界面
 */
class GoldenHearIdDetectionActivity : BaseVmVbActivity<GoldenHearIdDetectionViewModel, ActivityGoldenHearingDetectBinding>() {

    private lateinit var mDevice: Device
    /**
     * Qualified class name of the fragment last placed in fl_container; empty means no step has
     * been shown yet.
     */
    private var currentFragmentName: String = ""
    /**
     * Only created on Android N and later; getAnimatorFragment caches it here.
     */
    private var animatorFragment: GoldenHearIdDetectionAnimatorFragment? = null
    companion object {}

    override fun initViews() {
        super.initViews()
        commonTitleBarHelper.setTitle(R.string.headset_golden_hearing)
        commonTitleBarHelper.setLeftClickListener {
            onBackPressed()
        }
    }

    override fun initData() {
        super.initData()
        // A missing device closes the screen before any fragment is placed.
        val device = IntentUtils.getSerializableExtra(intent, "KEY_DEVICE") as Device?
        if (device == null) {
            finish()
            return
        }
        mDevice = device

        // The animator is placed before the first step so that later animation calls can find it
        // by tag.
        setupAnimatorFragment()
        showFragmentForState(Bundle())
    }


    override fun initView() {

    }

    /**
     * Before any step, or on the prepare step, the screen closes directly. From any later step an
     * exit dialog asks first, and confirming it runs the base back handling.
     */
    override fun onBackPressed() {
        LogUtil.saveVerbose("onBackPressed mCurShowFragmentName = $currentFragmentName")
        if (!TextUtils.isEmpty(currentFragmentName)) {
            if (GoldenHearIdPrepareDetectionFragment::class.qualifiedName != currentFragmentName) {
                DialogUtil.showExitDialog(this,
                    { dialog: DialogInterface?, which: Int ->
                        super.onBackPressed()
                    })
                return
            }
        }
        finish()
    }

    /**
     * Advances exactly one step per call: none to prepare, prepare to ear detection, ear detection
     * to detecting. From detecting it shows nothing new. The bundle always gets the device under
     * KEY_DEVICE.
     */
    fun showFragmentForState(bundle: Bundle) {
        bundle.putSerializable("KEY_DEVICE", mDevice)
        if (currentFragmentName == "") {
            showPrepareFragment(bundle)
        } else if (currentFragmentName == GoldenHearIdPrepareDetectionFragment::class.qualifiedName) {
            showEarDetectionFragment(bundle)
        } else if (currentFragmentName == GoldenHearIdEarDetectionFragment::class.qualifiedName) {
            showDetectingFragment(bundle)
        }
    }

    /**
     * Plays the right-to-left switch animation. Like the other stage methods, it is skipped below
     * Android N, where no animator fragment exists.
     */
    fun createViewModel() {
        if (isAndroidNOrLater) {
            getAnimatorFragment().doSwitchRightToLeftAnim()
        }
    }

    fun onDetectingStage() {
        if (isAndroidNOrLater) {
            getAnimatorFragment().doRightDetectingAnim()
        }
    }

    fun onFinishStage() {
        if (isAndroidNOrLater) {
            getAnimatorFragment().doGeneratingAnim()
        }
    }

    private fun showDetectingFragment(bundle: Bundle) {
        if (isAndroidNOrLater) {
            getAnimatorFragment().doLeftDetectingAnim()
        }
        val fragment = GoldenHearIdDetectingFragment()
        fragment.arguments = bundle
        replaceFragment(fragment)
    }

    private fun  showEarDetectionFragment(bundle: Bundle) {
        if (isAndroidNOrLater) {
            getAnimatorFragment().doEarScanAnim()
        }
        val fragment = GoldenHearIdEarDetectionFragment()
        fragment.arguments = bundle
        replaceFragment(fragment)
    }

    private fun  showPrepareFragment(bundle: Bundle) {
        val fragment = GoldenHearIdPrepareDetectionFragment()
        fragment.arguments = bundle
        replaceFragment(fragment)
    }

    /**
     * Replaces whatever is in fl_container and records the new name at once.
     * commitAllowingStateLoss lets the commit proceed even after the activity state has been
     * saved.
     */
    private fun  replaceFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.fl_container, fragment, "detect_fragment")
        ft.show(fragment)
        ft.commitAllowingStateLoss()
        currentFragmentName = fragment::class.qualifiedName!!
    }

    private val isAndroidNOrLater: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /**
     * Returns the cached fragment, or looks it up by the tag used in setupAnimatorFragment and
     * caches it. The cast expects the animator fragment, which is only placed on Android N and
     * later.
     */
    private fun  getAnimatorFragment(): GoldenHearIdDetectionAnimatorFragment {
        return if (animatorFragment != null) {
            animatorFragment!!
        } else {
            val fragment =
                supportFragmentManager.findFragmentByTag("FRAGMENT_TAG_ANIMATOR") as GoldenHearIdDetectionAnimatorFragment
            animatorFragment = fragment
            fragment
        }
    }

    private fun setupAnimatorFragment() {
        val ft = supportFragmentManager.beginTransaction()
        // Below Android N a static background fragment takes the animator container under the same
        // tag.
        val fragment = if (isAndroidNOrLater) {
            animatorFragment = GoldenHearIdDetectionAnimatorFragment()
            animatorFragment!!
        } else {
            GoldenHearIdDetectionBackgroundFragment()
        }
        ft.replace(R.id.fl_animator_container, fragment, "FRAGMENT_TAG_ANIMATOR")
        ft.show(fragment)
        ft.commitAllowingStateLoss()
    }


}
