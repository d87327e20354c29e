/*
 * Implements IMyDevice on top of the device SDK. hasDevice asks DeviceInfoManager whether the SDK
 * knows a MAC address. init asks the IoT service to call back and register a remote controller
 * under a fixed placeholder device. It then listens for Bluetooth bond, adapter-state and alias
 * changes and sets up the device SDK, image cache and SDK callback. The companion object holds the
 * placeholder device and the device-type control map, and initFromRouter requests a route through
 * ARouter.
 */
package com.lanmenix.iot.mydevice

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import com.alibaba.android.arouter.launcher.ARouter
import com.oplus.mydevices.sdk.DeviceInfoManager
import com.oplus.mydevices.sdk.DeviceSdk
import com.lanmenix.iot.common.LibApp
import com.lanmenix.iot.common.devices.Device
import com.lanmenix.iot.common.devices.DeviceType
import com.lanmenix.iot.common.log.LogPath
import com.lanmenix.iot.common.log.LogUtil
import com.lanmenix.iot.common.remotecontroller.RemoteControllerHelper
import com.lanmenix.iot.common.router.mydvice.IIOTService
import com.lanmenix.iot.common.router.mydvice.IMyDevice
import com.lanmenix.iot.common.utils.AppUtil
import com.lanmenix.iot.mydevice.headset.HeadsetMyDeviceControl
import com.lanmenix.iot.mydevice.iot.IMyDeviceControl
import com.lanmenix.iot.mydevice.receiver.MyDeviceBtReceiver
import com.lanmenix.iot.mydevice.sdk.DeviceCallbackImpl
import com.lanmenix.iot.mydevice.sdk.ImageCacheManager

/**
 * @ClassName MyDeviceManager
 *
 */
class MyDeviceManager : IMyDevice {

    override fun hasDevice(mac: String?): Boolean {
        // A null MAC returns false without querying the SDK.
        val device = DeviceInfoManager.getDeviceByMac(mac ?: return false)
        return device != null
    }

    override fun init(context: Context?) {
        LogUtil.saveVerbose("MyDeviceManager begin init $context ${context?.applicationContext}  ${LibApp.getContext()}  ${LibApp.getContext().applicationContext}")
        // A null service skips initWithCallback, so the remote controller is never registered. With a service
        // present, a null context throws at the non-null assertion.
        var sIOTService = ARouter.getInstance().build("/link/IOT_SERVICE").navigation() as IIOTService?
        sIOTService?.initWithCallback(context!!){
            // The same module route name is logged at the end of init; registration uses the app
            // context, not the passed one.
            var moduleRouteName = "com.lanmenix.iot.mydevice.iot.MyDeviceRemoteController"
            RemoteControllerHelper.sendRegister(LibApp.getContext(), placeholderDevice, moduleRouteName)
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        // ACTION_ALIAS_CHANGED exists only from API 30 (R), so older releases listen for bond and
        // adapter state only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //蓝牙昵称变更
            intentFilter.addAction(BluetoothDevice.ACTION_ALIAS_CHANGED)
        }
        // Registered on the application context with the shared receiver instance, so registration
        // is not bound to the context argument.
        AppUtil.registerReceiverCompat(
            LibApp.getContext(), MyDeviceBtReceiver.instance, intentFilter, true
        )

        LogUtil.saveVerbose("MyDeviceManager begin DeviceSdk.init $context ${context?.applicationContext}  ${LibApp.getContext()}  ${LibApp.getContext().applicationContext}")
        // All SDK setup uses LibApp's context; the context argument serves only the IoT service
        // call and logging.
        DeviceSdk.init(LibApp.getContext())
        ImageCacheManager.init(LibApp.getContext())
        DeviceSdk.setCallback(DeviceCallbackImpl())
        LogUtil.debugAndSave("MyDeviceManager init  end , remoteControlName = com.lanmenix.iot.mydevice.iot.MyDeviceRemoteController", LogPath.myDeviceDir)
    }

    companion object{
        /**
         * One fixed MAC shared by sendRegister and getDevice, so both refer to the same Device
         * object.
         */
        private val placeholderDevice = Device("FF:FF:FF:FF:FF:0F")

        fun getDevice() = placeholderDevice

        /**
         * Only HEADSET is mapped; looking up any other type yields null.
         */
        private val deviceControls: Map<DeviceType, IMyDeviceControl> = mapOf(
            DeviceType.HEADSET to HeadsetMyDeviceControl
        )

        fun getDeviceControls() = deviceControls

        /**
         * Returns the same map as getDeviceControls and does nothing else.
         */
        fun initControls() = deviceControls

        fun initFromRouter(){
            try {
                // The navigation result is discarded; any Exception is written to the log file and
                // not rethrown.
                ARouter.getInstance().build("/myDevice/MY_DEVICE_MANAGER").navigation()
            } catch ( e: Exception) {
                LogUtil.saveObjectToFile("MyDeviceManager init from ARouter exception ${e.message}")
            }
        }
    }
}
