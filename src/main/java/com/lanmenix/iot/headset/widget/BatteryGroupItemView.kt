/*
 * A list row that shows up to three battery readings for a DeviceItemInfo: left, right and box.
 * initViews inflates the row into itself and sets default indicator colors. bindData then picks
 * which groups to show from the connection state and from whether each level is in range.
 * initViews must run before bindData, because viewBinding is lateinit and reading it earlier
 * throws.
 */
package com.lanmenix.iot.headset.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lanmenix.iot.headset.R
import com.lanmenix.iot.headset.databinding.ItemBatteryGroupBinding
import com.lanmenix.iot.headset.model.DeviceItemInfo

class BatteryGroupItemView : BaseItemView<DeviceItemInfo> {

    /**
     * Assigned only in initViews.
     */
    private lateinit var viewBinding: ItemBatteryGroupBinding

    constructor(context: Context) : super(context) {}

    override fun initViews() {
        // Full width and wrapped height, so the row spans its parent.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(0, 0, 0, 0)
        // Passing attachToParent as true makes the inflated layout a child of this view.
        viewBinding = ItemBatteryGroupBinding.inflate(LayoutInflater.from(context), this, true)
        // These colors are defaults for all three indicators; bindData replaces the fill color for
        // each level it shows.
        viewBinding.batteryLeftView.setOuterPaintColor(ContextCompat.getColor(viewBinding.batteryLeftView.context, R.color.color_4C000000))
        viewBinding.batteryLeftView.setBatteryColor(ContextCompat.getColor(viewBinding.batteryLeftView.context, R.color.color_D9000000))

        viewBinding.batteryRightView.setOuterPaintColor(ContextCompat.getColor(viewBinding.batteryRightView.context, R.color.color_4C000000))
        viewBinding.batteryRightView.setBatteryColor(ContextCompat.getColor(viewBinding.batteryRightView.context, R.color.color_D9000000))

        viewBinding.batteryBoxView.setOuterPaintColor(ContextCompat.getColor(viewBinding.batteryBoxView.context, R.color.color_4C000000))
        viewBinding.batteryBoxView.setBatteryColor(ContextCompat.getColor(viewBinding.batteryBoxView.context, R.color.color_D9000000))
    }

    override fun bindData(item: DeviceItemInfo) {
        if (item.isConnected()) {
            //connected
            viewBinding.tvStatus.visibility = View.GONE
            // Only levels in 1..100 count as known; 0, negatives and values above 100 are treated
            // as missing. For example, left 0, right 55 and box -1 show only the right group and
            // set the other two to GONE.
            if (item.leftBattery in 1..100 || item.rightBattery in 1..100 || item.getmBoxBatter() in 1..100) {
                if (item.leftBattery in 1..100) {
                    viewBinding.groupLeft.visibility = View.VISIBLE
                    viewBinding.layoutLeftBattery.visibility = View.VISIBLE
                    viewBinding.batteryLeftView.setCharging(item.isLeftBatteryCharging)
                    viewBinding.batteryLeftView.setBattery(item.leftBattery)
                    // A level of 20 or less uses the color_FE3B3B resource. For example, 20 turns
                    // red, while 21 keeps the default fill.
                    viewBinding.batteryLeftView.setBatteryColor(if (item.leftBattery <= 20) ContextCompat.getColor(context, R.color.color_FE3B3B) else ContextCompat.getColor(context, R.color.color_D9000000))
                    viewBinding.batteryLeftText.text = context.getString(R.string.voca_main_device_battery, item.leftBattery)
                } else {
                    // GONE frees the group's space, so the remaining groups close up.
                    viewBinding.groupLeft.visibility = View.GONE
                }
                if (item.rightBattery in 1..100) {
                    viewBinding.groupRight.visibility = View.VISIBLE
                    viewBinding.layoutRightBattery.visibility = View.VISIBLE
                    viewBinding.batteryRightView.setCharging(item.isRightBatteryCharging)
                    viewBinding.batteryRightView.setBattery(item.rightBattery)
                    viewBinding.batteryRightView.setBatteryColor(if (item.rightBattery <= 20) ContextCompat.getColor(context, R.color.color_FE3B3B) else ContextCompat.getColor(context, R.color.color_D9000000))
                    viewBinding.batteryRightText.text = context.getString(R.string.voca_main_device_battery, item.rightBattery)
                } else {
                    viewBinding.groupRight.visibility = View.GONE
                }

                if (item.getmBoxBatter() in 1..100) {
                    viewBinding.groupBox.visibility = View.VISIBLE
                    viewBinding.layoutBoxBattery.visibility = View.VISIBLE
                    viewBinding.batteryBoxView.setCharging(item.isBoxBatteryCharging)
                    viewBinding.batteryBoxView.setBattery(item.getmBoxBatter())
                    viewBinding.batteryBoxView.setBatteryColor(if (item.getmBoxBatter() <= 20) ContextCompat.getColor(context, R.color.color_FE3B3B) else ContextCompat.getColor(context, R.color.color_D9000000))
                    viewBinding.batteryBoxText.text = context.getString(R.string.voca_main_device_battery, item.getmBoxBatter())
                } else {
                    viewBinding.groupBox.visibility = View.GONE
                }
            } else {
                // INVISIBLE keeps the layout space when no level is known, so the row height stays
                // the same. Every branch sets each group's visibility, so no state carries over
                // from an earlier bind.
                viewBinding.groupLeft.visibility = View.INVISIBLE
                viewBinding.groupRight.visibility = View.INVISIBLE
                viewBinding.groupBox.visibility = View.INVISIBLE
            }
        } else {
            //未连接
            viewBinding.tvStatus.visibility = View.VISIBLE
            // When disconnected, the status text shows and the battery groups are hidden but still
            // take up space.
            viewBinding.groupLeft.visibility = View.INVISIBLE
            viewBinding.groupRight.visibility = View.INVISIBLE
            viewBinding.groupBox.visibility = View.INVISIBLE
        }
    }

}
