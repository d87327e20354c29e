package com.calrovia.plugin.ble.data.tracker;

/**
 * A work state that the phone sets on the tracker (byte 5 of the 0xA9 control command).
 */
public class ATControlStatus {

    private int workStaus;

    public ATControlStatus() {
    }

    public ATControlStatus(int workStaus) {
        this.workStaus = workStaus;
    }

    public int getWorkStaus() {
        return workStaus;
    }

    public void setWorkStaus(int workStaus) {
        this.workStaus = workStaus;
    }
}
