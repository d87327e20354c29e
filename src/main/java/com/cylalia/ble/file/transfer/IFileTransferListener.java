/*
 * Receives transfer events; SuccessNotifyTask sends progress 100 just before onSuccess.
 */
package com.cylalia.ble.file.transfer;

/**
 * 类说明: 进度回调
 */

public interface IFileTransferListener {

    void onStart();

    void onProgress(final int progress);

    void onSuccess();

    void onFailed(String msg);
}
