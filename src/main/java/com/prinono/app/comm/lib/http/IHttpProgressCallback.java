package com.prinono.app.comm.lib.http;

/**
 * 网络请求回调接口
 */

public interface IHttpProgressCallback {
    /**
     * 进度
     *
     * @param progress 进度
     */
    void onProgress(int progress);

    /**
     * 请求失败
     *
     * @param e 异常类
     */
    void onError(HttpException e);

    /**
     * The size is a long, so values beyond the int range of onProgress still fit.
     */
    void onDownloadFileSize(long size);
}
