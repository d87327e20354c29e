/*
 * Carries a dial colour setting: a start colour string and an optional end colour.
 */
package com.lanmenix.iot.bracelet.dial.model.config;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class DialColorConfig implements DialConfig, Serializable {

    String colorstring;
    String endcolor;
    int controlId;

    public DialColorConfig(String colorstring, int controlId) {
        this.colorstring = colorstring;
        this.controlId = controlId;
    }

    public int getControlId() {
        return controlId;
    }

    /**
     * This constructor leaves controlId at its default of 0. The other constructor leaves endcolor
     * null, so an object made with it reports a null end colour and toString prints "null" for it.
     */
    public DialColorConfig(String colorstring, String endcolor) {
        this.colorstring = colorstring;
        this.endcolor = endcolor;
    }

    public String getColorstring() {
        return colorstring;
    }

    public String getEndcolor() {
        return endcolor;
    }

    public void setEndcolor(String endcolor) {
        this.endcolor = endcolor;
    }

    public void setColorstring(String colorstring) {
        this.colorstring = colorstring;
    }


    @NonNull
    @Override
    public String toString() {
        return "DialColorConfig{" +
                "colorstring='" + colorstring + '\'' +
                ", endcolor='" + endcolor + '\'' +
                '}';
    }
}
