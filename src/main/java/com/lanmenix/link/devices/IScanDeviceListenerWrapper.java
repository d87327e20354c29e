/*
 * Adapter that gives every IScanDeviceListener callback an empty body, so a subclass overrides
 * only the scan events it cares about and all other events are silently ignored.
 */
package com.lanmenix.link.devices;

import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.scan.IScanDeviceListener;

import java.util.List;

public class IScanDeviceListenerWrapper implements IScanDeviceListener {

    @Override
    public void onDeviceFound(final BleDevice iDevice) {

    }

    @Override
    public void onScanCompleted(List<BleDevice> deviceList) {

    }

    @Override
    public void onScanError() {

    }

    @Override
    public void onBluetoothDisabled() {

    }

    @Override
    public void onLocationDisabled() {
    }
}
