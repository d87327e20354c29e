package com.rm.base.image;

import android.graphics.Bitmap;

/**
 * 加载bitmap监听
 */
public interface OnLoadBitmapListener {

    /**
     * 加载开始
     */
    void onStart();

    /**
     * 加载成功
     */
    void onSuccess(Bitmap bitmap);
}
