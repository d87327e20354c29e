/*
 * Runnable armed as the service-discovery timeout; when it fires, it posts an asynchronous close
 * of the connection.
 */
package com.cylalia.ble.dfu.gatt;

class DiscoverTimeoutTask implements Runnable {
    final GattCacheRefresher refresher;

    DiscoverTimeoutTask(GattCacheRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        this.refresher.closeConnectAsync();
    }
}
