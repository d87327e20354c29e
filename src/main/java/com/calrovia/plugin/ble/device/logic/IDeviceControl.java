/*
 * Base for device controls: initControler stores the application context and the state listener in
 * protected fields for subclasses, and until it runs both fields are null.
 */
package com.calrovia.plugin.ble.device.logic;

import android.content.Context;

import com.calrovia.plugin.ble.log.BaseDebugLogger;

public class IDeviceControl extends BaseDebugLogger {

    protected Context mAppContext;

    protected IDeviceControlListener mWorkingStateListener;

    public void initControler(Context context , IDeviceControlListener listener){
        mAppContext = context ;
        mWorkingStateListener = listener;
    }
}
