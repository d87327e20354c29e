package com.lanmenix.iot.common.http;

/** Implemented beside StringDownloadCallback by callers that want download progress in percent. */
public interface ProgressCallback {
    void onProgress(int progress);
}
