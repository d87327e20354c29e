package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * How many activity records (and GPS records among them) wait on the band.
 */
public class ActivityDataCount implements Serializable {
    private static final long serialVersionUID = 1L;

    public int count;
    public int gps_count;

    @Override
    public String toString() {
        return "ActivityDataCount{" +
                "count=" + count +
                ", gps_count=" + gps_count +
                '}';
    }
}
