package com.rm.base.rule.im;

/**
 * Result of an IM call that returns no value. The live pages are written against two forms of
 * it (onSuccess/onError and onLoginSuccess/onLoginFailure); each implements the pair it uses.
 */
public interface IMCallback {
    default void onSuccess() {
    }

    default void onError(int errorCode, String errorInfo) {
    }

    default void onLoginSuccess() {
    }

    default void onLoginFailure(String errorInfo) {
    }
}
