/*
 * Reports the state of an over-the-air update: an OtaStatus code, a progress value and an
 * ErrorCode, all plain ints with setters and getters.
 */
package com.lanmenix.iot.common.model;

public class OTAInfo {
    //OTA
    private int errorCode;
    private int progress;
    private int otaStatus;

    /**
     * Annotation types used only as constant holders; their fields are implicitly public static
     * final, and nothing here checks that errorCode or otaStatus hold one of these values.
     */
    public @interface ErrorCode {
        int CODE_NOT_CONNECTED = 0;
        int CODE_LOW_POWER = 1;
        int CODE_TIMEOUT = 2;
        int CODE_MUSIC_PAUSE = 3;
        int CODE_CALL_PAUSE = 4;
        int CODE_RES_INIT = 5;
        int CODE_UPGRADING = 6;
        int CODE_UNKNOWN = -1;
    }

    public @interface OtaStatus {
        int OTA_SUCCESS = 0;
        int OTA_ERROR = 1;
        int OTA_PROGRESS = 2;
        int OTA_ON_START = 3;
        int OTA_ON_INFO = 4;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setOtaStatus(int otaStatus) {
        this.otaStatus = otaStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getProgress() {
        return progress;
    }

    public int getOtaStatus() {
        return otaStatus;
    }
}
