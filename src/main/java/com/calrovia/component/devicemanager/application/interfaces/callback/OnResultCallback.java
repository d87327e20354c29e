package com.calrovia.component.devicemanager.application.interfaces.callback;

/** Outcome of a device-service call. */
public interface OnResultCallback {

    void onSuccess();

    void onFailed(int code, String message);
}
