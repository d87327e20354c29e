package com.rm.base.image;

/**
 * 加载图片监听
 */
public interface OnLoadImageListener {

    /**
     * 加载开始
     */
    void onStart();

    /**
     * 加载中
     *
     * @param current
     * @param total
     */
    void onProgress(int current, int total);
}
