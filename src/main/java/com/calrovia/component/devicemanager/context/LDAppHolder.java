package com.calrovia.component.devicemanager.context;

import android.content.Context;

import com.calrovia.component.devicemanager.user.UserManager;
import com.lanmenix.iot.common.LibApp;

/** The application context and signed-in scale user that the device-manager component works with. */
public class LDAppHolder {

    public static Context getContext() {
        return LibApp.getContext();
    }

    public static String getUserId() {
        return UserManager.getInstance(getContext()).getUserId();
    }
}
