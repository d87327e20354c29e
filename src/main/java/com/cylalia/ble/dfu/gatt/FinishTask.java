/*
 * Runnable that calls finish on its DfuConnectFlow, so the finish step can be posted.
 */
package com.cylalia.ble.dfu.gatt;

class FinishTask implements Runnable {
    final DfuConnectFlow owner;

    FinishTask(DfuConnectFlow owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.finish();
    }
}
