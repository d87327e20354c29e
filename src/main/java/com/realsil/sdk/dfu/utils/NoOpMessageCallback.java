/*
 * Message callback bound to a DfuManager whose onMessage ignores every message it receives.
 */
package com.realsil.sdk.dfu.utils;

import android.os.Message;

/**
 * 空消息处理类
 */
public class NoOpMessageCallback implements DfuManager.DfuMessageCallback {

    public final DfuManager manager;

    public NoOpMessageCallback(DfuManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMessage(Message msg) {
        /* Intentional No-Op */
    }
}
