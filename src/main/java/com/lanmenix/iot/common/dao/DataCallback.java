package com.lanmenix.iot.common.dao;

import com.lanmenix.iot.common.http.AGException;

/**
 * Result of a data request: the data, or an exception. onFailed and onFailure hand on to onError,
 * so any of the three reaches the failure handler.
 */
public interface DataCallback<T> {

    void onSuccess(T data);

    default void onError(AGException e) {
    }

    default void onFailure(AGException e) {
        onError(e);
    }

    default void onFailed(AGException e) {
        onFailure(e);
    }
}
