package com.lanmenix.aiot.contract.camera.callback;

/**
 * A result listener with two values, e.g. success and an error code.
 */
public interface Consumer2<T, U> {
    void accept(T t, U u);
}
