// Stand-in for the Tuya SDK (not served by any registry): a plain in-memory replacement that keeps what the app sets.
package com.tuya.smart.android.base;

import org.greenrobot.eventbus.EventBus;

/** The SDK's own event bus, on which its panel pages listen (for example for a close request). */
public class TuyaSmartSdk {
    private static final EventBus EVENT_BUS = EventBus.builder().logNoSubscriberMessages(false).sendNoSubscriberEvent(false).build();

    public static EventBus getEventBus() {
        return EVENT_BUS;
    }
}
