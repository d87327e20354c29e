/*
 * Removes the pairing with a bonded Bluetooth device, given its address. It searches the bonded
 * set from BluetoothUtil, matching the address without regard to case, then calls
 * BluetoothDevice's hidden removeBond by reflection. It returns false when the set is null, when
 * no device matches, or when the call throws.
 */
package com.lanmenix.iot.headset.manager.util;

import android.bluetooth.BluetoothDevice;

import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.BluetoothUtil;

import java.lang.reflect.Method;
import java.util.Set;

public class BluetoothUtils {
    public static boolean unpairDeviceByAddress(String address) {
        boolean isSuccess = false;
        Set<BluetoothDevice> bluetoothDeviceSet = BluetoothUtil.getBondedDevices();
        if (bluetoothDeviceSet == null) {
            return isSuccess;
        }
        BluetoothDevice bluetoothDevice = null;
        for (BluetoothDevice device : bluetoothDeviceSet) {
            if (device.getAddress().equalsIgnoreCase(address)) {
                bluetoothDevice = device;
                break;
            }
        }

        if (bluetoothDevice == null) {
            LogUtil.saveDebug("disBoundDevice-->bluetoothDevice == null");
            return isSuccess;
        }
        try {
            // removeBond is looked up by name at run time because it is not public API. A missing
            // method, or a call that throws, is caught and leaves the result false.
            Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
            isSuccess = (Boolean) removeBondMethod.invoke(bluetoothDevice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }
}
