package com.lanmenix.iot.headset.contract.callback

import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.headset.contract.bean.HearIdDetectionInfo
import com.lanmenix.iot.headset.contract.bean.HearIdFreqPacket
import com.lanmenix.iot.headset.contract.bean.HearIdNotifyStatus

/**
 * @Description: hear id info callback interface
 *
 */
interface IHearIdInfoCallback {

    /**
     * @Description: hear id detection info
     *
     */
    fun onHearIdDetectionInfoCallback(device: Device, info: HearIdDetectionInfo)

    /**
     * @Description: hear id frequency package callback
     *
     */
    fun onHearIdFreqPacketCallback(device: Device, freqPacket: HearIdFreqPacket)

    /**
     * @Description: hear id notify status callback
     *
     */
    fun onHearIdNotifyStatusCallback(device: Device, status: HearIdNotifyStatus)
}
