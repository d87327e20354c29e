/*
 * A mutable int holder, with an empty nested RemoteControlMessage class.
 */
package com.lanmenix.iot.common.remotecontroller;

public class RemoteCtrlCmd {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public static class RemoteControlMessage {

    }
}
