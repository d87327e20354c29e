package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * Do-not-disturb setting (the band also reports it as JSON): onOFf 0xAA on / 0x55 off, and its time range.
 */
public class NotDisturbPara implements Serializable {
    private static final long serialVersionUID = 1L;

    public int onOFf;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;

    @Override
    public String toString() {
        return "NotDisturbPara{" +
                "onOFf=" + onOFf +
                ", startHour=" + startHour +
                ", startMinute=" + startMinute +
                ", endHour=" + endHour +
                ", endMinute=" + endMinute +
                '}';
    }
}
