package com.platform.usercenter.trace.rumtime;

import com.platform.usercenter.tools.log.UCLogUtil;

import java.util.Map;

/** Hands the account module's trace events (maps built by the *Trace classes) to the log. */
public final class AutoTrace {

    private static final String TAG = "AutoTrace";
    private static final AutoTrace INSTANCE = new AutoTrace();

    private AutoTrace() {
    }

    public static AutoTrace get() {
        return INSTANCE;
    }

    public void upload(Map<String, String> event) {
        if (event != null && !event.isEmpty()) {
            UCLogUtil.i(TAG, event.toString());
        }
    }
}
