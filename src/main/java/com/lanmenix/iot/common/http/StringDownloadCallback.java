package com.lanmenix.iot.common.http;

/** End of AngleFitSdk.downloadToPath: the written file's path, or the failure. */
public interface StringDownloadCallback<T> {
    void onSuccess(T t);

    void onFailure(HttpException e);
}
