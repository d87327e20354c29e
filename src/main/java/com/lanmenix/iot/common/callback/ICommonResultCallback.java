package com.lanmenix.iot.common.callback;

/** A typed result, or an error code and message. */
public interface ICommonResultCallback<T> {

    void onResult(T result);

    default void onError(String code, String msg) {
    }
}
