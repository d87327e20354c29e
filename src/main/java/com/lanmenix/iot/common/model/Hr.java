package com.lanmenix.iot.common.model;

import java.io.Serializable;

/**
 * The heart-rate samples of a sport record, as the JSON array string kept in the database.
 */
public class Hr implements Serializable {
    private static final long serialVersionUID = 1L;

    public String items;

    @Override
    public String toString() {
        return "Hr{items='" + items + "'}";
    }
}
