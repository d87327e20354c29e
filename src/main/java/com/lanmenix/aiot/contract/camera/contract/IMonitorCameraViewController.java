/*
 * Camera video view controller. initView takes the context, access protocol and config data,
 * getView returns the video View, and the same object hands out the play, playback and direction
 * sub-controllers. Snapshots and recordings go to a folder and file name the caller gives;
 * snapshot reports an Integer and a String to its listener. pause, play and destroy drive the
 * view's lifecycle.
 */
package com.lanmenix.aiot.contract.camera.contract;

import android.content.Context;
import android.view.View;

import com.lanmenix.aiot.contract.camera.callback.Consumer2;
import com.lanmenix.aiot.contract.camera.callback.ICameraCallListener;
import com.lanmenix.aiot.contract.camera.callback.ICameraMuteListener;
import com.lanmenix.aiot.contract.camera.callback.ICameraRecordListener;

public interface IMonitorCameraViewController {
    /**
     * 初始化时所需的配置
     */
    void initView(Context context, int accessProtocol, String configData);

    /**
     * 获取视频View
     */
    View getView();

    /**
     * 截屏 Bitmap
     *
     * @param resultListener 截屏成功的回调
     */
    void snapshot(Context context, String folderPath, String fileName, Consumer2<Integer, String> resultListener);

    /**
     * 设置通话监听器
     */
    void setCallListener(ICameraCallListener callListener);

    /**
     * 设置静音监听器
     */
    void setMuteListener(ICameraMuteListener muteListener);

    /**
     * 设置录制监听器
     */
    void setRecordListener(ICameraRecordListener recordListener);

    /**
     * 启动录像
     *
     * @param folderPath 文件存储根目录
     * @param fileName 文件名字
     */
    void startRecord(String folderPath, String fileName, Context context);

    /**
     * 停止录像
     */
    void stopRecord();

    /**
     * 设置是否静音
     */
    void setMute(boolean isMute);

    /**
     * 设置视频是否可见
     */
    void setVisible(boolean isVisible);

    /**
     * Play 控制器
     */
    IMonitorCameraPlayController getPlayController();

    /**
     * 回放控制器
     */
    IMonitorPlaybackController getPlaybackController();

    /**
     * 云台/镜头 方向控制器
     */
    IMonitorCameraDirectionController getDirectionController();

    /**
     * 暂停
     */
    void pause();

    /**
     * 播放
     */
    void play();

    /**
     * 销毁
     */
    void destroy();

    /**
     * Unlike snapshot, it takes no context, folder, file name or listener and returns nothing.
     */
    void takeSnapshot();

    /**
     * A single call with no arguments, in place of the startRecord and stopRecord pair with
     * explicit paths.
     */
    void toggleRecord();
}
