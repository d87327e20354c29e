/*
 * Adapts EventBus delivery to an IHandlerEventBus callback: after register, every BaseMessage
 * posted on the default bus goes to the stored handler on the main thread until unregister clears
 * it.
 */
package com.lanmenix.iot.common.eventbus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventBusWrapper {

    public IHandlerEventBus iHandlerEventBus;

    public void register(IHandlerEventBus iHandlerMessage) {
        iHandlerEventBus = iHandlerMessage;
        EventBusHelper.unregister(this); //prevent repeated register object.
        EventBusHelper.register(this);
    }

    public void unregister() {
        iHandlerEventBus = null;
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 0, sticky = false)
    public void handleMessageEvent(BaseMessage baseMessage) {
        if (null != iHandlerEventBus) {
            iHandlerEventBus.handleMessage(baseMessage);
        }
    }
}
