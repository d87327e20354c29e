/*
 * Carries a device setting as an event type plus a raw JSON string, as an IConfig, with plain
 * getters, setters and a toString.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

/**
 * A device setting sent as JSON, tagged with the event it belongs to.
 */
public class CommonJsonConfig implements IConfig {
    private int eventType;
    private String json;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        // json is printed as is, without quotes, so the output shows the JSON payload directly.
        return "CommonJsonConfig{" +
                "eventType=" + eventType +
                ", json=" + json +
                '}';
    }
}
