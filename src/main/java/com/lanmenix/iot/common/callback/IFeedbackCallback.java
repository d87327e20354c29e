package com.lanmenix.iot.common.callback;

/** Outcome of a feedback or command request: log on success, logWithTag with the error on failure (UnbindApplyPresenter). */
public interface IFeedbackCallback {

    default void log(Object... message) {
    }

    default void logWithTag(int step, String tag, Object... message) {
    }
}
