package com.calrovia.device.watchfacetool;

/**
 * 表盘生成回调
 */
public interface WatchFaceCallback {
    /**
     * 表盘生成成功
     *
     * @param binPath 生成的表盘bin文件路径
     */
    void onWatchFaceProductSuccess(String binPath);

    /**
     * 表盘生成失败
     *
     * @param msg 提示信息
     */
    void onWatchFaceProductFail(String msg);
}
