/*
 * Event-bus message that carries a GPS signal status int along with the message type passed to
 * BaseMessage. The status can still be changed after construction.
 */
package com.lanmenix.link.sport.modules.sport.entity;

import com.lanmenix.iot.common.eventbus.BaseMessage;

public class GpsSignEvent extends BaseMessage {

    private int signStatus;

    public GpsSignEvent(int msgType,int signStatus) {
        super(msgType);
        this.signStatus= signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public int getSignStatus() {
        return signStatus;
    }
}
