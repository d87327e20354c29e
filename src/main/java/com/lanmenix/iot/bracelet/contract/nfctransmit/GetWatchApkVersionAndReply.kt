/*
 * Replies to the client with message code 15 carrying the fixed string "1", without querying any
 * device.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import com.lanmenix.iot.bracelet.contract.nfctransmit.bean.StringMessage

/**
 * 获取手表APK版本
 */
suspend fun AbstractBaseNfcTransmit.getWatchApkVersionAndReply() {
    val stringMessage = StringMessage()
    stringMessage.string = "1"
    sendMessageToClient2(15, stringMessage)
}
