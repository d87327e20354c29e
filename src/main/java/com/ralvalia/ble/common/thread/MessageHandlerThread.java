package com.ralvalia.ble.common.thread;

import android.os.HandlerThread;

/**
 * A named looper thread of the stack.
 */
public class MessageHandlerThread extends HandlerThread {
    public MessageHandlerThread(String name) {
        super(name);
    }
}
