/*
 * Value describing a BLE failure by code, detail code and message; the shorter constructors fill
 * missing codes with -1.
 */
package com.ralvalia.ble.connector.error;

/**
 * 异常类
 */
public class BleError {

    public int getCode() {
        return code;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public String getMessage() {
        // Never returns null: a null message becomes an empty string, whereas toString prints it
        // as null.
        return message == null ? "" : message;
    }

    /**
     * code and message are public and can change after construction; detailCode is fixed.
     */
    public int code;
    private final int detailCode;
    public String message;

    public BleError(String errormsg) {
        this(-1, -1, errormsg);
    }

    public BleError(int code, String errorMsg) {
        this(code, -1, errorMsg);
    }

    public BleError(int code, int detailCode, String errorMsg) {
        this.code = code;
        this.detailCode = detailCode;
        this.message = errorMsg;
    }

    @Override
    public String toString() {
        return "BleError{" +
                "code=" + code +
                ", detailCode=" + detailCode +
                ", message='" + message + '\'' +
                '}';
    }
}
