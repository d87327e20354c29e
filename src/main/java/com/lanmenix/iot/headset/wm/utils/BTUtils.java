/*
 * Unpairs a bonded Bluetooth device found by its address, calling BluetoothDevice's hidden
 * removeBond method through reflection.
 */
package com.lanmenix.iot.headset.wm.utils;

import android.bluetooth.BluetoothDevice;

import com.lanmenix.iot.common.utils.BluetoothUtil;

import java.lang.reflect.Method;
import java.util.Set;

public class BTUtils {

    /**
     * The address match ignores case. Returns false when the bonded set is null, no device matches
     * or the reflective call throws; otherwise returns what removeBond returned.
     */
    public static boolean unbondDevice(String mac) {
        Set<BluetoothDevice> bondedDevicesSet = BluetoothUtil.getBondedDevices();
        if (bondedDevicesSet == null) {
            return false;
        }
        BluetoothDevice bluetoothDevice = null;
        for (BluetoothDevice temp : bondedDevicesSet) {
            if (temp.getAddress().equalsIgnoreCase(mac)) {
                bluetoothDevice = temp;
                break;
            }
        }
        if (bluetoothDevice == null) {
            LogUtil.e("disBoundDevice-->bluetoothDevice == null");
            return false;
        }
        try {
            Method method = BluetoothDevice.class.getMethod("removeBond");
            return (boolean) method.invoke(bluetoothDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
