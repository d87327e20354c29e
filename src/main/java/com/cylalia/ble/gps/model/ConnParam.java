package com.cylalia.ble.gps.model;

/** Connection-parameter request: mode 0 query, 1 fast, 2 slow. */
public class ConnParam {
    public int mode;
}
