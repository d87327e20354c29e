package com.lanmenix.aiot.contract.camera.contract;

import androidx.core.util.Consumer;

/**
 * 旋转视频等资源
 */
public interface IMonitorCameraDirectionController {
    /**
     * 启动视频旋转
     */
    void startMove(int direction);

    /**
     * 终止视频旋转
     */
    void stopMove();

    /**
     * 设置旋转结果返回回调
     */
    void setDirectionListener(Consumer<Integer> direction);

    /**
     * Removes a callback added by setDirectionListener.
     */
    void removeDirectionListener(Consumer<Integer> direction);

    /**
     * Empty marker annotation for direction values; it has no members.
     */
    @interface CameraDirection {
    }
}
