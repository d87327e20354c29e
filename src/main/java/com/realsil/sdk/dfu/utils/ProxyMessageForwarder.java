/*
 * Service message callback that hands every message to the DfuServiceProxy given at construction,
 * on the calling thread.
 */
package com.realsil.sdk.dfu.utils;

import android.os.Message;

public class ProxyMessageForwarder implements DfuServiceProxy.ServiceMessageCallback {

    public final DfuServiceProxy proxy;

    public ProxyMessageForwarder(DfuServiceProxy proxyInterface) {
        proxy = proxyInterface;
    }

    @Override
    public void onMessage(Message msg) {
        proxy.handleMessage(msg);
    }
}
