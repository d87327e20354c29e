/*
 * Contract for handlers that receive event-bus BaseMessage objects.
 */
package com.lanmenix.util;

import com.lanmenix.iot.common.eventbus.BaseMessage;

public interface IHandlerEventBus {

    void handleMessage(BaseMessage baseMessage);

}
