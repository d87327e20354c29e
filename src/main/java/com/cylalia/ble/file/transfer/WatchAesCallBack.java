/*
 * Waits for the watch AES reply and then starts the transfer; the failure and success callbacks do
 * nothing.
 */
package com.cylalia.ble.file.transfer;

import com.cylalia.ble.BLEManager;
import com.cylalia.ble.callback.AppControlDeviceCallBack;
import com.cylalia.ble.logs.LogTool;
import com.cylalia.ble.protocol.model.WatchAES;

/**
 * 类说明: 秘钥加密回调
 */

class WatchAesCallBack implements AppControlDeviceCallBack.ICallBack {

    final FileTransferManager manager;

    WatchAesCallBack(FileTransferManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailed(AppControlDeviceCallBack.AppControlType type) {

    }

    @Override
    public void onSuccess(AppControlDeviceCallBack.AppControlType type) {

    }

    @Override
    public void onWatchAES(WatchAES watchAES) {
        // Removes manager.aesCallBack from BLEManager, then sets aesReady before calling
        // startTransfer, so the manager sees the AES step as done when the transfer begins.
        // watchAES.operate is only logged.
        BLEManager.unregisterAppControlDeviceCallBack(manager.aesCallBack);
        manager.aesReady = true;
        LogTool.d(FileTransferLog.TAG, "onWatchAES watchAES.operate = " + watchAES.operate);
        manager.startTransfer();
    }
}
