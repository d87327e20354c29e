/*
 * Generic asynchronous result that delivers a typed value on success, or an error code and message
 * on failure.
 */
package com.lanmenix.aiot.contract.accontroller.callback;

public interface IRlResultCallback<T> {
    void onResult(T t);

    void onFail(String errorCode, String errorMsg);
}
