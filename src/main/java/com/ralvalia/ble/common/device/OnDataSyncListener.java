package com.ralvalia.ble.common.device;

import com.ralvalia.ble.connector.error.BleError;

/**
 * Progress and result of a data sync from the watch; the result's receiver answers through the
 * IResultCallback once it has stored the data.
 */
public interface OnDataSyncListener<T> {
    void onStart(int total);

    void onProgress(float progress, int total, int current);

    void onSuccess(T data, IResultCallback callback);

    void onFailure(BleError error);
}
