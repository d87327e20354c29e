/*
 * Runnable that holds a device and a refresher and, when run, passes the device to the refresher's
 * connect. This lets start post the connection work instead of running it on the caller.
 */
package com.cylalia.ble.dfu.gatt;

import com.cylalia.ble.bluetooth.device.BLEDevice;

class ConnectDeviceTask implements Runnable {
    final GattCacheRefresher gattCacheRefresher;
    final BLEDevice device;

    ConnectDeviceTask(GattCacheRefresher refresher, BLEDevice bleDevice) {
        this.gattCacheRefresher = refresher;
        this.device = bleDevice;
    }

    @Override
    public void run() {
        this.gattCacheRefresher.connect(this.device);
    }
}
