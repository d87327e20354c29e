/*
 * Forwards a CPLC string to an ITransmitCallback as ParcelableData tagged DEVICE_DATA_TYPE_COMMON.
 * On failure it forwards only the error message.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import android.os.RemoteException
import com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback
import com.lanmenix.iot.common.DeviceDataType
import com.lanmenix.iot.common.callback.ICommonResultCallback
import com.lanmenix.iot.common.model.ParcelableData
import java.io.Serializable

class CplcResultCallback(private val callback: ITransmitCallback): ICommonResultCallback<String> {
    override fun onResult(result: String?) {
        // A null result becomes "", so the payload is never null; a RemoteException thrown by the
        // callback is caught and ignored.
        try {
            callback.onTransmitSuccess(ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_COMMON, (result ?: "") as Serializable))
        } catch (e: RemoteException) {
        }
    }

    override fun onError(errCode: String?, errMsg: String?) {
        callback.onTransmitFaile(errMsg)
    }
}
