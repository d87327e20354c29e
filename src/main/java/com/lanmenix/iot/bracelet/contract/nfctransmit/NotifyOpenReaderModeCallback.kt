/*
 * Passes the result of opening the watch's NFC reader mode to a remote listener. A card that was
 * read is wrapped as common device data for getEntranceData, and an error cancels detection for
 * the device. A RemoteException from the listener is only printed.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import android.os.RemoteException
import com.lanmenix.iot.bracelet.contract.callback.IOnGetEntranceDataListener
import com.lanmenix.iot.common.DeviceDataType
import com.lanmenix.iot.common.callback.ICommonResultCallback
import com.lanmenix.iot.common.devices.ParcelableDevice
import com.lanmenix.iot.common.model.IData
import com.lanmenix.iot.common.model.ParcelableData

class NotifyOpenReaderModeCallback(private val listener: IOnGetEntranceDataListener, private val device: ParcelableDevice): ICommonResultCallback<NfcMifareCardBean> {
    override fun onResult(result: NfcMifareCardBean?) {
        try {
            listener.getEntranceData(device, ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_COMMON, result as IData))
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }

    override fun onError(errCode: String?, errMsg: String?) {
        try {
            // errCode and errMsg are not passed on, so the listener learns only that detection
            // ended.
            listener.cancelDetect(device)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }
}
