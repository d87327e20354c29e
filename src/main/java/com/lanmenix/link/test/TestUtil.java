/*
 * Supplies hard-coded Device lists for testing, filled only while BusImpl.silentModeEnabled is
 * set; otherwise each method returns a new empty list. Every call builds fresh Device objects, so
 * callers may change them without affecting later calls.
 */
package com.lanmenix.link.test;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;

import java.util.ArrayList;
import java.util.List;

public class TestUtil {
    public static List<Device> getWatchDevices() {
        List<Device> deviceList = new ArrayList<>();
        if (BusImpl.silentModeEnabled) {
            Device device = new Device();
            device.typeName = "手表";
            device.bluetoothName = "vendor watch";
            // The show name copies the Bluetooth name; the band entry below skips this step and
            // gets no show name here.
            device.setShowName(device.getBluetoothName());
            device.typeInt = DeviceType.WATCH.toInt();
            deviceList.add(device);

            Device device2 = new Device();
            device2.typeName = "手表";
            device2.bluetoothName = "vendor Watch";
            device2.setShowName(device2.getBluetoothName());
            device2.typeInt = DeviceType.WATCH.toInt();
            deviceList.add(device2);

            Device device4 = new Device();
            device4.typeName = "手表";
            device4.bluetoothName = "vendor51.";
            device4.setShowName(device4.getBluetoothName());
            device4.typeInt = DeviceType.WATCH.toInt();
            deviceList.add(device4);

            // Listed with the watches under the same type name, but its typeInt holds the BAND
            // value, not WATCH.
            Device device3 = new Device();
            device3.typeName = "手表";
            device3.bluetoothName = "vendor Band";
            device3.typeInt = DeviceType.BAND.toInt();
            deviceList.add(device3);
        }
        return deviceList;
    }

    /**
     * Two watch entries whose show names are read straight from the bluetoothName field rather
     * than through the getter.
     */
    public static List<Device> getWatchSDevices() {
        List<Device> deviceList = new ArrayList<>();
        if (BusImpl.silentModeEnabled) {
            Device device = new Device();
            device.typeName = "手表";
            device.bluetoothName = "vendor Watch S";
            device.setShowName(device.bluetoothName);
            device.typeInt = DeviceType.WATCH.toInt();
            deviceList.add(device);

            Device device2 = new Device();
            device2.typeName = "手表";
            device2.bluetoothName = "vendor Watch S Pro";
            device2.setShowName(device2.bluetoothName);
            device2.typeInt = DeviceType.WATCH.toInt();
            deviceList.add(device2);
        }
        return deviceList;
    }
}
