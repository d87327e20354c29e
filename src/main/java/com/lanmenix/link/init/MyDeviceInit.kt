/*
 * Starts device services in the background process and reconnects bonded audio devices that appear
 * in the stored product catalogue. initIotService runs a chain of guards, makes sure
 * DeviceManagerService is bound and registers the headset proxy. It then moves checkBondedDevices
 * onto an IO thread. That scan reads the product config JSON and filters the bonded Bluetooth
 * devices, reporting each survivor to HeadsetNotificationManager. The Device its callback hands
 * back flows through onDeviceDetected and scheduleConnectDevice to connectDevice.
 */
package com.lanmenix.link.init

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.text.TextUtils
import com.lanmenix.iot.common.BaseDeviceManagerProxy
import com.lanmenix.iot.common.BusImpl
import com.lanmenix.iot.common.IotVendorManager
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.db.data.devicedomain.DeviceDomainDataSourceHelper
import com.lanmenix.iot.common.device.ProductList
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.model.rus.headset.HeadsetConfigManager
import com.lanmenix.iot.common.permission.PermissionConstant
import com.lanmenix.iot.common.utils.AppUtil
import com.lanmenix.iot.common.utils.GsonUtil
import com.lanmenix.iot.common.utils.HeadsetBluetoothAdmin
import com.lanmenix.iot.common.utils.HeadsetNotificationManager
import com.lanmenix.iot.common.utils.PermissionUtil
import com.lanmenix.iot.common.utils.SPUtils
import com.lanmenix.iot.common.utils.ThreadUtil
import com.lanmenix.link.cache.CacheHelper
import com.lanmenix.link.devices.DeviceManager
import com.lanmenix.link.devices.DeviceManagerService
import com.lanmenix.link.devices.IProductDeviceManager

fun initIotService(context: Context) {
    LogUtil.saveVerbose("initIOTService " + AppUtil.getCurrentProcessName());
    // Each guard below logs and ends the call early. Work continues only when the flag is off, a
    // user is logged in, the current process is the :link.monitor one, and no process named
    // exactly the package name is running.
    if (BusImpl.firmwareCheckEnabled) {
        LogUtil.saveVerbose("initIOTService export return ");
        return
    }

    if (!CacheHelper.isLoggedIn()) {
        LogUtil.saveVerbose("initIOTService not login return ");
        return
    }

    if (!AppUtil.getCurrentProcessName().equals(context.getPackageName() + ":link.monitor")) {
        LogUtil.saveVerbose("initIOTService not monitor process , return");
        return
    }

    if (AppUtil.isProcessRunning(context, context.getPackageName())) {
        LogUtil.saveVerbose("initIOTService mainProcess running , return");
        return
    }

    if (!AppUtil.isServiceRunning(context, DeviceManagerService::class.java.name)) {
        LogUtil.saveVerbose("initIOTService " + AppUtil.getCurrentProcessName() + " startDeviceManagerService");
        DeviceManagerService.bindToService(context);
    } else {
        LogUtil.saveVerbose("initIOTService " + AppUtil.getCurrentProcessName() + " DeviceManagerService has running");
    }

    registerHeadsetListener()
    // The scan touches Bluetooth, shared preferences and JSON parsing, so it runs on an IO thread
    // instead of the caller's.
    ThreadUtil.runOnIo({ runBondedDeviceCheck(context) })
}

private fun runBondedDeviceCheck(context: Context){
    checkBondedDevices(context)
}

private fun registerHeadsetListener() {
    // The callback does nothing; the useful effect of the call is getting or creating the headset
    // proxy.
    BaseDeviceManagerProxy.getOrCreate(LibApp.getContext(), DeviceType.HEADSET).runWhenConnected(
        { noOp() }
    )
}

private fun checkBondedDevices(context: Context) {
    if (!PermissionUtil.allPermissionsGranted(*PermissionConstant.getBluetoothPermissions())) {
        LogUtil.saveDebug("checkBondedDevices permission deny !! return")
        return
    }
    // If nothing is stored under PRODUCT_CONFIG, the empty default comes back and the scan stops.
    val productConfigStr = SPUtils.get("PRODUCT_CONFIG", "")
    if (TextUtils.isEmpty(productConfigStr)) {
        LogUtil.saveDebug("checkBondedDevices productConfigStr empty !! return")
        return
    }
    val mProductLists: List<ProductList>? =
        GsonUtil.fromJsonToList(productConfigStr, Array<ProductList>::class.java)
    if (mProductLists.isNullOrEmpty()) {
        LogUtil.saveDebug("checkBondedDevices mProductLists empty !! return")
        return
    }
    //获取产品列表
    var deviceListIot: MutableList<Device> = mutableListOf<Device>()
    // Flattens all products into one list, so a bonded device is matched against every product's
    // devices in product order.
    for (i in mProductLists) {
        deviceListIot.addAll(i.deviceList)
    }

    var manager: BluetoothManager? =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
    if (manager == null) {
        return
    }
    val bondedDeviceList = manager!!.adapter.getBondedDevices()
    if (bondedDeviceList == null || bondedDeviceList.isEmpty()) {
        return
    }
    // A device is reported only if all of these hold: it has a name and address, it matches a
    // catalogue entry by name, its name maps to an audio device type, both A2DP and HFP are
    // disconnected, and its MAC is not already in the device domain data. The matched entry only
    // gates the call; the Device passed on is whichever one the callback supplies.
    bondedDeviceList.forEach({ bondedDevice: BluetoothDevice ->
        val device = findMatchingDevice(bondedDevice, deviceListIot)
        if (!TextUtils.isEmpty(bondedDevice.name) && !TextUtils.isEmpty(bondedDevice.address) &&
            (device != null) && IotVendorManager.getDeviceType(bondedDevice.name).isAudioDeviceType &&
            HeadsetBluetoothAdmin.getInstance(context).isA2dpAndHfpDisconnected(bondedDevice.address) &&
            !DeviceDomainDataSourceHelper.getInstance().hasDeviceByMac(bondedDevice.address)
        ) {
            HeadsetNotificationManager.getInstance().onConnectionChanged(
                bondedDevice,
                2,
                androidx.core.util.Consumer<Device> { device ->
                    onDeviceDetected(
                        context,
                        device
                    )
                }
            )
        }
    })
}

private fun onDeviceDetected(context: Context, device: Device?) {
    if (device != null) {
        scheduleConnectDevice(context, device)
    }
}

/**
 * Returns the first entry whose name equals the bonded device's name exactly, or null for an
 * unnamed device or no match. For example, with entries A, B and a second B, a device named B gets
 * the first B.
 */
private fun findMatchingDevice(
    bondedDevice: BluetoothDevice,
    device: List<Device>
): Device? {
    if (TextUtils.isEmpty(bondedDevice.name)) {
        return null
    }
    for (subDevice in device) {
        if (subDevice.name == bondedDevice.name) {
            return subDevice
        }
    }
    return null
}

private fun scheduleConnectDevice(context: Context, device: Device) {
    val rusConfig = HeadsetConfigManager.getHeadsetRusConfig(device.bluetoothName)
    val androidConfig = rusConfig?.androidConfig
    if (androidConfig?.needDelaySppConnect() == true && (AppUtil.isMelodyInstalled(LibApp.getContext()) || AppUtil.isOppoPodsInstalled(
            LibApp.getContext()
        ))
    ) {
        LogUtil.saveDebug("scheduleConnectDevice  delay spp connect " + device.toStringNameMac())
        connectDevice(context, device)
    } else {
        connectDevice(context, device)
    }
}

/**
 * Does nothing when no DeviceManager serves this device. A device that is already connected is
 * reported through onDeviceConnected instead of being connected again.
 */
private fun connectDevice(context: Context, device: Device) {
    LogUtil.saveDebug("scheduleConnectDevice connectDevice " + device.toStringNameMac())
    val deviceManager = DeviceManager.getDeviceManagerFor(context, device)
    deviceManager?.let {
        if (it.isDeviceConnected(device)) {
            it.onDeviceConnected(device)
        } else {
            it.connectDevice(device, null)
        }
    }
}

//empty function
private fun noOp() {}
