/*
 * Holds a display label with a temperature value that stays 26 until a setter changes it.
 */
package com.lanmenix.iot.airconditionercontrol.bean;

public class TemperBean {
    private String label;
    private int temper = 26;


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getTemper() {
        return temper;
    }

    public void setTemper(int temper) {
        this.temper = temper;
    }
}
