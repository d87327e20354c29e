/*
 * Shows one device as a header row with its name, product image, connection label and battery
 * levels. The battery layout depends on whether the device is a TWS type. initViews must run
 * before bindData, because viewBinding is lateinit and reading it earlier throws. Each bindData
 * call rewrites the row: connected devices appear at full opacity with either the earbud-and-case
 * group or a single neck battery, and disconnected ones are dimmed with both groups hidden.
 */
package com.lanmenix.iot.headset.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.model.rus.headset.getHeadsetRusImg
import com.lanmenix.iot.common.utils.GlideHelper
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.databinding.ItemDeviceHeaderOneSpaceBinding
import com.lanmenix.iot.headset.model.DeviceItemInfo

class HeaderItemViewOneSpace @JvmOverloads constructor(
    context: Context,

    ) : BaseItemView<DeviceItemInfo>(context) {
    private lateinit var viewBinding: ItemDeviceHeaderOneSpaceBinding
    override fun initViews() {
        // The row fills the parent's width and wraps its content's height; padding is cleared so
        // all spacing comes from the inflated layout.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setPadding(0, 0, 0, 0)
        // With attachToRoot true, the inflated layout becomes a child of this view.
        viewBinding = ItemDeviceHeaderOneSpaceBinding.inflate(LayoutInflater.from(context), this, true);
    }
    override fun bindData(info: DeviceItemInfo) {
        viewBinding.tvName.text = info.getDeviceShowName()
        // The image loads only when a resource entry exists for this device name; otherwise
        // imageMain is left as it was.
        getHeadsetRusImg(info.deviceName)?.apply {
            GlideHelper.loadImageWithPlaceholder(
                LibApp.getContext(),
                R.drawable.box_default,
                getOneSpaceImgUrl(info.colorId),
                viewBinding.imageMain
            )
        }

        // Alpha is written only when it differs, so rebinding with the same state leaves the views
        // untouched.
        if (info.isConnected) {
            if (viewBinding.imageMain.alpha != 1f) {
                viewBinding.imageMain.alpha = 1f
            }
            if (viewBinding.tvName.alpha != 1f) {
                viewBinding.tvName.alpha = 1f
            }
            viewBinding.ivCircle.visibility = View.VISIBLE
            viewBinding.tvConnectStatus.text =
                this.resources.getString(R.string.voca_main_device_conned)

            // TWS devices show the left, right and case group and hide the neck battery; other
            // devices do the reverse.
            if(info.isTwsDevice){
                viewBinding.batteryNeck.visibility = View.INVISIBLE
                // A level is valid only in 1..100. For example, left 0, right 80 and case 101 show
                // the group with only the right earbud at 80.
                if(info.leftBattery in 1..100 || info.rightBattery in 1..100 || info.getmBoxBatter() in 1..100){
                    viewBinding.llBatteryTws.visibility = View.VISIBLE
                }else{
                    viewBinding.llBatteryTws.visibility = View.INVISIBLE
                    // no valid earbud or case battery level: leave the individual battery views untouched
                    return
                }
                // Invalid parts use GONE so the remaining entries close the gap, while whole
                // groups use INVISIBLE and keep their space.
                if(info.leftBattery in 1..100){
                    setLeftBatteryVisibility(true)
                    viewBinding.batteryLeft.setIsCharging(info.isLeftBatteryCharging)
                    viewBinding.batteryLeft.setPower(info.leftBattery)
                }else{
                    setLeftBatteryVisibility(false)
                }
                if(info.rightBattery in 1..100){
                    setRightBatteryVisibility(true)
                    viewBinding.batteryRight.setIsCharging(info.isRightBatteryCharging)
                    viewBinding.batteryRight.setPower(info.rightBattery)
                }else{
                    setRightBatteryVisibility(false)
                }
                if(info.getmBoxBatter()  in 1..100){
                    setBoxBatteryVisibility(true)
                    viewBinding.batteryBox.setIsCharging(info.isBoxBatteryCharging)
                    viewBinding.batteryBox.setPower(info.getmBoxBatter())
                }else{
                    setBoxBatteryVisibility(false)
                }
            }else{
                viewBinding.llBatteryTws.visibility = View.INVISIBLE
                // Non-TWS devices reuse leftBattery and its charging flag for the single neck
                // gauge.
                if(info.leftBattery in 1..100){
                    viewBinding.batteryNeck.visibility = View.VISIBLE
                    viewBinding.batteryNeck.setIsCharging(info.isLeftBatteryCharging)
                    viewBinding.batteryNeck.setPower(info.leftBattery)
                }else{
                    viewBinding.batteryNeck.visibility = View.INVISIBLE
                }
            }

        } else {
            // When disconnected, the row is dimmed to 0.3 and the ring is removed; both battery
            // groups keep their layout space.
            if (viewBinding.imageMain.alpha != .3f) {
                viewBinding.imageMain.alpha = .3f
            }
            if (viewBinding.tvName.alpha != .3f) {
                viewBinding.tvName.alpha = .3f
            }
            viewBinding.ivCircle.visibility = View.GONE
            viewBinding.tvConnectStatus.text =
                this.resources.getString(R.string.headset_state_not_connected)
            viewBinding.llBatteryTws.visibility = View.INVISIBLE
            viewBinding.batteryNeck.visibility = View.INVISIBLE
            //未连接
        }
    }
    /**
     * The icon and its level always switch together, so an icon never appears without a reading.
     */
    private fun setBoxBatteryVisibility(visibility: Boolean) {
        viewBinding.ivBox.visibility=if(visibility) View.VISIBLE else View.GONE
        viewBinding.batteryBox.visibility=if(visibility) View.VISIBLE else View.GONE
    }
    private fun setLeftBatteryVisibility(visibility: Boolean) {
        viewBinding.ivLeft.visibility=if(visibility) View.VISIBLE else View.GONE
        viewBinding.batteryLeft.visibility=if(visibility) View.VISIBLE else View.GONE
    }
    private fun setRightBatteryVisibility(visibility: Boolean) {
        viewBinding.ivRight.visibility=if(visibility) View.VISIBLE else View.GONE
        viewBinding.batteryRight.visibility=if(visibility) View.VISIBLE else View.GONE
    }

    companion object
}
