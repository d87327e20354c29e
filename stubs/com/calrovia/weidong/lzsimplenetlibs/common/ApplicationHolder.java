// Stand-in for the scale vendor's small HTTP library (not served by any registry): the context
// that the library works with.
package com.calrovia.weidong.lzsimplenetlibs.common;

import android.content.Context;

public class ApplicationHolder {
    private static Context mApplication;

    public static Context getmApplication() {
        return mApplication;
    }

    public static void setmApplication(Context application) {
        mApplication = application == null ? null : application.getApplicationContext();
    }
}
