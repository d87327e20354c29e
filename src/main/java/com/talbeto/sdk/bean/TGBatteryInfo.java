/*
 * Plain holder with a getter and setter per field; no setter checks a range, and full is stored as
 * given rather than derived from level or status.
 */
package com.talbeto.sdk.bean;

import java.util.Date;

/**
 * Battery state from the watch: type, voltage, charge status, level, last charging time, full flag.
 */
public class TGBatteryInfo {

    private int type;
    private int voltage;
    private int status;
    private int level;
    private Date lastCharging;
    private boolean full;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns the stored Date itself, not a copy, so changing it changes this record; the setter
     * likewise keeps the caller's object.
     */
    public Date getLastCharging() {
        return lastCharging;
    }

    public void setLastCharging(Date lastCharging) {
        this.lastCharging = lastCharging;
    }

    public boolean isFull() {
        return full;
    }

    public void setFull(boolean full) {
        this.full = full;
    }
}
