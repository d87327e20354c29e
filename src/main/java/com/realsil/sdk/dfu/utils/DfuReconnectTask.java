/*
 * Runnable that logs the manager's retry count and reconnects to its stored address, passing false
 * as the second argument.
 */
package com.realsil.sdk.dfu.utils;

import sdk.common.core.log.logger.Logger;

public class DfuReconnectTask implements Runnable {

    public final DfuManager manager;

    public DfuReconnectTask(DfuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Logger.info("retry to connect device, reconnectTimes =" + manager.reconnectTimes);
        manager.connect(manager.address, false);
    }
}
