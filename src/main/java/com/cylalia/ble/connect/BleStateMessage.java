/*
 * Builds a short status text that names the first unmet Bluetooth or location precondition, with
 * the checks made in a fixed order.
 */
package com.cylalia.ble.connect;

import com.cylalia.ble.common.BleStatusChecker;

public class BleStateMessage {
    public static String describeState() {
        if (!BleStatusChecker.isBluetoothEnabled()) return "[蓝牙开关:关]";
        if (!BleStatusChecker.hasBluetoothPermission()) return "[蓝牙权限:无]";
        if (!BleStatusChecker.isLocationEnabled()) return "[定位开关:关]";
        if (!BleStatusChecker.hasLocationPermission()) return "[定位权限:无]";
        // An empty result means all four checks passed.
        return "";
    }
}
