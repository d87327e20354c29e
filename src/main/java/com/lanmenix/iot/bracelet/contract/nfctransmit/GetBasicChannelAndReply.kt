/*
 * Waits for the device's basic channel and replies to the client with message code 8. A null
 * channel, or one whose fetch throws, is sent as "".
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import com.lanmenix.iot.bracelet.contract.nfctransmit.bean.StringMessage
import com.lanmenix.iot.common.devices.BleDevice

/**
 * 获取基础通道
 */
suspend fun AbstractBaseNfcTransmit.getBasicChannelAndReply(device: BleDevice) {
    val stringMessage = StringMessage()
    var basicChannel = ""
    try {
        basicChannel = awaitBasicChannel(device) ?: ""
    } catch (e: Exception) {
        // reply with an empty channel on failure
    }
    stringMessage.string = basicChannel
    sendMessageToClient2(8, stringMessage)
}
