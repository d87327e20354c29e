/*
 * Carries the colour string chosen for a dial control of the CASIO_COLOR kind, together with the
 * identifier of the control it belongs to.
 */
package com.lanmenix.iot.bracelet.dial.model.config;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class CasioColorConfig implements DialConfig, Serializable {
    String colorstring;
    int controlId;

    public CasioColorConfig(String colorstring, int controlId) {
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
        // The text contains only the colour string. controlId is left out.
        return "CasioColorConfig{" +
                "colorstring='" + colorstring + '\'' +
                '}';
    }
}
