/*
 * Carries the colour string chosen for the time display of a dial control, with the control's
 * identifier. Only the colour can be changed after construction.
 */
package com.lanmenix.iot.bracelet.dial.model.config;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class DialTimeColorConfig implements DialConfig, Serializable {
    private String colorstring;
    int controlId;
    public DialTimeColorConfig(String colorstring, int controlId) {
        this.colorstring = colorstring;
        this.controlId = controlId;
    }
    public int getControlId() {
        return controlId;
    }

    public String getColorstring() {
        return colorstring;
    }



    public void setColorstring(String colorstring) {
        this.colorstring = colorstring;
    }

    @NonNull
    @Override
    public String toString() {
        return "DialTimeColorConfig{" +
                "colorstring='" + colorstring + '\'' +
                '}';
    }
}
