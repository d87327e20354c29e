/*
 * Opens reader mode on the device and reports the outcome to an optional listener.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import com.lanmenix.iot.common.devices.BleDevice

private suspend fun AbstractBaseNfcTransmit.notifyOpenReaderMode(
    device: BleDevice,
    onGetEntranceDataListener: INfcTransmitInterface.OnGetDataListener<NfcMifareCardBean>?
) {
    val result = try {
        awaitOpenReaderMode(device)
    } catch (e: Exception) {
        null
    }
    if (result != null) {
        onGetEntranceDataListener?.onDataReceived(device, result)
    } else {
        onGetEntranceDataListener?.onDataComplete(device)
    }
}
