package com.lanmenix.iot.common.eventbus;

/** Receives the event-bus messages handed to it. */
public interface IHandlerEventBus {
    void handleMessage(BaseMessage baseMessage);
}
