/*
 * An IoT function whose constructor fixes its type at 3 and which adds one online flag, false
 * until set.
 */
package com.talbeto.sdk.bean;

/** The device's online state (type 3). */
public class TGIotOnlineFunction extends TGIotFunction {

    private boolean online;

    public TGIotOnlineFunction() {
        super(3);
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
