package com.calrovia.ble.bean.constant;

/** User slot on the scale; the command value is the slot number, GUEST is 0. */
public enum BindUserState {
    GUEST(0), USER_1(1), USER_2(2), USER_3(3), USER_4(4), USER_5(5), USER_6(6), USER_7(7), USER_8(8);

    private final int command;

    BindUserState(int command) {
        this.command = command;
    }

    public int getCommand() {
        return command;
    }
}
