/*
 * Reports whether the device's default Bluetooth adapter exists and is switched on. It also holds
 * a private listener that writes ConnectThread's connection start, success and failure events to
 * the log.
 */
package com.lanmenix.iot.headset.ld.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.lanmenix.air.headset.util.ConnectThread;
import com.lanmenix.iot.common.log.LogUtil;

public class BlueToothUtils {

    /**
     * Returns false in two cases: when getDefaultAdapter gives null because the hardware has no
     * Bluetooth adapter, and when the adapter is present but turned off.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only logs. The start event logs the device name and address, success is logged at verbose
     * level and ignores the socket, and failure logs the message at debug level.
     */
    private static class ConnectLogListener implements ConnectThread.OnBluetoothConnectListener {
        BluetoothDevice device;

        @Override
        public void onStartConn() {
            LogUtil.saveVerbose("startConnectDevice-->开始连接..." + this.device.getName() + "-->" + this.device.getAddress());
        }

        @Override
        public void onConnSuccess(BluetoothSocket socket) {
            LogUtil.saveVerbose("startConnectDevice-->连接成功");
        }

        @Override
        public void onConnFailure(String message) {
            LogUtil.saveDebug("startConnectDevice-->" + message);
        }
    }
}
