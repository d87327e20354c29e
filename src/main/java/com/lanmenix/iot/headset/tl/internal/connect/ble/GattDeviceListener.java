/*
 * Extends DeviceListener with GATT read, write and notification callbacks, each naming the Device
 * whose service and characteristic produced the event.
 */
package com.lanmenix.iot.headset.tl.internal.connect.ble;

import com.lanmenix.iot.headset.tl.internal.connect.Device;

import java.util.UUID;

public interface GattDeviceListener extends DeviceListener {

    void onWriteComplete(Device device, int status, int requestId);


    void onReadComplete(Device device, int status, int requestId);


    void onCharacteristicChanged(Device device, UUID service, UUID characteristic, byte[] value);
}
