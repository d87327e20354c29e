package com.lanmenix.util;

import com.lanmenix.base.BaseMessage;

public interface IHandlerEventBus {

    /**
     * Receives each BaseMessage passed to the implementer.
     */
    void handleMessage(BaseMessage baseMessage);

}
