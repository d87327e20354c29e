/*
 * Pairs each result the BLE layer can report with a fixed integer that getCode returns; the codes
 * run 0 to 8 in declaration order.
 */
package com.calrovia.ble.bean.constant;

/** Result codes that the BLE stack reports; 0 is success. */
public enum ErrorCode {
    SUCCESS(0),
    UNKNOWN_ERROR(1),
    DEVICE_NOT_CONNECTED(2),
    DEVICE_UNSUPPORTED(3),
    DEVICE_RETRUN_FAIL(4),
    ABNORMAL_DISCONNECT(5),
    BlLUETOOTH_DISABLE(6),
    CANCEL_UPGRADE(7),
    FILE_FORMAT_ERROR_CODE(8);

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
