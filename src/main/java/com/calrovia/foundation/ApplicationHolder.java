package com.calrovia.foundation;

import android.app.Application;

/** The application that the scale SDK's parts work with. */
public class ApplicationHolder {
    private static Application mApplication;

    public static Application getmApplication() {
        return mApplication;
    }

    public static void setmApplication(Application application) {
        mApplication = application;
    }
}
