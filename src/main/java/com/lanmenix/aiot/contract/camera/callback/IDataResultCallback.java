package com.lanmenix.aiot.contract.camera.callback;

/**
 * 数据回调：用于返回数据
 */
public interface IDataResultCallback<T> {
    /**
     * 成功回调
     *
     */
    void onResult(T result);

    /**
     * 失败回调
     *
     */
    void onFail(String errorCode, String errorMsg);
}
