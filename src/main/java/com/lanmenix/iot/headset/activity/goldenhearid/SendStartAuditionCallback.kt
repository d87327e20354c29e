/*
 * Chains the second step of starting an audition. Once the preceding command succeeds, it sends
 * the ear-scan processing command to the model's device and reports that command's outcome to the
 * wrapped callback. A failure of the preceding command goes straight to that callback, and no
 * ear-scan command is sent.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import com.lanmenix.iot.headset.contract.bean.HearIdEnhanceInfo
import com.lanmenix.iot.headset.contract.callback.ICommandCallback

internal class SendStartAuditionCallback(
    private val enhanceInfos: List<HearIdEnhanceInfo>,
    private val model: GoldenHearIdDetectionCompleteViewModel,
    private val callback: ICommandCallback
) : ICommandCallback {

    override fun onSuccess() {
        com.lanmenix.iot.common.log.LogUtil.info("sendProcessHearIdDetectionData start success")
        // The ear-scan payload stays an empty byte array when there are no enhance infos;
        // otherwise the model's stored ear-scan result bytes are sent.
        var pairs = byteArrayOf()
        if (enhanceInfos.isNotEmpty()) {
            pairs = model.mEarScanResultData
        }
        model.sendProcessEarScanData(
            model.mDevice,
            1,
            0,
            pairs,
            object : ICommandCallback {
                override fun onSuccess() {
                    com.lanmenix.iot.common.log.LogUtil.info("sendProcessEarScanData start success")
                    callback.onSuccess()
                }

                override fun onResult(status: Int) {
                    callback.onResult(status)
                    com.lanmenix.iot.common.log.LogUtil.info("sendProcessEarScanData start fail !! , status = $status")
                }
            }
        )
    }

    override fun onResult(status: Int) {
        com.lanmenix.iot.common.log.LogUtil.info("sendProcessHearIdDetectionData start fail !! , status = $status")
        callback.onResult(status)
    }
}
