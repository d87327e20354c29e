/*
 * Fires onClick once when the last count clicks fall within count × 200 ms. recordClick keeps the
 * click times newest-first, and checkMultiClick compares the two ends of that list. It fires again
 * only after a click where the span was exceeded.
 */
package com.lanmenix.iot.common.utils.click

import androidx.core.util.Consumer

/**
 * 用于多次点击监听，最近count次点击的时间跨度不超过count个200ms的时间片时触发一次回调，
 * 时间跨度超出后才能再次触发。
 *
 * @property count 点击次数
 * @property onClick 回调事件
 */
class MultiClickHelper(private val count: Int, private val onClick: Consumer<Unit>) {

    /**
     * 在点击次数中存放点击的时间
     */
    private val clickTimestamps = MutableList(count) { 0L }

    /**
     * 判断范围时间段
     */
    private val timeWindow = count * 200 //单位 ms

    /**
     * 是否允许触发回调
     */
    private var canTrigger = true

    /**
     * 记录点击事件的触发时间
     */
    fun recordClick() {
        clickTimestamps.removeLast()
        clickTimestamps.add(0, System.currentTimeMillis())
        checkMultiClick()
    }

    /**
     * 检查触发事件
     */
    private fun checkMultiClick() {
        // Index 0 is the newest click and index count-1 the oldest. With count 5 the window is
        // 1000 ms. The initial zeros make the span huge until count real clicks have been
        // recorded.
        val time = clickTimestamps[0] - clickTimestamps[count - 1]
        if (time <= timeWindow) {
            if (canTrigger) {
                onClick.accept(Unit)
                canTrigger = false
            }
        } else {
            canTrigger = true
        }

    }

}
