/*
 * Re-enables notifications on the given GATT connection through GattHelper. If the call returns
 * false, it logs an error and hands the failure to BaseConnect; a success is only logged.
 */
package com.cylalia.ble.bluetooth.connect;

import android.bluetooth.BluetoothGatt;

import com.cylalia.ble.bluetooth.util.BluetoothTags;
import com.cylalia.ble.bluetooth.util.GattHelper;
import com.cylalia.ble.logs.LogTool;

class ReEnableNotifyTask implements Runnable {
    final BaseConnect connect;
    final BluetoothGatt gatt;

    ReEnableNotifyTask(BaseConnect connect, BluetoothGatt gatt) {
        this.connect = connect;
        this.gatt = gatt;
    }

    @Override
    public void run() {
        if (!GattHelper.enableNotify(this.gatt, true)) {
            LogTool.error(BluetoothTags.TAG, "[BaseConnect] enablePeerDeviceNotifyHealth reEnable failed");
            this.connect.onEnableNotifyFailed();
            return;
        }
        LogTool.d(BluetoothTags.TAG, "[BaseConnect] enablePeerDeviceNotifyHealth reEnable ok");
    }
}
