/*
 * Whether the smart-home device is reachable; an unset flag reads false, so offline.
 */
package com.ralvalia.watch.adapter.model.entity;

/**
 * Whether the device is online.
 */
public class IotOnlineFunction extends IotFunction {
    private boolean online;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
