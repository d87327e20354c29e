/*
 * Serializable holder whose public fields are filled from the band's reply; toString lists them in
 * declaration order.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * The band's reply (JSON, command 603) to the running values: its own readings.
 */
public class AppExchangeDataIngDeviceReplyData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Every reading is a plain int that stays 0 until set; this class fixes no unit for any of
     * them.
     */
    public int status;
    public int cur_hr_value;
    public int distance;
    public int step;
    public int calories;

    @Override
    public String toString() {
        return "AppExchangeDataIngDeviceReplyData{" +
                "status=" + status +
                ", cur_hr_value=" + cur_hr_value +
                ", distance=" + distance +
                ", step=" + step +
                ", calories=" + calories +
                '}';
    }
}
