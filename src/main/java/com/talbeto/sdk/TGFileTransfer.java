package com.talbeto.sdk;

import java.io.File;

/**
 * File transfer to the watch, one file at a time, after the total size is announced.
 */
public interface TGFileTransfer {

    void addOnProgressListener(OnProgressListener listener);

    void setTotalFileSize(long size, TGCallback<Void> callback);

    void transfer(File file, String fileName, int fileType);

    void abortTransfer();

    /** Progress of the file at index, completion or the error of a transfer. */
    interface OnProgressListener {

        void onProgress(int index, int progress, int totalProgress);

        void onCompleted();

        void onError(Throwable error);
    }
}
