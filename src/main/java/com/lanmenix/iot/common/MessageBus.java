package com.lanmenix.iot.common;

import com.lanmenix.iot.common.eventbus.EventBusHelper;

/**
 * Message codes (107 logout, 108 online, 10910 offline, ...) sent by library code; they reach the
 * screens as a BaseMessage on the event bus, where the screens' onEvent switch reads them.
 */
public class MessageBus {
    private static final MessageBus INSTANCE = new MessageBus();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void sendEmptyMessage(int what) {
        EventBusHelper.post(what);
    }

    public void sendMessage(int what, Object data) {
        EventBusHelper.post(what, data);
    }
}
