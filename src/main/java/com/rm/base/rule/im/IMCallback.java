package com.rm.base.rule.im;

/**
 * Result of an IM call that returns no value.
 */
public interface IMCallback {
    void onSuccess();

    void onError(int errorCode, String errorInfo);
}
