/*
 * Wraps a BraceLetDeviceDelegate sync callback so that progress, upload and receive events first
 * set the device's DATA transfer state to false on the delegate. Each event is then passed on
 * through the superclass.
 */
package com.lanmenix.iot.bracelet.manager;

import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.model.DeviceTranseState;
import com.lanmenix.iot.common.model.IData;

/**
 * Clears the device's data transfer state before forwarding each sync event.
 */
class SyncTransStateCallback extends BraceLetDeviceDelegate.SyncDataCallbackWrapper {

    private final BraceLetDeviceDelegate delegate;

    SyncTransStateCallback(BraceLetDeviceDelegate delegate, ISyncDataCallback syncDataCallback, BleDevice device) {
        // The qualified super call supplies the enclosing delegate instance, which the inner
        // wrapper class needs before it can be built.
        delegate.super(syncDataCallback, device);
        this.delegate = delegate;
    }

    @Override
    public void onSyncProgress(int progress) {
        // State is updated before forwarding, so the wrapped callback already sees it.
        delegate.putTransState(device, DeviceTranseState.TransType.DATA, false);
        super.onSyncProgress(progress);
    }

    @Override
    public void onDataUploaded(IData data) {
        delegate.putTransState(device, DeviceTranseState.TransType.DATA, false);
        super.onDataUploaded(data);
    }

    @Override
    public void onDataReceived(IData data) {
        delegate.putTransState(device, DeviceTranseState.TransType.DATA, false);
        super.onDataReceived(data);
    }
}
