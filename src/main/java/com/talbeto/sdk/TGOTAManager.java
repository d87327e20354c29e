package com.talbeto.sdk;

/**
 * Firmware update of the watch from a file.
 */
public interface TGOTAManager {

    void setCallback(OTACallback callback);

    void start(String filePath, boolean isForceOta);

    /** Progress stage, completion or the error of an update. */
    interface OTACallback {

        void onProgress(int stage);

        void onCompleted();

        void onError(Throwable throwable);
    }
}
