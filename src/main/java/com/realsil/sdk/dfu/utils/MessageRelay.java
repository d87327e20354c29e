/*
 * Passes each message straight to the DfuController in handler, which must be set first.
 */
package com.realsil.sdk.dfu.utils;

import android.os.Message;

public class MessageRelay implements DfuController.MessageCallback {

    public DfuController handler;

    @Override
    public void onMessage(Message message) {
        this.handler.handleMessage(message);
    }
}
