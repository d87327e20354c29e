package com.lanmenix.iot.common.dao;

import com.lanmenix.iot.common.http.AGException;

/** Result of a data request: the data, or an exception. */
public interface DataCallback<T> {

    void onSuccess(T data);

    default void onFailure(AGException e) {
    }
}
