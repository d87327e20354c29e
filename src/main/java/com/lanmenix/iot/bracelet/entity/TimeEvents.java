/*
 * Event message carrying a long countime value alongside the what code handed to BaseMessage.
 */
package com.lanmenix.iot.bracelet.entity;

import com.lanmenix.iot.common.eventbus.BaseMessage;

public class TimeEvents extends BaseMessage {

    private long countime;

    public TimeEvents(int what) {
        super(what);
    }

    public long getCountime() {
        return countime;
    }

    /**
     * Returns this, typed as BaseMessage, for chaining.
     */
    public BaseMessage setCountime(long countime) {
        this.countime = countime;
        return this;
    }
}
