package com.rm.base.rule.im;

/**
 * Result of an IM call that returns a value of type T. A failure comes as onError with its code
 * or, in the single-message form, as onFailure.
 */
public interface IMValueCallback<T> {
    default void onSuccess(T value) {
    }

    default void onError(int errorCode, String errorInfo) {
    }

    default void onFailure(String message) {
    }
}
