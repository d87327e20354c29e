// Stand-in for the Tuya camera SDK (not served by any registry): no camera device answers in this build.
package com.tuya.smart.camera.toolkit.api;

/** Log sink of the camera SDK. */
public interface ILog {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable tr);

    void i(String tag, String msg);

    void setLogEnabled(boolean enabled);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
