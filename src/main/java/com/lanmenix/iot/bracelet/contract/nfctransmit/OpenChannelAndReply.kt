/*
 * Opens a channel for an aid and forwards the reply to the client.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import com.lanmenix.iot.common.devices.BleDevice

private suspend fun AbstractBaseNfcTransmit.openChannelAndReply(
    device: BleDevice,
    aid: String,
    type: Int,
    sessionSwitch: Boolean
) {
    val result = try {
        awaitOpenChannel(device, aid, type, sessionSwitch)
    } catch (e: Exception) {
        null
    }
    // A caught exception still sends a reply, carrying null.
    sendMessageToClient2(1, result)
}
