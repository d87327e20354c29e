package com.lanmenix.iot.common.model;

import java.io.Serializable;

/**
 * The track points of a sport record, as the JSON array string kept in the database.
 */
public class Gps implements Serializable {
    private static final long serialVersionUID = 1L;

    public String items;

    @Override
    public String toString() {
        return "Gps{items='" + items + "'}";
    }
}
