/*
 * Mutable holder of four camera flags for connecting, connected, preview requested and previewing.
 * All start false, nothing links them, and it has no synchronisation, so callers keep them
 * consistent and handle cross-thread access.
 */
package com.tuya.smart.android.camera.sdk.bean;

public class CameraStatus {
    private boolean isDoingConnect;
    private boolean isConnected;
    private boolean isRequestPreview;
    private boolean isPreview;

    public boolean isDoingConnect() {
        return isDoingConnect;
    }

    public void setDoingConnect(boolean doingConnect) {
        isDoingConnect = doingConnect;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public boolean isRequestPreview() {
        return isRequestPreview;
    }

    public void setRequestPreview(boolean requestPreview) {
        isRequestPreview = requestPreview;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setPreview(boolean preview) {
        isPreview = preview;
    }

    /**
     * Prints every flag in declaration order, so it reflects the current state at the moment it is
     * called.
     */
    @Override
    public String toString() {
        return "CameraStatus{" +
                "isDoingConnect=" + isDoingConnect +
                ", isConnected=" + isConnected +
                ", isRequestPreview=" + isRequestPreview +
                ", isPreview=" + isPreview +
                '}';
    }
}
