package com.lanmenix.iot.headset.contract.callback;

/**
 * 命令发送结果接口回调
 */
public interface ICommandCallback {
    /**
     * 发送成功
     */
    void onSuccess();

    /**
     * 发送结果
     */
    void onResult(int code);
}
