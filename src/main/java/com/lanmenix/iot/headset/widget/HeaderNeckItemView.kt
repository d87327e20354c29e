/*
 * Shows a neck-style headset as a header row with a product image, a connection label and one
 * battery gauge fed by the left-battery fields. initViews inflates and styles the gauge, and it
 * must precede bindData because viewBinding is lateinit. When the device is connected with a valid
 * level, bindData shows the gauge; otherwise it shows the label.
 */
package com.lanmenix.iot.headset.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.model.rus.headset.getHeadsetRusImg
import com.lanmenix.iot.common.utils.GlideHelper
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.databinding.ItemDeviceHeaderLargeIconNeckBinding
import com.lanmenix.iot.headset.model.DeviceItemInfo

class HeaderNeckItemView @JvmOverloads constructor(
    context: Context,
) : BaseItemView<DeviceItemInfo>(context) {

    private lateinit var viewBinding: ItemDeviceHeaderLargeIconNeckBinding
    override fun initViews() {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setPadding(0, 0, 0, 0)
        viewBinding =
            ItemDeviceHeaderLargeIconNeckBinding.inflate(LayoutInflater.from(context), this, true);
         // These are the starting gauge colors; every connected bind with a valid level overwrites
         // the fill color.
         viewBinding.batteryLeftView.apply {
            setOuterPaintColor(ContextCompat.getColor(context, R.color.color_4C000000))
            setBatteryColor(ContextCompat.getColor(context, R.color.color_D9000000))
        }

    }

    override fun bindData(info: DeviceItemInfo) {
        // The load is skipped when no resource entry matches the device name; ic_default_neck is
        // the placeholder.
        getHeadsetRusImg(info.deviceName)?.apply {
            GlideHelper.loadImageWithPlaceholder(
                LibApp.getContext(),
                R.drawable.ic_default_neck,
                getLeftImgUrl(info.colorId),
                viewBinding.imageMain
            )
        }

        if (info.isConnected) {
            viewBinding.textConnectState.visibility = View.GONE
            // Only levels 1..100 are drawn; any other level hides the gauge with INVISIBLE, so its
            // space is kept.
            if (info.leftBattery in 1..100) {
                viewBinding.layoutLeftBattery.visibility = View.VISIBLE
                viewBinding.batteryLeftView.setCharging(info.isLeftBatteryCharging)
                viewBinding.batteryLeftView.setBattery(info.leftBattery)
                // The fill turns red at 20 or below: level 20 draws red, while 21 draws the
                // default dark color.
                viewBinding.batteryLeftView.setBatteryColor(
                    if (info.leftBattery <= 20) ContextCompat.getColor(
                        context,
                        R.color.color_FE3B3B
                    ) else ContextCompat.getColor(context, R.color.color_D9000000)
                )
                viewBinding.batteryLeftText.text =
                    context.getString(R.string.voca_main_device_battery, info.leftBattery)
            } else {
                viewBinding.layoutLeftBattery.visibility = View.INVISIBLE
            }
        } else {
            // Nothing is dimmed here; the label simply takes the battery's place.
            viewBinding.textConnectState.visibility = View.VISIBLE
            viewBinding.layoutLeftBattery.visibility = View.INVISIBLE
        }
    }


}
