/*
 * Pairs an on/off switch with an int timeout; both start at false and 0, and the setters accept
 * any value, negatives included.
 */
package com.talbeto.sdk.bean;

/**
 * Find-phone setting: on/off and ring timeout.
 */
public class TGFindPhoneConfig {

    private boolean enable;
    private int timeout;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
