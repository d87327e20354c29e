package com.lanmenix.aiot.contract.camera.callback;

/**
 * 执行成功或者失败
 *
 */
public interface IResultCallback {
    /**
     * 成功回调
     *
     */
    void onSuccess();

    /**
     * 失败回调
     *
     */
    void onFail(String errorCode, String errorMsg);
}
