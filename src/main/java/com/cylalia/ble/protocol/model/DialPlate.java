/*
 * Serializable holder of a single public int, printed by toString.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * Watch face selection.
 */
public class DialPlate implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Watch face id as a plain int; no list of valid ids is kept here.
     */
    public int dial_id;

    @Override
    public String toString() {
        return "DialPlate{" +
                "dial_id=" + dial_id +
                '}';
    }
}
