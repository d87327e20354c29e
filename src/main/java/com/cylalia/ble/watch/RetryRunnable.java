/*
 * Increments GpsUpgradeTask's retry counter before calling retry, so retry sees the updated count.
 */
package com.cylalia.ble.watch;

class RetryRunnable implements Runnable{
    final GpsUpgradeTask owner;

    RetryRunnable(GpsUpgradeTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.retryCount++;
        owner.retry();
    }
}
