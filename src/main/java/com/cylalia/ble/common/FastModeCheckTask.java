/*
 * Delayed step posted by FastModeManager that runs the check matching the manager's current
 * fastMode target.
 */
package com.cylalia.ble.common;

class FastModeCheckTask implements Runnable {

    final FastModeManager manager;

    FastModeCheckTask(FastModeManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.fastMode) {
            manager.checkFastMode();
        } else {
            manager.checkSlowMode();
        }
    }
}
