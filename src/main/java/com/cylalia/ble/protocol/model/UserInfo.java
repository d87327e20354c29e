/*
 * A Serializable holder of the user's body data and birthday as six ints, passed on as the caller
 * set them with no range checks; toString prints each field.
 */
package com.cylalia.ble.protocol.model;

import java.io.Serializable;

/**
 * The user's body data and birthday as the band takes them.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int height;
    public int weight;
    public int gender;
    /**
     * The birthday is split into separate year, month and day ints, not one date value.
     */
    public int year;
    public int month;
    public int day;

    @Override
    public String toString() {
        return "UserInfo{" +
                "height=" + height +
                ", weight=" + weight +
                ", gender=" + gender +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                '}';
    }
}
