package com.calrovia.plugin.ble.data.tracker;

/**
 * Steps of a watch-face file install, as the tracker reports them (0xB9) and the phone confirms.
 */
public enum ATDialSyncStatus {
    Sent(0x01),
    VerifyFailure(0x02),
    InstallSuccess(0x03),
    InstallFailure(0x04),
    CancelConfirm(0x05);

    private final int value;

    ATDialSyncStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The status with this code, or null for an unknown code. */
    public static ATDialSyncStatus getSyncStatus(int value) {
        for (ATDialSyncStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return null;
    }
}
