package com.lanmenix.iot.common.http;

/**
 * Result of a request of the ApiSdk layer: the parsed data, or the exception. The same two calls
 * as AngleFitCallback, so a ResultCallback goes wherever one is taken.
 *
 * @param <T> type of the data
 */
public interface ResultCallback<T> extends AngleFitCallback<T> {
}
