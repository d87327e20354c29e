/*
 * Abstract base for a named GATT operation: subclasses must implement execute and onFailure, while
 * the start, notification, completion and cancel hooks do nothing by default and isResponseHandled
 * returns false.
 */
package com.lanmenix.iot.headset.tl.internal.connect.ble;

import android.bluetooth.BluetoothGatt;

abstract class GattCommand {
    String name;

    public GattCommand(String name) {
        this.name = name;
    }

    public abstract void execute(BluetoothGatt gatt);

    public void onStart() {
    }

    public boolean isResponseHandled(byte[] data) {
        return false;
    }

    protected void handleNotification(String characterUUID, byte[] characterValue) {
        // no op
    }

    public abstract void onFailure(Throwable throwable);

    public void onComplete() {
        // no op
    }

    public void onCancel() {
        // no op
    }
}
