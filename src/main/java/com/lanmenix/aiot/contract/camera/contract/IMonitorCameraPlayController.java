/*
 * Live playback control for a camera stream. Start, stop, clarity, frame-rate and bitrate requests
 * report through a Consumer passed with each call. setStopResultListener and setPlayResultListener
 * register listeners that receive a Boolean and an Integer. Playing, recording and mute state are
 * read directly, and the controller is not to be used after release.
 */
package com.lanmenix.aiot.contract.camera.contract;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.camera.callback.Consumer2;
import com.lanmenix.aiot.contract.camera.callback.ICameraClarityListener;
import com.lanmenix.aiot.contract.camera.callback.IConnStatusListener;

/**
 * setClarity takes no listener; setClarityWithResult is the variant that reports whether the
 * change worked.
 */
public interface IMonitorCameraPlayController {

    /**
     * 开始播放
     */
    void startPlay(Consumer<Boolean> playResultListener);

    /**
     * 停止播放
     */
    void stopPlay(Consumer<Boolean> playResultListener);

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    /**
     * 是否在录制视频
     */
    boolean isRecording();

    /**
     * 是否已经静音
     */
    boolean isMuted();

    /**
     * 恢复准备播放
     */
    void resume();

    /**
     * 设置播放清晰度
     */
    void setClarity(int clarity);

    /**
     * 设置播放清晰度
     */
    void setClarityWithResult(int clarity, Consumer<Boolean> resultListener);

    /**
     * 设置播放清晰度监听器
     */
    void setClarityListener(ICameraClarityListener listener);

    /**
     * 设置连接状态监听器
     */
    void setConnStatusListener(IConnStatusListener listener);

    /**
     * 设置静音
     */
    void setMute(boolean mute);

    /**
     * 停止播放回调
     */
    void setStopResultListener(Consumer2<Boolean, Integer> resultListener);

    /**
     * 开始播放结果回调
     */
    void setPlayResultListener(Consumer2<Boolean, Integer> resultListener);

    /**
     * 释放播放资源，请不要继续使用
     */
    void release();

    /**
     * 获取当前音视频帧率
     */
    void getFrameRate(Consumer<Double> resultListener);

    /**
     * 获取当前的网络传输码率
     */
    void getBitrate(Consumer<Long> resultListener);


}
