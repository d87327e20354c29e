package com.calrovia.ble.business;

import android.content.Context;

import com.calrovia.plugin.ble.log.BaseDebugLogger;

/** Base of the BLE business centres (scan, pair, push, upgrade): set up with the app context and a status listener. */
public abstract class IBaseBusinessCentre extends BaseDebugLogger {
    protected Context mAppContext;
    protected IDeviceBusinessListener mBusinessCentreListener;

    public void initBusinessCentre(Context appContext, IDeviceBusinessListener listener) {
        this.mAppContext = appContext == null ? null : appContext.getApplicationContext();
        this.mBusinessCentreListener = listener;
    }
}
