/*
 * Checked exception for network requests that carries an integer error code and an optional
 * description next to the usual message or cause. Each constructor decides which of message, cause
 * and description are set, and toString includes the description only when it is non-null.
 */
package com.lanmenix.iot.common.http;

/**
 * 网络请求异常
 */
public class AGException extends Exception {
    /**
     * Code for a network failure; nothing in this class assigns it on its own.
     */
    public static final int NET_ERROR_CODE = -10101;
    protected int errorCode;
    protected String description;

    /**
     * Leaves both the message and the description null.
     */
    public AGException(int errorCode) {
        this.errorCode = errorCode;
    }

    public AGException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public AGException(int errorCode, String detailMessage, String description) {
        super(detailMessage);
        this.errorCode = errorCode;
        this.description = description;
    }

    public AGException(int errorCode, Throwable throwable) {
        super(throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        if (description == null) {
            return "AGException{" +
                    "errorCode=" + errorCode +
                    ", message='" + getMessage() + '\'' +
                    '}';
        } else {
            return "AGException{" +
                    "errorCode=" + errorCode +
                    ", message='" + getMessage() + '\'' +
                    ", description='" + description + '\'' +
                    '}';
        }
    }
}
