package com.lanmenix.iot.common.callback;

/** Log lines of a device's feedback collection. */
public interface IFeedbackCallback {

    default void log(Object... message) {
    }

    default void logWithTag(int step, String tag, Object... message) {
        log(message);
    }
}
