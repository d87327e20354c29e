package com.lanmenix.iot.headset.tl.internal.connect.ble;

import com.lanmenix.iot.headset.tl.internal.connect.Device;

/**
 * Listener for device connection events.
 */
public interface DeviceListener {

    /**
     * Called when the device has connected.
     *
     * @param device the device that got connected.
     */
    void onDeviceConnected(Device device);

    /**
     * Called when the connection to the device has been lost.
     *
     * @param device the device that disconnected.
     * @param reason the reason code of the disconnection.
     */
    void onDeviceDisconnected(Device device, int reason);

    /**
     * Called when the device starts connecting.
     *
     * @param device the device that is connecting.
     */
    void onDeviceConnecting(Device device);

    /**
     * Unlike onDeviceDisconnected, this takes no reason code and gets only the device.
     */
    void onConnectFailed(Device device);


}
