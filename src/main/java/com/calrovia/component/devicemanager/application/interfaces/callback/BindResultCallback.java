package com.calrovia.component.devicemanager.application.interfaces.callback;

import com.calrovia.component.devicemanager.infrastructure.entity.Device;

/** Outcome of binding a found scale: the bound device record, or why it failed. */
public interface BindResultCallback {

    void onSuccess(Device device);

    void onFailed(int code, String message);
}
