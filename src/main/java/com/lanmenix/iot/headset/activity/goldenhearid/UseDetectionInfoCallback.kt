/*
 * Handles the result of applying a stored detection record in two steps. When the ear-scan use
 * command succeeds, it asks the model to switch detection use on, and only if that also succeeds
 * is newInfo posted to appliedHearIdDetectionInfo. A failure at either step posts null instead.
 * info supplies only the uid for the logs, while newInfo is what gets published.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo
import com.lanmenix.iot.headset.contract.callback.ICommandCallback

internal class UseDetectionInfoCallback(
    private val info: HearIdDetectionInfo,
    private val model: GoldenHearIdDetectionCompleteViewModel,
    private val newInfo: HearIdDetectionInfo
) : ICommandCallback {

    override fun onSuccess() {
        com.lanmenix.iot.common.log.LogUtil.info("sendProcessEarScanData use  " + info.uid + " success")
        model.switchUseDetection(true, object : ICommandCallback {
            override fun onSuccess() {
                // Switch results go to the file log under LOG_DIR, unlike the info logs of the
                // first step.
                com.lanmenix.iot.common.log.LogUtil.logToFile(
                    "switchUseDetection " + info.uid + " onSuccess",
                    com.lanmenix.iot.common.log.LogPath.LOG_DIR
                )
                model.appliedHearIdDetectionInfo.postValue(newInfo)
            }

            override fun onResult(status: Int) {
                com.lanmenix.iot.common.log.LogUtil.logToFile(
                    "switchUseDetection " + info.uid + " onFailure " + status,
                    com.lanmenix.iot.common.log.LogPath.LOG_DIR
                )
                model.appliedHearIdDetectionInfo.postValue(null)
            }
        })
    }

    override fun onResult(status: Int) {
        com.lanmenix.iot.common.log.LogUtil.info("sendProcessEarScanData use   " + info.uid + " fail !! , status = " + status)
        model.appliedHearIdDetectionInfo.postValue(null)
    }
}
