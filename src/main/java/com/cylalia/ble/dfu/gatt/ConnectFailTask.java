/*
 * Runnable armed as the connect timeout: when it fires, the refresher gives up the attempt and
 * closes the connection.
 */
package com.cylalia.ble.dfu.gatt;

class ConnectFailTask implements Runnable {
    final GattCacheRefresher refresher;

    ConnectFailTask(GattCacheRefresher refresher) {
        this.refresher = refresher;
    }

    @Override
    public void run() {
        this.refresher.onSystemConnectFallback();
    }
}
