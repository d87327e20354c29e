package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * The band's reply (JSON, command 605) to the stop, with the heart rate zone minutes.
 */
public class AppExchangeDataStopDeviceReplyData implements Serializable {
    private static final long serialVersionUID = 1L;

    public int errCode;
    public int burn_fat_mins;
    public int limit_mins;
    public int aerobic_mins;

    @Override
    public String toString() {
        return "AppExchangeDataStopDeviceReplyData{" +
                "errCode=" + errCode +
                ", burn_fat_mins=" + burn_fat_mins +
                ", limit_mins=" + limit_mins +
                ", aerobic_mins=" + aerobic_mins +
                '}';
    }
}
