package com.prinono.app.comm.lib.http;

/**
 * 网络请求回调接口
 */

public interface IHttpDownloadCallback<T> extends IHttpCallback<T> {
    /**
     * 进度
     *
     * @param progress 进度
     */
    void onProgress(int progress);
}
