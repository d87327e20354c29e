/*
 * A true playing flag selects chart mode 1 and false selects mode 2.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import com.lanmenix.iot.headset.contract.callback.ICommandCallback

/**
 * 开始试听的回调，成功时切换图表显示模式并更新播放状态。
 */
internal class StartAuditionCallback(
    private val playing2: Boolean,
    private val model: GoldenHearIdDetectionCompleteViewModel
) : ICommandCallback {

    override fun onSuccess() {
        if (playing2) {
            model.setChartShowMode(1)
        } else {
            model.setChartShowMode(2)
        }
        model.setPlayingStatus(playing2, true)
    }

    /**
     * A failure leaves the chart mode and the playing status as they were.
     */
    override fun onResult(status: Int) {
        // ignore
    }
}
