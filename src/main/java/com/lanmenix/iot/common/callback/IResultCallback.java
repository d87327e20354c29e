package com.lanmenix.iot.common.callback;

/**
 * Outcome of a device or cloud call. Implementers override onSuccess and one failure method;
 * onFail and onFailure hand on to onError, so any of the three reaches the failure handler.
 */
public interface IResultCallback {

    void onSuccess();

    default void onError(String code, String msg) {
    }

    default void onFailure(String code, String msg) {
        onError(code, msg);
    }

    default void onFail(String code, String msg) {
        onFailure(code, msg);
    }

    /** A result with data, or an error object. */
    interface IResultData<T, E> {
        void onResult(T result);

        default void onError(E error) {
        }
    }
}
