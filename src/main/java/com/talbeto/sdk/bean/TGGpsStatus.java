package com.talbeto.sdk.bean;

/**
 * GPS run status and the hours the AGPS data stays valid.
 */
public class TGGpsStatus {

    private int runStatus;
    private int validHours;

    public int getRunStatus() {
        return runStatus;
    }

    public void setRunStatus(int runStatus) {
        this.runStatus = runStatus;
    }

    public int getValidHours() {
        return validHours;
    }

    public void setValidHours(int validHours) {
        this.validHours = validHours;
    }
}
