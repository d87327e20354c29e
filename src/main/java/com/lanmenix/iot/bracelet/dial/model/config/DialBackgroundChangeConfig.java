/*
 * Carries only the identifier of the control that changes a dial's background. It has no further
 * settings.
 */
package com.lanmenix.iot.bracelet.dial.model.config;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class DialBackgroundChangeConfig implements DialConfig, Serializable {
    int controlId;

    public DialBackgroundChangeConfig(int controlId) {
        this.controlId = controlId;
    }

    public int getControlId() {
        return controlId;
    }

    @NonNull
    @Override
    public String toString() {
        return "DialBackgroundChangeConfig{" +
                "controlId=" + controlId +
                '}';
    }
}
