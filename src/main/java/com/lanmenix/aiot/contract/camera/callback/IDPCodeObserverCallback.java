package com.lanmenix.aiot.contract.camera.callback;

/**
 * DpCode 监听回调
 * 用于观测变化，可基于此类信息进行重绘
 */
public interface IDPCodeObserverCallback<T> {

    /**
     * 状态码变化回调
     *
     * @param mode 模式类型
     * @param data 数据
     */
    void onDpCodeChanged(String mode, T data);
}
