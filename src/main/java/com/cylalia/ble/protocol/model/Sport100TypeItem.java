package com.cylalia.ble.protocol.model;

/** One sport of the band's list: its Sport100Type code. */
public class Sport100TypeItem {

    public int type;

    @Override
    public String toString() {
        return "Sport100TypeItem{type=" + type + '}';
    }
}
