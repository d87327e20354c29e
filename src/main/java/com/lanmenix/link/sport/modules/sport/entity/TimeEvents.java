/*
 * Event-bus message carrying a long countime. setCountime returns this, so the value can be set in
 * the same expression that builds the event.
 */
package com.lanmenix.link.sport.modules.sport.entity;

import com.lanmenix.iot.common.eventbus.BaseMessage;

public class TimeEvents extends BaseMessage {

    private long countime;

    public TimeEvents(int msgType) {
        super(msgType);
    }

    public long getCountime() {
        return countime;
    }

    public TimeEvents setCountime(long countime) {
        this.countime = countime;
        return this;
    }
}
