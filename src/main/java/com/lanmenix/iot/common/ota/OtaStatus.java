package com.lanmenix.iot.common.ota;

/**
 * States of a firmware upgrade. Values above IDLE mean an upgrade session is under way (download,
 * transfer, or its result still on screen): other jobs wait, and the start button stays hidden.
 */
public enum OtaStatus {
    UNKOWN(-1),
    IDLE(0),
    OTA_DOWNLOADING(1),
    OTA_DOWNLOAD_FINISH(2),
    OTA_DOWNLOAD_FAIL(3),
    OTA_UPGRADE_START(4),
    OTA_UPGRADING(5),
    OTA_UPGRADE_PAUSE(6),
    OTA_UPGRADE_SUCCESS(7),
    OTA_UPGRADE_FAIL(8);

    private final int otaStatus;

    OtaStatus(int otaStatus) {
        this.otaStatus = otaStatus;
    }

    public int getOtaStatus() {
        return otaStatus;
    }
}
