/*
 * Each outcome of the stop request writes one info log line and nothing is forwarded, so a failed
 * stop is visible only in the log.
 */
package com.lanmenix.iot.headset.activity.goldenhearid

import com.lanmenix.iot.headset.contract.callback.ICommandCallback

/**
 * 停止试听时 sendProcessEarScanData 的结果回调，只记录日志。
 */
internal class StopAuditionCallback : ICommandCallback {
    override fun onSuccess() {
        com.lanmenix.iot.common.log.LogUtil.info("sendProcessEarScanData stop success")
    }

    override fun onResult(status: Int) {
        com.lanmenix.iot.common.log.LogUtil.info("sendProcessEarScanData stop fail !! status = $status")
    }
}
