/*
 * Receives controller configs and functions from a source device and mirrors them into
 * DeviceInfoManager. Both public sync methods log, delegate to a private worker and then report
 * true to the callback whatever the worker did. Each worker fills missing Bluetooth names from the
 * device domain store and resolves an unknown device type from that name. It then picks the
 * IMyDeviceControl registered for that type and has it convert a copy of the currently stored
 * info. Config sync can add or remove stored info depending on status and interception. Function
 * sync only calls updateDevice, and only when the result differs.
 */
package com.lanmenix.iot.mydevice.iot

import android.text.TextUtils
import androidx.core.util.Consumer
import com.oplus.mydevices.sdk.DeviceInfoManager
import com.oplus.mydevices.sdk.device.DeviceInfo
import com.lanmenix.iot.common.IotVendorManager
import com.lanmenix.iot.common.account.AccountManagerWrapper
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.remotecontroller.AbstractRemoteController
import com.lanmenix.iot.common.remotecontroller.IotControllerConfig
import com.lanmenix.iot.common.remotecontroller.IotFunction
import com.lanmenix.iot.common.utils.CallbackUtils
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.mydevice.MyDeviceManager
import com.lanmenix.iot.mydevice.ext.deepCopy

class MyDeviceRemoteController : AbstractRemoteController() {

    override fun syncIotConfig(
        source: Device?,
        config: IotControllerConfig?,
        status: Int,
        callback: Consumer<Boolean>?
    ) {
        LogUtil.saveObjectToFile("syncIotConfig receive one config, MyDeviceController ${source?.name} ${source?.mac}" +
                " ,  controlled device = ${config?.device?.name} ${config?.device?.mac} , status = $status " +
                " , config =  ${GsonUtil.toJson(config)}")
        // The callback gets true even when the worker returned early on bad input or a missing
        // control.
        syncIotConfig(config, status)
        CallbackUtils.accept(callback, true)
    }

    override fun syncIotConfigs(
        source: Device?,
        configs: List<IotControllerConfig>?,
        callback: Consumer<Boolean>?
    ) {
        LogUtil.saveObjectToFile("syncIotConfig receive multi configs,  MyDeviceController ${source?.name} ${source?.mac}" +
                " configs =  ${GsonUtil.toJson(configs)}")
        // A null list returns without invoking the callback at all.
        if (configs == null) {
            return
        }
        // Every config in a batch is treated as newly added, so none takes the delete branch
        // unless its control intercepts it.
        configs.forEach {
            // 1: added
            syncIotConfig(it, 1)
        }
        CallbackUtils.accept(callback, true)
    }

    private fun syncIotConfig(config: IotControllerConfig?, status: Int) {
        // Runs before any status or input check, so even ignored icon updates and invalid configs
        // trigger it.
        MyDeviceManager.initFromRouter()

        // 4: icon update
        if (status == 4){
            LogUtil.saveDebug("MyDeviceRemoteController not impl STATUS_UPDATE_ICON , return ")
            return
        }
        if (config == null || config.device == null || TextUtils.isEmpty(config.device?.mac)) {
            LogUtil.saveDebug("syncIotConfig exception , config = ${GsonUtil.toJson(config)} ")
            return
        }

        // When either name is blank both are overwritten with the stored domain name, so a name
        // that was set is replaced too. This must come before the type lookup below, which reads
        // bluetoothName.
        if (TextUtils.isEmpty(config.device?.bluetoothName)
            || TextUtils.isEmpty(config.device?.name)) {
            config.device.apply {
                bluetoothName = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(mac).name
                name = bluetoothName
                LogUtil.saveDebug("syncIotConfig fill bluetoothName  = ${config.device.toStringNameMac()} ")
            }
        }
        if (config.device.unKnownDeviceType()){
            config.device.deviceType = IotVendorManager.getDeviceType(config.device?.bluetoothName)
        }

        // Controls are keyed by deviceType; a type without a registered control ends the sync with
        // nothing added or removed.
        val myDeviceControl : IMyDeviceControl? = MyDeviceManager.getDeviceControls()[config.device.deviceType]
        if (myDeviceControl == null){
            LogUtil.saveVerbose("syncIotConfig myDeviceControl impl null ,return , device = ${config.device.toStringNameMac()} ")
            return
        }

        val mac = config.device.mac
        val currentDeviceInfo = DeviceInfoManager.getDeviceByMac(mac)
        // Controls get this copy rather than the fetched instance, so the equality checks further
        // down compare their result with the info as it was fetched.
        val currentDeviceInfoCopy = currentDeviceInfo?.deepCopy()
        LogUtil.saveVerbose("syncIotConfig end deepCopy , currentDeviceInfo ===  currentDeviceInfoCopy?  ${currentDeviceInfo === currentDeviceInfoCopy}" +
                "  , currentDeviceInfo ==  currentDeviceInfoCopy? =  ${currentDeviceInfo == currentDeviceInfoCopy} " +
                ", currentDeviceInfo = $currentDeviceInfo")

        // 3: deleted
        if (status == 3 || myDeviceControl.shouldIntercept(config.device, currentDeviceInfoCopy)){
            // Deletion and interception both land here before the login check, so stored info is
            // removed even while logged out. When nothing is stored there is nothing to remove.
            if (currentDeviceInfo != null){
                DeviceInfoManager.removeDevice(currentDeviceInfo)
                LogUtil.saveObjectToFile("syncIotConfig remove deviceInfo = ${GsonUtil.toJson(currentDeviceInfo)}")
            }
            return
        }
        // Past this point nothing is written while logged out, so an add or modify arriving then
        // is dropped, not queued.
        if (!AccountManagerWrapper.isLoggedIn()) {
            LogUtil.saveDebug("syncIotConfig not login return ")
            return
        }
        // A null result ends the sync with the stored info untouched.
        val deviceInfo = myDeviceControl.iotControllerConfig2DeviceInfo(config, currentDeviceInfoCopy)
        if (deviceInfo == null) {
            LogUtil.saveObjectToFile("syncIotConfig convertDeviceInfo null , return, " +
                    "device = ${config.device.toStringNameMac()} , config = ${GsonUtil.toJson(config)}")
            return
        }

        // 1: added, 2: modified
        if (status == 1 || status == 2){
            // Only statuses 1 and 2 reach here, so any other status gets a converted info that is
            // never stored. An info equal to the stored one skips addDevice.
            if (deviceInfo == currentDeviceInfo) {
                LogUtil.saveObjectToFile("syncIotConfig same info return, " +
                        "${config.device.toStringNameMac()} ,    deviceInfo ${GsonUtil.toJson(deviceInfo)}")
                return
            }
            DeviceInfoManager.addDevice(deviceInfo)
            LogUtil.saveObjectToFile("syncIotConfig add deviceInfo = ${GsonUtil.toJson(deviceInfo)}")
        }
    }

    override fun syncIotFunction(
        source: Device?,
        receiverDevice: Device?,
        iotFunction: IotFunction?,
        callback: Consumer<Boolean>?
    ) {
        LogUtil.saveObjectToFile("syncIotFunction receive one function , MyDeviceController ${source?.toStringNameMac()} " +
                " , controlled device ${receiverDevice?.toStringNameMac()} " +
                " , iotFunction =  ${GsonUtil.toJson(iotFunction)} ")
        // As with configs, the callback always gets true.
        syncIotFunction(iotFunction, receiverDevice)
        CallbackUtils.accept(callback, true)
    }

    private fun syncIotFunction(iotFunction: IotFunction?, receiverDevice: Device?) {
        // Unlike the config path, the login check comes first, so while logged out the device
        // never has its name or type resolved.
        if (!AccountManagerWrapper.isLoggedIn()) {
            LogUtil.saveDebug("syncIotFunction not login return ")
            return
        }

        if (iotFunction == null || receiverDevice == null || TextUtils.isEmpty(receiverDevice.mac)) {
            LogUtil.saveDebug("syncIotFunction param exception , return ")
            return
        }
        // Here initFromRouter runs only after the input passes validation.
        MyDeviceManager.initFromRouter()
        // Only bluetoothName is filled; name is left as received, unlike in config sync.
        if (TextUtils.isEmpty(receiverDevice.bluetoothName)){
            receiverDevice.apply {
                bluetoothName = DeviceDomainDataSourceHelper.getInstance().getDeviceByMac(mac).name
                LogUtil.saveDebug("syncIotFunction fill bluetoothName  = $bluetoothName , name = $name ")
            }
        }
        if (receiverDevice.unKnownDeviceType()){
            receiverDevice.deviceType = IotVendorManager.getDeviceType(receiverDevice.bluetoothName)
        }
        LogUtil.saveVerbose("syncIotFunction begin query =  ${receiverDevice.toStringNameMac()} ")
        val currentDeviceInfo = DeviceInfoManager.getDeviceByMac(receiverDevice.mac)
        LogUtil.saveVerbose("syncIotFunction end query =  ${receiverDevice.toStringNameMac()} " +
                " ${currentDeviceInfo?.hashCode()}")
        val currentDeviceInfoCopy = currentDeviceInfo?.deepCopy()
        LogUtil.saveVerbose("syncIotFunction end deepCopy currentDeviceInfo ===  currentDeviceInfoCopy? " +
                " ${currentDeviceInfo === currentDeviceInfoCopy}" +
                "  , currentDeviceInfo ==  currentDeviceInfoCopy? =  ${currentDeviceInfo == currentDeviceInfoCopy}")

        // A missing control turns into a null deviceInfo through the safe call and takes the same
        // early return below.
        val myDeviceControl : IMyDeviceControl? =  MyDeviceManager.getDeviceControls()[receiverDevice.deviceType]
        val deviceInfo = myDeviceControl?.iotFunction2DeviceInfo(receiverDevice, iotFunction, currentDeviceInfoCopy)

        LogUtil.saveDebug("syncIotFunction end  iotFunction2DeviceInfo = ${receiverDevice.toStringNameMac()} ")
        if (deviceInfo == null) {
            LogUtil.saveDebug("syncIotFunction convertDeviceInfo null !!, " +
                    " ${receiverDevice.toStringNameMac()} and return , " +
                    "function = ${GsonUtil.toJson(iotFunction)}")
            return
        }
        // An unchanged result is not written back. Otherwise updateDevice is used, never
        // addDevice, so this path never takes the add call the config path uses.
        if (deviceInfo == currentDeviceInfo) {
            LogUtil.saveObjectToFile("syncIotFunction same info return, " +
                    "${receiverDevice.toStringNameMac()}" +
                    " ,   deviceInfo  = ${GsonUtil.toJson(deviceInfo)}")
            return
        }
        LogUtil.saveObjectToFile("syncIotFunction update deviceInfo begin " +
                "${receiverDevice.toStringNameMac()}" +
                " , deviceInfo = ${GsonUtil.toJson(deviceInfo)}")
        DeviceInfoManager.updateDevice(deviceInfo)
    }

    companion object {
        /**
         * Holds this class's fully qualified name as text, so it has to change along with any
         * rename or move of the class.
         */
        const val CLASS_NAME = "com.lanmenix.iot.mydevice.iot.MyDeviceRemoteController"
    }
}
