/*
 * Forwards GattDevice events to the owning BLEDeviceInteractionImpl, which posts them as
 * main-thread connection notifications. owner must be set before the first callback, because every
 * method other than the empty ones dereferences it.
 */
package com.lanmenix.iot.headset.tl.internal.connect.impl;

import com.lanmenix.iot.headset.tl.internal.connect.Device;
import com.lanmenix.iot.headset.tl.internal.connect.ble.GattDeviceListener;

import java.util.UUID;

class BLEGattDeviceListener implements GattDeviceListener {
    BLEDeviceInteractionImpl owner;

    @Override
    public void onDeviceConnected(Device device) {
        // Goes through the static helper because handleConnected is private to the owner.
        BLEDeviceInteractionImpl.dispatchConnected(owner, device);
    }

    @Override
    public void onDeviceConnecting(Device device) {
        owner.postConnected(device);
    }

    @Override
    public void onConnectFailed(Device device) {

    }

    @Override
    public void onDeviceDisconnected(Device device, int code) {
        // The disconnect code travels as arg1 and reaches listeners as the third argument of
        // onConnectionStateChanged.
        owner.postDisconnectedWithCode(device, code);
    }

    @Override
    public void onCharacteristicChanged(Device device, UUID characteristic, UUID uuid, byte[] value) {
        if(owner.msgCallback != null){
            owner.msgCallback.onMessageError(device.getDeviceInfo(), value);
        }
    }

    @Override
    public void onWriteComplete(Device device, int status, int requestId) {

    }

    @Override
    public void onReadComplete(Device device, int status, int requestId) {
        // The status and request id become arg1 and arg2 of a base-class event that only
        // BleConnectionStateListener listeners receive.
        owner.postBleEvent(device, status, requestId);
    }
}
