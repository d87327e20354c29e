/*
 * Holds the command flag shared by subclasses: 1 sets, 2 queries.
 */
package com.cylalia.ble.protocol.model;

class BloodPressureBasePara {

    protected int flag ;

    protected static final int FLAG_SET_CMD = 1 ;

    protected static final int FLAG_GET_CMD = 2 ;


}
