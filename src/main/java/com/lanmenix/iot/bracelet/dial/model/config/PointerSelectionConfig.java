/*
 * Carries an image URL chosen for a dial pointer control, plus the control identifier. Only the
 * URL can be replaced after construction.
 */
package com.lanmenix.iot.bracelet.dial.model.config;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class PointerSelectionConfig implements DialConfig, Serializable {
    String url;
    int controlId;
    public PointerSelectionConfig(String url,int controlId) {
        this.url = url;
        this.controlId = controlId;
    }
    public int getControlId() {
        return controlId;
    }
    @NonNull
    @Override
    public String toString() {
        // Labels itself DialShapeConfig and leaves out controlId.
        return "DialShapeConfig{" +
                "url='" + url + '\'' +
                '}';
    }
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
