package com.ralvalia.watch.adapter.model.entity;

/**
 * One regulation entry shown on the watch (a certification key and its value).
 */
public class DeviceCertInfo {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
