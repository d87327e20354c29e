/*
 * Generic one-method listener that receives a single result of type T.
 */
package com.lanmenix.iot.headset;

/**
 * 回调
 *
 */
public interface Callback<T> {
    void onCallback(T result);
}
