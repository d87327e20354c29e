/*
 * When a connection takes too long, posts a disconnect notification for the owner's current
 * BRClientDevice; owner must be set first.
 */
package com.lanmenix.iot.headset.tl.internal.connect.impl;

import com.lanmenix.iot.headset.tl.internal.connect.Device;

class BRTooLongTimeCallback implements Device.IConnectionTooLongTimeCallback {
    BRDeviceInteractionImpl owner;

    @Override
    public void onTimeTooLong() {
        owner.postDisconnected(this.owner.clientDevice);
    }
}
