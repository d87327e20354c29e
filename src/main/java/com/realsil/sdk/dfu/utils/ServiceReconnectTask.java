/*
 * Runnable that logs the proxy's retry count and reconnects it to its stored address, passing
 * false as connect's second argument.
 */
package com.realsil.sdk.dfu.utils;

import sdk.common.core.log.logger.Logger;

public class ServiceReconnectTask implements Runnable {

    public final DfuServiceProxy proxy;

    public ServiceReconnectTask(DfuServiceProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void run() {
        Logger.info("retry to connect device, reconnectTimes =" + proxy.reconnectTimes);
        proxy.connect(proxy.address, false);
    }
}
