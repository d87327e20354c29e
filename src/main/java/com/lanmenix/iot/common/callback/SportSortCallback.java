package com.lanmenix.iot.common.callback;

/** Result of a device call that returns one object. */
public interface SportSortCallback {

    void onSuccess(Object result);

    default void onError(Object error) {
    }
}
