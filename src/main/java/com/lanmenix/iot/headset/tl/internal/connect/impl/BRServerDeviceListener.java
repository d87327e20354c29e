/*
 * Routes BRServiceDevice callbacks to the owning BRServerDeviceInteractionImpl. Incoming messages
 * and data go to the owner's msgCallback when it is set, and connection changes become posted
 * notifications. Each callback is logged under the owner's TAG, and owner must be assigned before
 * any callback.
 */
package com.lanmenix.iot.headset.tl.internal.connect.impl;

import com.lanmenix.iot.headset.tl.internal.connect.Device;
import com.lanmenix.iot.headset.tl.internal.connect.br.BRDeviceListener;
import com.lanmenix.iot.headset.tl.internal.logger.LogUtil;

class BRServerDeviceListener implements BRDeviceListener {

    BRServerDeviceInteractionImpl owner;

    @Override
    public void onReceiveMessage(Device device, byte[] value) {
        LogUtil.debug(BRServerDeviceInteractionImpl.TAG, "onReceiveMessage ");
        // msgCallback may be null, in which case the payload is only logged and then dropped.
        if (owner.msgCallback != null) {
            owner.msgCallback.onMessageReceived(device.getDeviceInfo(), value);
        }
    }

    @Override
    public void onReceiveData(Device device, byte[] value) {
        LogUtil.debug(BRServerDeviceInteractionImpl.TAG, "onReceiveData ");
        if (owner.msgCallback != null) {
            // Data events go to onMessageSent, kept separate from the onMessageReceived path
            // above.
            owner.msgCallback.onMessageSent(device.getDeviceInfo(), value);
        }
    }

    @Override
    public void onConnected(Device device) {
        // Uses the static helper because handleConnected is private to the owner.
        BRServerDeviceInteractionImpl.dispatchConnected(owner, device);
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
        // The code is passed unchanged as arg1 of the posted message.
        owner.postDisconnectedWithCode(device, code);
    }
}
