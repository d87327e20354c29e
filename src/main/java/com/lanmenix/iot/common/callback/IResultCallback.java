package com.lanmenix.iot.common.callback;

/** Outcome of a device or cloud call. */
public interface IResultCallback {

    void onSuccess();

    default void onFailure(String code, String msg) {
    }

    /** A result with data, or an error object. */
    interface IResultData<T, E> {
        void onResult(T result);

        default void onError(E error) {
        }
    }
}
