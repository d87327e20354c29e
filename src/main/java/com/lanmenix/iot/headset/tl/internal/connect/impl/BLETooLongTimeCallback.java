/*
 * When a connection takes too long, posts a disconnect notification for the owner's current
 * GattDevice; owner must be set first.
 */
package com.lanmenix.iot.headset.tl.internal.connect.impl;

import com.lanmenix.iot.headset.tl.internal.connect.Device;

class BLETooLongTimeCallback implements Device.IConnectionTooLongTimeCallback{
    BLEDeviceInteractionImpl owner;

    @Override
    public void onTimeTooLong() {
        owner.postDisconnected(this.owner.gattDevice);
    }
}
