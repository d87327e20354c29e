package com.calrovia.ble.bean.constant;

/** Sex byte of the scale's user info: 0 male, else female. */
public enum SexType {
    MALE(0), FEMALE(1);

    private final int command;

    SexType(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
