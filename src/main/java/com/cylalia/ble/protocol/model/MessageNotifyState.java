/*
 * Serializable holder that pairs an event type with an on/off notification state and a
 * picture-update flag; toString prints all three fields.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

public class MessageNotifyState implements Serializable {
    private static final long serialVersionUID = 1L;
    public int evt_type;
    public int notify_state;  //0:关  1：开
    public int pic_flag;      //0:不更新  1：更新

    /**
     * Leaves pic_flag at 0 (no update) unless the caller assigns it afterwards.
     */
    public MessageNotifyState(int evt_type, int notify_state) {
        this.evt_type = evt_type;
        this.notify_state = notify_state;
    }

    @Override
    public String toString() {
        return "MessageNotifyState{" +
                "evt_type=" + evt_type +
                ", notify_state=" + notify_state +
                ", pic_flag=" + pic_flag +
                '}';
    }
}
