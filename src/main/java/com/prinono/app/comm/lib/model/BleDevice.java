package com.prinono.app.comm.lib.model;

import com.cylalia.ble.bluetooth.device.BLEDevice;

/**
 * A band that a scan found, under the name the bind screens use (the bind list shows it, the bind
 * screen gets it in a bundle): the scan's own device record.
 */
public class BleDevice extends BLEDevice {
}
