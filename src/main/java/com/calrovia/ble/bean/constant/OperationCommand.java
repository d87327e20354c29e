package com.calrovia.ble.bean.constant;

/** Requests a scale makes of the app while pairing, carried by their int value. */
public enum OperationCommand {
    CMD_RANDOM_NUMBER(1), CMD_PAIRED_CONFIRM(2), CMD_DEVICE_ID(3), CMD_UNBIND_CONFIRM(4);

    private final int value;

    OperationCommand(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
