/*
 * Shows a paged wearing guide for a BLE device, using guide data from the intent or, if there is
 * none, fetching it through the view model. The steps go to the WearGuideAdapt pager adapter, and
 * the view model builds one dot view per step. A page-change callback keeps the furthest page
 * reached and highlights the dot of the current page. The guide button reports that furthest page
 * to statistics, opens the device home screen and finishes the activity.
 */
package com.lanmenix.link.guide

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.lanmenix.databinding.ActivityGuideWareBinding
import com.lanmenix.iot.common.base.BaseVmVbActivity
import com.lanmenix.iot.common.devices.BleDevice
import com.lanmenix.iot.common.model.wearguide.WearGuideData
import com.lanmenix.iot.common.utils.IntentUtils
import com.lanmenix.iot.statistics.StatisticsHelper
import com.lanmenix.link.devices.DeviceManager
import androidx.viewpager2.widget.ViewPager2

class WearGuideActivity : BaseVmVbActivity<WearGuideViewMode, ActivityGuideWareBinding>(), View.OnClickListener {

    private var wearGuideData: WearGuideData? = null

    private lateinit var bleDevice: BleDevice

    private lateinit var mWearGuideAdapt: WearGuideAdapt

    private lateinit var mGuideViewPage: ViewPager2

    // furthest page the user has reached, reported when leaving the guide
    private var maxPosition: Int = 0
    private var dotViews: MutableList<ImageView>? = ArrayList()

    /**
     * Creates the adapter and attaches it to the pager; initEvents reads the lateinit
     * mGuideViewPage, so it depends on this having run first.
     */
    override fun initViews() {
        super.initViews()
        mWearGuideAdapt = WearGuideAdapt()
        mGuideViewPage = binding.guideLayout
        mGuideViewPage.adapter = mWearGuideAdapt
    }

    override fun initView() {

    }


    override fun initData() {
        super.initData()
        binding.guideBtn.setOnClickListener(this)
        // When the intent has no guide data, it is fetched asynchronously; a null result is
        // ignored, so the pager and dots stay empty.
        wearGuideData =
            IntentUtils.getSerializableExtra(intent, "WEAR_GUIDE_DATA") as WearGuideData?
        bleDevice = IntentUtils.getSerializableExtra(intent, "KEY_DEVICE") as BleDevice
        if (wearGuideData == null) {
            viewModel.getWearGuide(bleDevice) {
                it?.let {
                    wearGuideData = it
                    createViewModel()
                }
            }
        } else {
            createViewModel()
        }
        binding.guideTitle.paint.setFakeBoldText(true);
    }

    /**
     * The dot count equals the step count, e.g. 4 steps give 4 dots; if animationReList is null,
     * dotViews becomes null and the page callback skips the dot loop.
     */
    private fun createViewModel() {
        mWearGuideAdapt.setGuideList(wearGuideData?.animationReList?.toMutableList())
        dotViews = wearGuideData?.animationReList?.let {
            viewModel.initDotList(
                this@WearGuideActivity,
                binding.guideDotLayout, it.size
            ).toMutableList()
        }
    }

    override fun initEvents() {
        super.initEvents()
        mGuideViewPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Every dot is reset before only the selected one is shown; paging 0 → 2 → 1 leaves
            // maxPosition at 2.
            override fun onPageSelected(position: Int) {
                if (maxPosition < position) {
                    maxPosition = position
                }
                dotViews?.forEach {
                    viewModel.isShowDot(false, it)
                }
                viewModel.isShowDot(true, dotViews?.get(position))
            }
        })
    }


    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                binding.guideBtn.id -> {
                    reportLeavingBasicOperation(maxPosition, bleDevice)
                    DeviceManager.openDeviceHome(this, bleDevice)
                    finish()
                }
            }

        }
    }

    /**
     * Sends nothing when no device is given; the page index is sent as a string, with the device's
     * Bluetooth name as its id.
     */
    private fun reportLeavingBasicOperation(leavePos: Int, device: BleDevice?) {
        if (device == null) {
            return
        }
        val params = Bundle()
        params.putString("leaving_basic_operational_flow", leavePos.toString())
        params.putString("device_id", device.bluetoothName)
        StatisticsHelper.api.onEvent("home", "check_basic_operation", params)
    }
}
