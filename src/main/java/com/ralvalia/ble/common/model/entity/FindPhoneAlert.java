package com.ralvalia.ble.common.model.entity;

/**
 * The watch's request to ring the phone: start, restart or abort, with a timeout in ms.
 */
public class FindPhoneAlert {
    private int version;
    private AlertType alertType;
    private int timeout;

    public void setVersion(int version) {
        this.version = version;
    }

    public AlertType getAlertType() {
        return alertType;
    }

    public void setAlertType(AlertType alertType) {
        this.alertType = alertType;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public enum AlertType {
        START,
        RESTART,
        ABORT
    }
}
