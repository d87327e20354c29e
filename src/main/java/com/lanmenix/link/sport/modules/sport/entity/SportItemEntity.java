/*
 * Serializable data bean for one sport entry. It holds a sport type, the int fields textRes and
 * drawRes, and a display value string, with plain getters and setters that do no checks.
 */
package com.lanmenix.link.sport.modules.sport.entity;

import java.io.Serializable;

public class SportItemEntity implements Serializable {

    private int sportType;
    private int textRes;
    private int drawRes;
    /**
     * Stays null until setValue is called.
     */
    private String value;


    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getTextRes() {
        return textRes;
    }

    public void setTextRes(int textRes) {
        this.textRes = textRes;
    }

    public int getDrawRes() {
        return drawRes;
    }

    public void setDrawRes(int drawRes) {
        this.drawRes = drawRes;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
