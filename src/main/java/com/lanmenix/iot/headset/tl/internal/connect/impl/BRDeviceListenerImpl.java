package com.lanmenix.iot.headset.tl.internal.connect.impl;

import com.lanmenix.iot.headset.tl.internal.connect.Device;
import com.lanmenix.iot.headset.tl.internal.connect.br.BRDeviceListener;

/**
 * Forwards BR client events to owner. owner must be assigned before the first event, or the
 * callbacks throw NullPointerException.
 */
class BRDeviceListenerImpl implements BRDeviceListener {
    BRDeviceInteractionImpl owner;

    @Override
    public void onReceiveMessage(Device device, byte[] value) {
        // 回调给上层message
        if (owner.msgCallback != null) {
            owner.msgCallback.onMessageReceived(device.getDeviceInfo(), value);
        }
    }

    /**
     * Data and messages arrive through separate callbacks and are routed to different msgCallback
     * methods.
     */
    @Override
    public void onReceiveData(Device device, byte[] value) {
        if (owner.msgCallback != null) {
            owner.msgCallback.onMessageSent(device.getDeviceInfo(), value);
        }
    }

    @Override
    public void onConnected(Device device) {
        BRDeviceInteractionImpl.dispatchConnected(owner, device);
    }

    @Override
    public void onConnecting(Device device) {
        owner.postConnected(device);
    }

    @Override
    public void onConnectFailed(Device device) {

    }

    @Override
    public void onConnectionLost(Device device, int code) {
        // The loss code passes through unchanged as arg1 of the disconnect notification.
        owner.postDisconnectedWithCode(device, code);
    }
}
