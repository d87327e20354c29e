/*
 * Forwards a basic-channel result to an ITransmitCallback. A success is wrapped in ParcelableData
 * tagged DEVICE_DATA_TYPE_COMMON. An error passes on only errMsg, and errCode is dropped.
 */
package com.lanmenix.iot.bracelet.contract.nfctransmit

import com.lanmenix.iot.bracelet.contract.callback.ITransmitCallback
import com.lanmenix.iot.common.DeviceDataType
import com.lanmenix.iot.common.callback.ICommonResultCallback
import com.lanmenix.iot.common.model.ParcelableData
import java.io.Serializable

class BasicChannelResultCallback(private val callback: ITransmitCallback): ICommonResultCallback<String> {
    override fun onResult(result: String?) {
        // String is Serializable, so the cast always succeeds, and a null result passes through as
        // null.
        callback.onTransmitSuccess(ParcelableData(DeviceDataType.DEVICE_DATA_TYPE_COMMON, result as Serializable?))
    }

    override fun onError(errCode: String?, errMsg: String?) {
        callback.onTransmitFaile(errMsg)
    }
}
