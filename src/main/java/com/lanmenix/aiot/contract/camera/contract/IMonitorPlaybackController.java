package com.lanmenix.aiot.contract.camera.contract;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.camera.info.CameraResponseInfo;
import com.lanmenix.aiot.contract.camera.info.playback.PlaybackDayInfo;
import com.lanmenix.aiot.contract.camera.info.playback.PlaybackTimePieceInfo;

/**
 * 设备回放接口定义
 *
 *
 */
public interface IMonitorPlaybackController {
    /**
     * Empty marker annotation for playback speed values; no method in this interface takes a
     * speed.
     */
    @interface PlaySpeed {}

    /**
     * 查询回放日期
     *
     * @param year 年
     * @param month 月
     * @param resultListener 查询完成后回调结果
     */
    void queryPlaybackDays(int year, int month, Consumer<CameraResponseInfo<PlaybackDayInfo>> resultListener);

    /**
     * 查询回放事件时间片
     *
     * @param year 年
     * @param month 月
     * @param day 日
     * @param resultListener 查询完成后回调结果
     */
    void queryTimePieces(int year, int month, int day, Consumer<CameraResponseInfo<PlaybackTimePieceInfo>> resultListener);

    /**
     * 设置播放视频进度
     *
     * @param seekTime 当前时间
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param onSuccess 成功回调
     * @param onFail 失败回调
     */
    void seekPlayback(long seekTime, long startTime, long endTime, Consumer<CameraResponseInfo<Void>> onSuccess, Consumer<CameraResponseInfo<Void>> onFail);

    /**
     * 设置播放静音
     *
     * @param mute 是否被静音
     * @param listener 成功或者失败回调
     */
    void setPlaybackMute(boolean mute, Consumer<CameraResponseInfo<Boolean>> listener);

    /**
     * 暂停播放
     */
    void pausePlayback();

    /**
     * 恢复播放 由暂停状态 转为 播放
     */
    void resumePlayback();

    /**
     * 停止播放
     *
     * @param resultListener 停止成功或者失败的回调监听
     */
    void stopPlayback(Consumer<CameraResponseInfo<Void>> resultListener);

    /**
     * 释放回放资源
     */
    void releasePlayback();

    /**
     * 刷新 请求 request 所有的参数 重新开始 执行回放
     */
    void refreshPlayback();

    /**
     * 获取播放状态
     */
    int getPlaybackState();

    /**
     * 设置播放状态
     *
     * @param playbackState 播放状态
     */
    void setPlaybackState(int playbackState);

    /**
     * 下载回放录像
     *
     * @param year 要回放的年
     * @param month 要回放的月
     * @param folderPath 下载文件夹地址
     * @param fileName 回放文件的文件名
     * @param onStart 开始回放回调
     * @param onProgress 进度回调
     * @param onFinish 回放完成回调
     */
    void downloadRecord(int year, int month, String folderPath, String fileName,
                        Consumer<CameraResponseInfo<Void>> onStart,
                        Consumer<Integer> onProgress,
                        Consumer<CameraResponseInfo<Void>> onFinish);
}
