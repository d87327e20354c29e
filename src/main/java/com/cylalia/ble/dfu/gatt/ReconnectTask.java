/*
 * Runnable that calls reconnect on its DfuConnectFlow, so a reconnect can be posted or delayed.
 */
package com.cylalia.ble.dfu.gatt;

class ReconnectTask implements Runnable {
    final DfuConnectFlow owner;

    ReconnectTask(DfuConnectFlow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.reconnect();
    }
}
