/*
 * Forwards each log call to android.util.Log at the matching level, but only while the public
 * enable flag is true. The flag starts false, so nothing is printed until setLogEnabled(true) is
 * called or the field is written directly.
 */
package com.tuya.smart.camera.v2;

import android.util.Log;

import com.tuya.smart.camera.toolkit.api.ILog;

@SuppressWarnings("unused")
public class ToggleableLog implements ILog {
    public boolean enable = false;

    @Override
    public void d(String tag, String msg) {
        if (!enable) {
            return;
        }
        Log.d(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        if (!enable) {
            return;
        }
        Log.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        if (!enable) {
            return;
        }
        // This overload passes the throwable on, so Log appends its stack trace to the message.
        Log.e(tag, msg, tr);
    }

    @Override
    public void i(String tag, String msg) {
        if (!enable) {
            return;
        }
        Log.i(tag, msg);
    }

    @Override
    public void setLogEnabled(boolean enabled) {
        // Takes effect on the next call at any level, since every method reads the flag afresh.
        enable = enabled;
    }

    @Override
    public void v(String tag, String msg) {
        if (!enable) {
            return;
        }
        Log.v(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        if (!enable) {
            return;
        }
        Log.w(tag, msg);
    }
}
