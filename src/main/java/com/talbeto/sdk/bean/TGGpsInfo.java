/*
 * Gathers the GPS chip's status into independent int fields and one date, each set separately;
 * nothing here derives one field from another or checks ranges.
 */
package com.talbeto.sdk.bean;

import java.util.Date;

/**
 * GPS chip state: error code, firmware, AGPS info and error, AGPS date, start mode, satellite systems.
 */
public class TGGpsInfo {

    private int errCode;
    private int fwVersion;
    private int agpsInfo;
    /**
     * Kept apart from errCode; the class does not combine the two.
     */
    private int agpsErrorCode;
    /**
     * java.util.Date is mutable and kept by reference, so later changes to the Date passed in also
     * change this object.
     */
    private Date date;
    private int startMode;
    /**
     * gns is one int; the class does not split it into per-system values.
     */
    private int gns;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public int getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(int fwVersion) {
        this.fwVersion = fwVersion;
    }

    public int getAgpsInfo() {
        return agpsInfo;
    }

    public void setAgpsInfo(int agpsInfo) {
        this.agpsInfo = agpsInfo;
    }

    public int getAgpsErrorCode() {
        return agpsErrorCode;
    }

    public void setAgpsErrorCode(int agpsErrorCode) {
        this.agpsErrorCode = agpsErrorCode;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getStartMode() {
        return startMode;
    }

    public void setStartMode(int startMode) {
        this.startMode = startMode;
    }

    public int getGns() {
        return gns;
    }

    public void setGns(int gns) {
        this.gns = gns;
    }
}
