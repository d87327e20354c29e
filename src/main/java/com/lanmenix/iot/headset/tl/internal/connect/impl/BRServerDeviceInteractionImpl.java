/*
 * Wraps a BRServiceDevice and forwards its events, through BRServerDeviceListener, into the base
 * class's posted state notifications. connect has no body, and nothing in this class assigns
 * serviceDevice. While it is null, disconnect and release do nothing and both write methods return
 * -11 without calling back.
 */
package com.lanmenix.iot.headset.tl.internal.connect.impl;

import com.lanmenix.iot.headset.tl.common.parcel.DeviceInfo;
import com.lanmenix.iot.headset.tl.internal.connect.Device;
import com.lanmenix.iot.headset.tl.internal.connect.br.BRDeviceListener;
import com.lanmenix.iot.headset.tl.internal.connect.br.BRServiceDevice;
import com.lanmenix.iot.headset.tl.internal.datatype.listener.IDeviceMsgReceivedCallback;

public class BRServerDeviceInteractionImpl extends BaseDeviceInteraction {
    static final String TAG = "BRServerDeviceInteractionImpl";
    IDeviceMsgReceivedCallback msgCallback;
    private BRServiceDevice serviceDevice;
    private BRDeviceListener deviceListener;

    /**
     * Static entry point that lets BRServerDeviceListener reach the private handleConnected.
     */
    static void dispatchConnected(BRServerDeviceInteractionImpl impl, Device device) {
        impl.handleConnected(device);
    }

    @Override
    public Device getDevice() {
        return getServiceDevice();
    }

    @Override
    public void connect(DeviceInfo deviceInfo) {
    }

    @Override
    public void disconnect(DeviceInfo deviceInfo) {
        if (serviceDevice != null) {
            serviceDevice.setMtu(1002);
        }
    }

    @Override
    public int write(DeviceInfo deviceInfo, byte[] data, com.lanmenix.iot.headset.tl.internal.connect.common.Callback<Void> callback) {
        if (serviceDevice != null) {
            serviceDevice.write(data, callback);
        }
        return -11;
    }

    @Override
    public int writeNoResponse(DeviceInfo deviceInfo, byte[] buffer, com.lanmenix.iot.headset.tl.internal.connect.common.Callback<Void> callback) {
        if (serviceDevice != null) {
            serviceDevice.writeNoResponse(buffer, callback);
        }
        return -11;
    }

    @Override
    public void release(DeviceInfo deviceInfo) {
        // Detaches deviceListener before release so the released device stops reporting here.
        if (serviceDevice == null) {
            return;
        }
        serviceDevice.removeListener(deviceListener);
        serviceDevice.release();
    }

    public BRServiceDevice getServiceDevice() {
        return serviceDevice;
    }

    private void handleConnected(Device device) {
        postConnecting(serviceDevice);
    }
}
