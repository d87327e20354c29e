/*
 * Name/value statistics pair whose value is kept as text and parsed to a float on each read, so
 * "2.5" gives 2.5.
 */
package com.lanmenix.aiot.contract.accontroller.bean;

public class RlStatisticsBean {
    String name;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(String value) {
        this.value = value;
    }

    String value;

    public float getValue(){
        return Float.valueOf(value);
    }


}
