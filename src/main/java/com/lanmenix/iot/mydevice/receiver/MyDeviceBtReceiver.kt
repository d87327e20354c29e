/*
 * Reacts to three Bluetooth broadcasts and mirrors each one onto the device cards held by
 * DeviceInfoManager, finding a card by the broadcast device's address. A broadcast changes nothing
 * if it has no action or no device, or, for a rename, no new name. One receiver object exists,
 * reached through instance, so registering and unregistering use the same object.
 */
package com.lanmenix.iot.mydevice.receiver

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lanmenix.iot.common.log.LogUtil
import com.oplus.mydevices.sdk.DeviceInfoManager
import com.oplus.mydevices.sdk.device.ConnectState
import com.oplus.mydevices.sdk.device.Connection

/**
 * Keeps the OS panel's device cards in step with the phone's Bluetooth: an unpaired device's card
 * is removed, a renamed device's card renamed, and with Bluetooth off every card shows disconnected.
 */
class MyDeviceBtReceiver private constructor() : BroadcastReceiver() {

    /**
     * The intent is nullable here; a null intent or action ends the call at once.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action ?: return
        when (action) {
            BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                // Only BOND_NONE removes a card; other bond states are ignored, and so is a
                // missing extra, which reads as ERROR.
                val bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR)
                val mac = bluetoothAddress(intent) ?: return
                if (bondState == BluetoothDevice.BOND_NONE) {
                    // An address with no card is skipped, so unpairing an unknown device does
                    // nothing.
                    DeviceInfoManager.getDeviceByMac(mac)?.let {
                        LogUtil.saveDebug("MyDeviceBtReceiver unpaired, remove card $mac")
                        DeviceInfoManager.removeDevice(it)
                    }
                }
            }
            BluetoothDevice.ACTION_ALIAS_CHANGED -> {
                val mac = bluetoothAddress(intent) ?: return
                val alias = intent.getStringExtra(BluetoothDevice.EXTRA_NAME)
                    ?: return
                DeviceInfoManager.getDeviceByMac(mac)?.let {
                    it.name = alias
                    DeviceInfoManager.updateDevice(it)
                }
            }
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                if (state == BluetoothAdapter.STATE_OFF) {
                    DeviceInfoManager.getDevices().forEach {
                        // A card whose connection is null also counts as not disconnected and gets
                        // a new DISCONNECTED connection; cards that are already disconnected are
                        // not updated again.
                        if (it.connection?.connectState != ConnectState.DISCONNECTED) {
                            it.connection = Connection(ConnectState.DISCONNECTED, 0, System.currentTimeMillis())
                            DeviceInfoManager.updateDevice(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the intent carries no BluetoothDevice, and each caller then returns
     * without changes.
     */
    private fun bluetoothAddress(intent: Intent): String? =
        intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)?.address

    companion object {
        /**
         * Created on first use; lazy's default mode creates it only once, even when the first
         * calls come at the same time.
         */
        val instance: MyDeviceBtReceiver by lazy { MyDeviceBtReceiver() }
    }
}
