/*
 * Fires a listener when the configured multi-click counts are reached, reading the counts once
 * from CommonRusConfigLiveData at construction. Each configured side gets a MultiClickHelper whose
 * callback calls handleTrigger. When both sides are configured, a left trigger must be followed by
 * a right trigger within 1.5s.
 */
package com.lanmenix.iot.headset.activity.detection

import android.os.SystemClock
import androidx.core.util.Consumer
import com.lanmenix.iot.common.rus.CommonRusConfigLiveData
import com.lanmenix.iot.common.utils.click.MultiClickHelper

class HeadsetDetectionEntranceHelper(onTriggerListener: Consumer<Unit>) {

    companion object

    private val triggerListener: Consumer<Unit>
    private var leftClickHelper: MultiClickHelper? = null
    private var rightClickHelper: MultiClickHelper? = null
    private var lastClickTime = 0L

    init {
        this.triggerListener = onTriggerListener
        // A null config or zero counts leave both helpers null, so nothing triggers, and later
        // config changes are never read.
        CommonRusConfigLiveData.value?.also {
            if (it.saleDetectClickCountLeft > 0) {
                leftClickHelper = MultiClickHelper(it.saleDetectClickCountLeft, {
                    handleTrigger(true)
                })
            }
            if (it.saleDetectClickCountRight > 0) {
                rightClickHelper = MultiClickHelper(it.saleDetectClickCountRight, {
                    handleTrigger(false)
                })
            }
        }
    }

    fun resetLeftClicks() {
        // Forwards a click to the left helper and does nothing when that side is unconfigured.
        leftClickHelper?.recordClick()
    }

    fun resetRightClicks() {
        rightClickHelper?.recordClick()
    }

    private fun handleTrigger(isLeft: Boolean) {
        // with only one side configured, its trigger fires directly
        if ((isLeft && rightClickHelper == null) || (!isLeft && leftClickHelper == null)) {
            triggerListener.accept(Unit)
            return
        }
        // with both sides configured, the right trigger must follow the left one within 1.5s
        if (isLeft) {
            lastClickTime = SystemClock.elapsedRealtime()
        } else if (SystemClock.elapsedRealtime() - lastClickTime < 1500) {
            triggerListener.accept(Unit)
        }
    }
}
