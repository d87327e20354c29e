package com.rm.base.rule.im;

/**
 * Result of an IM call that returns a value of type T.
 */
public interface IMValueCallback<T> {
    void onSuccess(T value);

    void onError(int errorCode, String errorInfo);
}
