/*
 * Callback that passes every service message straight to the DfuServiceProxy supplied to its
 * constructor.
 */
package com.realsil.sdk.dfu.utils;

import android.os.Message;

public class ServiceMessageForwarder implements DfuServiceProxy.ServiceMessageCallback {

    public final DfuServiceProxy proxy;

    public ServiceMessageForwarder(DfuServiceProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onMessage(Message msg) {
        proxy.handleMessage(msg);
    }
}
