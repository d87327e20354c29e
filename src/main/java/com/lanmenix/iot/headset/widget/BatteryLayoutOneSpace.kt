/*
 * A battery widget that inflates its layout into itself from either constructor. Callers then push
 * a level, shown as text and on the indicator, and a charging state that toggles an icon.
 */
package com.lanmenix.iot.headset.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lanmenix.iot.headset.databinding.BatteryViewOneSpaceBinding

class BatteryLayoutOneSpace : FrameLayout {

    private var viewBinding: BatteryViewOneSpaceBinding
    /**
     * Written by setIsCharging.
     */
    private var charging: Boolean = false

    constructor(context: Context) : super(context) {
        viewBinding = BatteryViewOneSpaceBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        viewBinding = BatteryViewOneSpaceBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private fun initView() {

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    fun setPower(power: Int) {
        // Shows the raw number with no range check. The same value goes to the indicator.
        viewBinding.batteryLevelInside.text = "$power"
        viewBinding.batteryView.setBattery(power!!)
    }

    fun setIsCharging(isCharging: Boolean) {
        charging = isCharging
        viewBinding.batterCharging.visibility = if (charging) View.VISIBLE else View.GONE
        viewBinding.batteryView.setCharging(isCharging)
    }

    /**
     * This is a Boolean overload, separate from View.setVisibility(Int). False means GONE, not
     * INVISIBLE, so the space is freed.
     */
    fun setVisibility(value: Boolean) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
}
