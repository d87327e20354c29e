package com.lanmenix.aiot.contract.camera.callback;

/**
 * 设置视频清晰度回调
 */
public interface ICameraClarityListener {
    /**
     * 当清晰度变化时将回调此方法
     */
    void onClarityChanged(boolean isOpen);
}
