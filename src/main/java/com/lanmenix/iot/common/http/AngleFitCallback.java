package com.lanmenix.iot.common.http;

/**
 * Result of a request of the older HTTP layer: the parsed data, or the exception.
 *
 * @param <T> type of the data
 */
public interface AngleFitCallback<T> {

    void success(T data);

    void error(AGException exception);
}
