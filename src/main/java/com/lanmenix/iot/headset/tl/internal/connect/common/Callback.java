package com.lanmenix.iot.headset.tl.internal.connect.common;

/**
 * Result of one asynchronous link operation.
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onError(Throwable throwable, int errorCode);
}
