package com.lanmenix.iot.common.http;

/** Progress and end of a file download of BaseApi.enqueueDownload. */
public interface DownloadListener {
    void onProgress(int percent, long currentBytes, long totalBytes);

    void onComplete();

    void onFailed();

    void onError(AGException e);
}
