/*
 * Renders a header row for a headset device. From a DeviceItemInfo it loads the ear and case
 * images by device name and color, then shows either per-part battery indicators or a single main
 * image. initViews inflates the binding into this view and sets default indicator colors. bindData
 * reads that binding, so initViews must run first or the lateinit field throws. Battery values
 * count only when they fall in 1..100, and each part's block is shown or removed on its own.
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
import com.lanmenix.iot.headset.databinding.ItemDeviceHeaderLargeIconBinding
import com.lanmenix.iot.headset.model.DeviceItemInfo

class HeaderItemView(context: Context) : BaseItemView<DeviceItemInfo>(context) {

    /**
     * Assigned only in initViews. Every access in bindData depends on that assignment having
     * already happened.
     */
    private lateinit var viewBinding: ItemDeviceHeaderLargeIconBinding

    override fun bindData(info: DeviceItemInfo) {
        // A null lookup skips all four image loads, so the image views keep whatever they showed
        // before.
        val headsetImg = getHeadsetRusImg(info.deviceName)
        if (headsetImg != null) {
            GlideHelper.loadImageWithPlaceholder(
                LibApp.getContext(), R.drawable.left_default,
                headsetImg.getLeftImgUrl(info.colorId), viewBinding.imageLeftEar
            )
            GlideHelper.loadImageWithPlaceholder(
                LibApp.getContext(), R.drawable.right_default,
                headsetImg.getRightImgUrl(info.colorId), viewBinding.imageRightEar
            )
            GlideHelper.loadImageWithPlaceholder(
                LibApp.getContext(), R.drawable.box_default,
                headsetImg.getBoxImgUrl(info.colorId), viewBinding.imageBox
            )
            // imageMain gets the disconnected-state picture, which is what layoutMain displays in
            // the not-connected branch below.
            GlideHelper.loadImageWithPlaceholder(
                LibApp.getContext(), R.drawable.box_default,
                headsetImg.getDisconnectImgUrl(info.colorId), viewBinding.imageMain
            )
        }
        // When connected, the main image is hidden and per-part batteries are shown. When not
        // connected, all three battery blocks collapse and layoutMain is shown instead.
        if (info.isTwsConnected) {
            viewBinding.layoutMain.visibility = View.GONE
            // 左右耳机及充电盒均无有效电量时，隐藏全部电量视图
            if (info.leftBattery in 1..100 || info.rightBattery in 1..100 || info.getmBoxBatter() in 1..100) {

                // A value of 0 or anything above 100 counts as no reading. For example, a
                // leftBattery of 0 collapses the left block with GONE while the other parts are
                // still evaluated.
                if (info.leftBattery in 1..100) {
                    viewBinding.layoutLeft.visibility = View.VISIBLE
                    viewBinding.layoutLeftBattery.visibility = View.VISIBLE
                    viewBinding.batteryLeftView.setCharging(info.isLeftBatteryCharging)
                    viewBinding.batteryLeftView.setBattery(info.leftBattery)

                    // The threshold is inclusive: 20 selects color_FE3B3B and 21 selects
                    // color_D9000000. The color is set on every bind because initViews only sets
                    // the starting default.
                    viewBinding.batteryLeftView.setBatteryColor(
                        if (info.leftBattery <= 20) {
                            ContextCompat.getColor(context, R.color.color_FE3B3B)
                        } else {
                            ContextCompat.getColor(context, R.color.color_D9000000)
                        }
                    )
                    // The percentage is passed as the format argument of voca_main_device_battery.
                    viewBinding.batteryLeftText.text = context.getString(
                        R.string.voca_main_device_battery,
                        info.leftBattery
                    )
                } else {
                    viewBinding.layoutLeft.visibility = View.GONE
                }

                // Follows the same range, color threshold and text rules as the left earbud.
                if (info.rightBattery in 1..100) {
                    viewBinding.layoutRight.visibility = View.VISIBLE
                    viewBinding.layoutRightBattery.visibility = View.VISIBLE
                    viewBinding.batteryRightView.setCharging(info.isRightBatteryCharging)
                    viewBinding.batteryRightView.setBattery(info.rightBattery)

                    viewBinding.batteryRightView.setBatteryColor(
                        if (info.rightBattery <= 20) {
                            ContextCompat.getColor(context, R.color.color_FE3B3B)
                        } else {
                            ContextCompat.getColor(context, R.color.color_D9000000)
                        }
                    )
                    viewBinding.batteryRightText.text = context.getString(
                        R.string.voca_main_device_battery,
                        info.rightBattery
                    )
                } else {
                    viewBinding.layoutRight.visibility = View.GONE
                }

                // Follows the same rules for the case, reading its level through getmBoxBatter
                // each time it is needed.
                if (info.getmBoxBatter() in 1..100) {
                    viewBinding.layoutBox.visibility = View.VISIBLE
                    viewBinding.layoutBoxBattery.visibility = View.VISIBLE
                    viewBinding.batteryBoxView.setCharging(info.isBoxBatteryCharging)
                    viewBinding.batteryBoxView.setBattery(info.getmBoxBatter())

                    viewBinding.batteryBoxView.setBatteryColor(
                        if (info.getmBoxBatter() <= 20) {
                            ContextCompat.getColor(context, R.color.color_FE3B3B)
                        } else {
                            ContextCompat.getColor(context, R.color.color_D9000000)
                        }
                    )
                    viewBinding.batteryBoxText.text = context.getString(
                        R.string.voca_main_device_battery,
                        info.getmBoxBatter()
                    )
                } else {
                    viewBinding.layoutBox.visibility = View.GONE
                }

            } else {
                // INVISIBLE, rather than GONE, keeps the space of all three blocks reserved in the
                // layout while showing nothing.
                viewBinding.layoutLeft.visibility = View.INVISIBLE
                viewBinding.layoutRight.visibility = View.INVISIBLE
                viewBinding.layoutBox.visibility = View.INVISIBLE
            }
        } else {
            viewBinding.layoutLeft.visibility = View.GONE
            viewBinding.layoutRight.visibility = View.GONE
            viewBinding.layoutBox.visibility = View.GONE
            viewBinding.layoutMain.visibility = View.VISIBLE
        }

    }

    override fun initViews() {
        // The row fills the parent's width and wraps its content height. Clearing the padding lets
        // the inflated layout sit flush against the edges.
        layoutParams  = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(0, 0, 0, 0)
        // Passing true attaches the inflated layout directly to this view, and the binding is kept
        // for bindData.
        viewBinding = ItemDeviceHeaderLargeIconBinding
            .inflate(LayoutInflater.from(context), this, true).apply {
                // Outline color_4C000000 and fill color_D9000000 become the defaults for all three
                // indicators. bindData later replaces the fill based on each level.
                batteryLeftView.setOuterPaintColor(
                    ContextCompat.getColor(
                        batteryLeftView.context,
                        R.color.color_4C000000
                    )
                )
                batteryLeftView.setBatteryColor(
                    ContextCompat.getColor(
                        batteryLeftView.context,
                        R.color.color_D9000000
                    )
                )
                batteryRightView.setOuterPaintColor(
                    ContextCompat.getColor(
                        batteryRightView.context,
                        R.color.color_4C000000
                    )
                )
                batteryRightView.setBatteryColor(
                    ContextCompat.getColor(
                        batteryRightView.context,
                        R.color.color_D9000000
                    )
                )
                batteryBoxView.setOuterPaintColor(
                    ContextCompat.getColor(
                        batteryBoxView.context,
                        R.color.color_4C000000
                    )
                )
                batteryBoxView.setBatteryColor(
                    ContextCompat.getColor(
                        batteryBoxView.context,
                        R.color.color_D9000000
                    )
                )
            }
    }

}
