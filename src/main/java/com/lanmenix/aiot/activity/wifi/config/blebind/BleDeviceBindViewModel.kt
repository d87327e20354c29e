/*
 * Connects a BLE device-binding screen to AIotManager and reports outcomes through LiveData.
 * openBle posts whether Bluetooth was enabled. configDeviceSingleBle starts the bind, then posts
 * either the updated Device or the failure code, and records an analytics event for each outcome.
 * syncDeviceName renames a device and only logs failures. If getSharedInstance returns null,
 * nothing runs and no LiveData is posted.
 */
package com.lanmenix.aiot.activity.wifi.config.blebind

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.lanmenix.aiot.contract.common.AIotConfigDevice
import com.lanmenix.aiot.manager.AIotManager
import com.lanmenix.iot.common.base.BaseViewModel
import com.lanmenix.iot.common.ble.BleHelper
import com.lanmenix.iot.common.callback.IBindDeviceCallback
import com.lanmenix.iot.common.callback.IResultCallback
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.statistics.StatisticsHelper

class BleDeviceBindViewModel : BaseViewModel() {
    /**
     * postValue is used on all three, so they can be updated from whatever thread the callbacks
     * run on.
     */
    val mBindResult = MutableLiveData<Device>()
    val mBindFail = MutableLiveData<Int>()
    val mBleOpenResult = MutableLiveData<Boolean>()

    fun openBle() {
        BleHelper.openBle {
            mBleOpenResult.postValue(it)
        }
    }

    fun configDeviceSingleBle(
        bleDevice: AIotConfigDevice,
        deviceBean: Device
    ) {
        // onStep is left empty, so intermediate bind progress never reaches the UI; only the final
        // success or failure is posted.
        AIotManager.getSharedInstance()?.bindDevice(deviceBean, object : IBindDeviceCallback {
            override fun onStep(step: Int, vararg args: Any?) {}

            override fun onSuccess(vararg args: Any?) {
                // The success args are read positionally, with args[0] as the MAC and args[1] as
                // the device id; an empty value keeps the Device's existing field.
                if (!TextUtils.isEmpty(args[0] as String)) {
                    deviceBean.mac = args[0] as String
                }
                if (!TextUtils.isEmpty(args[1] as String)) {
                    deviceBean.deviceId = args[1] as String
                }
                // The Device passed in is updated in place, and that same object is then posted.
                mBindResult.postValue(deviceBean)
                trackEventBindResultSuccess(deviceBean)
            }

            override fun onFail(code: Int, error: String, vararg args: Any?) {
                // The UI receives only the numeric code; the error string is dropped.
                mBindFail.postValue(code)
                trackEventBindResultFail(deviceBean, code)
            }
        }, null, null, true, bleDevice)
    }

    private fun trackEventBindResultSuccess(deviceBean: Device) {
        val params = Bundle()
        params.putString("bind_result", "success")
        // The device name is the value recorded under the "device_id" key.
        params.putString("device_id", deviceBean.name)
        params.putString("bind_result", "1")
        StatisticsHelper.getInstance().trackEvent(
            "home", "device_bind_result", params
        )
    }

    private fun trackEventBindResultFail(deviceBean: Device, failCode: Int) {
        val params = Bundle()
        params.putString("bind_result", "failure")
        params.putString("device_id", deviceBean.name)
        params.putString("failure_reason", getFailureReasonByErrorCode(failCode))
        StatisticsHelper.getInstance().trackEvent(
            "home", "device_bind_result", params
        )
    }

    fun syncDeviceName(device: Device?, newName: String?) {
        // The !! means device must be non-null. A successful rename posts nothing, so callers get
        // no confirmation.
        AIotManager.getSharedInstance()?.resetDeviceName(device!!, newName, object : IResultCallback {
            override fun onSuccess() {}
            override fun onFailure(code: String, error: String) {
                LogUtil.errorAndSave("syncDeviceName error: $error" + "code: " + code, LogPath.tuyaDir)
            }
        })
    }

    /**
     * Maps known bind failure codes to analytics labels. For example, 1006 becomes "bind_timeout",
     * while an unlisted code such as 500 stays "unknown".
     */
    private fun getFailureReasonByErrorCode(failCode: Int): String {
        var reason = "unknown"
        when (failCode) {
            9999 -> reason = "tuya_home_init_fail"
            9998 -> reason = "tuya_get_token_fail"
            1006 -> reason = "bind_timeout"
            1007 -> reason = "already_bind_other"
            else -> {}
        }
        return reason
    }
}
