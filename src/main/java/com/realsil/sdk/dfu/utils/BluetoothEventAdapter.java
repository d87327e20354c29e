/*
 * Profile-state callback that holds a DfuManager reference but only passes each profile state
 * change on to the base class.
 */
package com.realsil.sdk.dfu.utils;

import android.bluetooth.BluetoothDevice;

import com.realsil.sdk.core.bluetooth.ProfileStateCallback;

public class BluetoothEventAdapter extends ProfileStateCallback {

    public final DfuManager manager;

    public BluetoothEventAdapter(DfuManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void onProfileStateChanged(BluetoothDevice device, int state) {
        super.onProfileStateChanged(device, state);
    }
}
