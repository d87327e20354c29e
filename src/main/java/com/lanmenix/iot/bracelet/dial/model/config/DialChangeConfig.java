package com.lanmenix.iot.bracelet.dial.model.config;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * One dial picture option: its image URL (replaced when another shape is chosen) and the control
 * it belongs to.
 */
public class DialChangeConfig implements DialConfig, Serializable {
    String url;
    int controlId;

    public DialChangeConfig(String url, int controlId) {
        this.url = url;
        this.controlId = controlId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getControlId() {
        return controlId;
    }

    @NonNull
    @Override
    public String toString() {
        return "DialChangeConfig{url='" + url + "', controlId=" + controlId + '}';
    }
}
