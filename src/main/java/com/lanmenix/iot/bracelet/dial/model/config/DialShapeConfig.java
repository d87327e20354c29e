package com.lanmenix.iot.bracelet.dial.model.config;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * One dial shape option: the face's background URL, the shape type (1 is round, any other value
 * square) and the control it belongs to.
 */
public class DialShapeConfig implements DialConfig, Serializable {
    String url;
    int type;
    int controlId;

    public DialShapeConfig(String url, int type, int controlId) {
        this.url = url;
        this.type = type;
        this.controlId = controlId;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getControlId() {
        return controlId;
    }

    @NonNull
    @Override
    public String toString() {
        return "DialShapeConfig{url='" + url + "', type=" + type + ", controlId=" + controlId + '}';
    }
}
