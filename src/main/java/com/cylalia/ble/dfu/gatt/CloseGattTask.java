/*
 * Runnable that runs the refresher's closeConnect, so a close can be posted instead of run inline.
 */
package com.cylalia.ble.dfu.gatt;

class CloseGattTask implements Runnable {
    final GattCacheRefresher refresher;

    CloseGattTask(GattCacheRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        this.refresher.closeConnect();
    }
}
