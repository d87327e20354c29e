/*
 * Waits for the device's CPLC as Base64 text, decodes it to bytes and sends them with message code
 * 29; failures leave cplc as "".
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import android.util.Base64
import com.lanmenix.iot.bracelet.contract.nfctransmit.bean.ByteMessage
import com.lanmenix.iot.common.devices.BleDevice

/**
 * 获取CPLC
 */
suspend fun AbstractBaseNfcTransmit.getCplcAndReply(device: BleDevice) {
    var cplc = ""
    try {
        cplc = awaitCplc(device) ?: ""
    } catch (e: Exception) {
        // reply with empty CPLC data on failure
    }

    val byteMessage = ByteMessage()
    // Decoding runs outside the try, so an IllegalArgumentException from malformed Base64 reaches
    // the caller.
    byteMessage.bytes = Base64.decode(cplc, Base64.NO_WRAP)

    sendMessageToClient2(29, byteMessage)
}
