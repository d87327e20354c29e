/*
 * Makes a second attempt at service discovery on the held gatt. If discoverServices is accepted,
 * nothing happens here and the result arrives through onServicesDiscovered. If it is refused
 * again, the pending discovery timeout is cancelled first, so that the timeout does not post its
 * own close as well.
 */
package com.cylalia.ble.dfu.gatt;

import android.bluetooth.BluetoothGatt;

import com.cylalia.ble.logs.LogTool;

class DiscoverRetryTask implements Runnable {
    final GattCacheRefresher refresher;
    final BluetoothGatt gatt;

    DiscoverRetryTask(GattCacheRefresher refresher, BluetoothGatt bluetoothGatt) {
        this.refresher = refresher;
        this.gatt = bluetoothGatt;
    }

    @Override
    public void run() {
        if (!this.gatt.discoverServices()) {
            LogTool.error("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask:connectionStateChange()] discover services failed again");
            this.refresher.mOperationQueue.cancelDiscoverTimeout();
            this.refresher.closeConnectAsync();
        }
    }
}
