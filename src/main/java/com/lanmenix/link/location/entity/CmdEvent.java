package com.lanmenix.link.location.entity;

import com.lanmenix.iot.common.eventbus.BaseMessage;

/**
 * A command to the running workout's services, posted on the event bus. Type 4105 is the map
 * workout; cmd 1 pauses, 2 continues, 3 finishes and 6 restarts step counting after a
 * permission change.
 */
public class CmdEvent extends BaseMessage {
    private final int cmd;

    public CmdEvent(int type, int cmd) {
        super(type);
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }
}
