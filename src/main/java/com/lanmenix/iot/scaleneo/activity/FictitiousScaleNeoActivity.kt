/*
 * Shows a virtual smart scale with measurement and setting tabs and a third record tab that cannot
 * be used. initContentView inflates the binding and reads the Device from the intent. initViews
 * then sizes the status bar spacer, builds the toolbar, installs the tab listener and shows the
 * measurement tab. The two fragments are created lazily and kept in fields, so switching tabs
 * hides and shows them instead of rebuilding them. measurementSelected records the last usable tab
 * so that choosing the record tab can fall back to it.
 */
package com.lanmenix.iot.scaleneo.activity

import android.widget.RadioGroup
import androidx.core.content.ContextCompat

import com.lanmenix.aiot.common.utils.AIotVirtualDeviceUtils
import com.lanmenix.iot.common.R
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.mvp.BaseAbstractActivity
import com.lanmenix.iot.common.statusbar.StatusBarHelper
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.common.utils.ScreenUtil
import com.lanmenix.iot.scaleneo.activity.fictitious.ScaleMeasurementFragment
import com.lanmenix.iot.scaleneo.activity.fictitious.ScaleSettingFragment
import com.lanmenix.iot.scaleneo.databinding.AiotScaleneoActivityFictitiousBinding

class FictitiousScaleNeoActivity : BaseAbstractActivity() {
    private lateinit var mBinding: AiotScaleneoActivityFictitiousBinding
    private var device: Device? = null
    private var measurementFragment: ScaleMeasurementFragment? = null
    private var settingFragment: ScaleSettingFragment? = null
    /**
     * Set by the two show methods; the record-tab handler reads it to decide which tab to
     * re-check.
     */
    private var measurementSelected = true;
    override fun initContentView() {
        super.initContentView()
        mBinding = AiotScaleneoActivityFictitiousBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // The device may be null if the intent has no KEY_DEVICE extra; it is passed as-is to the
        // display-name and buy-button helpers.
        this.device = IntentUtils.getSerializableExtra(intent, "KEY_DEVICE") as Device?
    }

    override fun initViews() {
        super.initViews()
        StatusBarHelper.setTransparentStatusBar(this)
        val top = ScreenUtil.getStatusBarHeight(resources)
        // Setting the spacer to the status bar height keeps content below the transparent status
        // bar.
        mBinding.viewStatus.layoutParams.height = top
        setupToolbar()
        setupTabListener()
        showMeasurementFragment()
    }

    private fun setupToolbar() {
        this.mBinding.titleView.setRightTvVisible(true)
        this.mBinding.titleView.setTitleWithColors(
            AIotVirtualDeviceUtils.getDisplayName(this.device),
            getString(R.string.realme_virtual_device),
            R.color.white,
            R.color.white)
        this.mBinding.titleView.setBackgroundResource(com.lanmenix.iot.scaleneo.R.drawable.aiot_scale_bg_gradient)
        this.mBinding.titleView.setLeftClickListener { onBackPressed() }
        this.mBinding.titleView.setLeftResource(R.mipmap.nav_back_white)
        // The right text view is bound as a go-buy link for this device, and its colour is forced
        // to white.
        AIotVirtualDeviceUtils.bindGoBuyView(this, mBinding.titleView.getRightTextView(), this.device)
        this.mBinding.titleView.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.white))
    }

    private fun setupTabListener() {
        // Example: the user is on Setting and taps Record, so a toast appears, measurementSelected
        // is false, rbSetting is checked again and the setting fragment stays visible.
        mBinding.radioGourp.setOnCheckedChangeListener { group: RadioGroup?, i: Int ->
            if (i == com.lanmenix.iot.scaleneo.R.id.rbRecord) {
                AIotVirtualDeviceUtils.showVirtualDeviceToast()
                // The record tab is not available for a virtual device, so re-check the previous tab
                if (this.measurementSelected) {
                    // Checking a button programmatically fires this listener again with that
                    // button's id, so the show method can run twice; each run only hides and
                    // re-shows the same fragment.
                    mBinding.rbMeasurement.isChecked = true
                    showMeasurementFragment()
                } else {
                    mBinding.rbSetting.isChecked = true
                    showSettingFragment()
                }
            } else if (i == com.lanmenix.iot.scaleneo.R.id.rbMeasurement) {
                showMeasurementFragment()
            } else if (i == com.lanmenix.iot.scaleneo.R.id.rbSetting) {
                showSettingFragment()
            }
        }
    }

    /**
     * Returns 0 because the content view is set from the binding in initContentView.
     */
    override fun getLayoutResID(): Int = 0
    override fun initData() {
    }

    private fun showMeasurementFragment() {
        this.measurementSelected = true
        mBinding.titleView.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.white))
        val transaction = supportFragmentManager.beginTransaction()
        // Every fragment the manager holds is hidden, including any it restored that the fields do
        // not reference, so only the chosen one stays visible.
        for (f in supportFragmentManager.fragments) {
            transaction.hide(f)
        }
        // On the first visit the fragment is created and added to fl_contains; later visits only
        // show the cached instance.
        if (measurementFragment == null) {
            measurementFragment = ScaleMeasurementFragment()
            transaction.add(com.lanmenix.iot.scaleneo.R.id.fl_contains, measurementFragment!!)
        } else {
            transaction.show(measurementFragment!!)
        }
        // commitAllowingStateLoss does not throw when the state has already been saved, but the
        // change can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss()
    }

    private fun showSettingFragment() {
        // Unlike showMeasurementFragment, this path leaves the right text colour unchanged.
        this.measurementSelected = false
        val transaction = supportFragmentManager.beginTransaction()
        for (f in supportFragmentManager.fragments) {
            transaction.hide(f);
        }
        if (this.settingFragment == null) {
            this.settingFragment = ScaleSettingFragment()
            transaction.add(com.lanmenix.iot.scaleneo.R.id.fl_contains, this.settingFragment!!)
        } else {
            transaction.show(this.settingFragment!!)
        }
        transaction.commitAllowingStateLoss()
    }
}
