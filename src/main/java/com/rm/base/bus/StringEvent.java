/*
 * Event carried on RxBus2: the event name as first, the payload as second.
 */
package com.rm.base.bus;

import androidx.core.util.Pair;

/**
 * <h2>事件对象</h2>
 */
public class StringEvent extends Pair<String, Object> {
    public StringEvent(String first, Object second) {
        super(first, second);
    }
}
