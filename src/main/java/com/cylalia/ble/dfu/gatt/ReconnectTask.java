package com.cylalia.ble.dfu.gatt;

/**
 * Runs the flow's reconnect() when posted.
 */
class ReconnectTask implements Runnable {
    final DfuConnectFlow owner;

    ReconnectTask(DfuConnectFlow this$0) {
        this.owner = this$0;
    }

    @Override
    public void run() {
        this.owner.reconnect();
    }
}
