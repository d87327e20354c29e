/*
 * Runnable posted five seconds after a connection is established; it logs the break and calls
 * closeConnect, which refreshes the GATT cache before closing.
 */
package com.cylalia.ble.dfu.gatt;

import com.cylalia.ble.logs.LogTool;

class RefreshBreakTask implements Runnable {
    final GattCacheRefresher refresher;

    RefreshBreakTask(GattCacheRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        LogTool.error("WEAR_BLE_DFU_NODIC", "[RefreshGattCacheTask:connectionStateChange()] test break");
        this.refresher.closeConnect();
    }
}
