package com.ralvalia.watch.adapter.device;

import com.ralvalia.ble.common.device.IResultCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.watch.adapter.model.entity.DeviceDataSet;

import java.util.List;

/**
 * Progress and result of fetching the watch's data sets: the raw bytes of each set and its parsed
 * form; the receiver answers through the IResultCallback once it has stored them.
 */
public interface OnDeviceDataFetchListener {
    void onStart(int total);

    void onProgress(float progress, int total, int current);

    void onSuccess(List<byte[]> rawData, List<DeviceDataSet> deviceDataSets, IResultCallback callback);

    void onFailure(BleError error);
}
