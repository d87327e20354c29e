/*
 * Companion helpers that put a MAC list or a device list under a single key, serialize the map
 * with Gson and send it through IotDeviceApi. Neither method checks for empty lists, so an empty
 * list is sent as it is.
 */
package com.lanmenix.iot.common.api.iotdevice

import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.iotdevice.IotDevice
import com.lanmenix.iot.common.network.NetResult
import com.lanmenix.iot.common.network.NetworkHelper
import com.lanmenix.iot.common.rx.ObservableUtils
import com.lanmenix.iot.common.utils.GsonUtil
import io.reactivex.Observable

class IotDeviceApiHelper {
    companion object {
        /**
         * 查找
         */
        fun getIotDevices(macList: List<String>): Observable<NetResult<List<IotDevice>>> {
            // This one-entry map serializes as {"macList":[...]}, so an empty macList is sent as
            // {"macList":[]}.
            val paramsMap = LinkedHashMap<String, Any>()
            paramsMap["macList"] = macList
            return NetworkHelper.createService(IotDeviceApi::class.java)
                .findIotDevices(NetworkHelper.stringBody(GsonUtil.toJson(paramsMap)))
                .`as`(ObservableUtils.ioToMainConverter())
        }

        /**
         * 上传
         */
        fun uploadIotDevices(deviceList: List<IotDevice>): Observable<NetResult<Boolean>> {
            val paramsMap = LinkedHashMap<String, Any>()
            paramsMap["datas"] = deviceList
            // GsonUtil.toJson runs twice, once for this log line and again for the request body.
            LogUtil.saveVerbose("uploadIotDevices map = $paramsMap ,  str =  ${GsonUtil.toJson(paramsMap)}")
            return NetworkHelper.createService(IotDeviceApi::class.java)
                .uploadIotDevices(NetworkHelper.stringBody(GsonUtil.toJson(paramsMap)))
                .`as`(ObservableUtils.ioToMainConverter())
        }

    }
}
