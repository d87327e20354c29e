/*
 * Wraps an int array of sport type codes as DeviceData; the array is null until set and is stored
 * and returned as the same reference.
 */
package com.lanmenix.iot.bracelet.calrovia.bean;

import com.lanmenix.iot.common.model.health.DeviceData;

public class SportTypeList extends DeviceData {

    private int[] sportList;

    public int[] getSportList() {
        return sportList;
    }

    public void setSportList(int[] sportList) {
        this.sportList = sportList;
    }
}
