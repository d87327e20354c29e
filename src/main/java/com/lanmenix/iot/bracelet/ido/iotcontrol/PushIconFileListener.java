/*
 * Ends a BLE icon-file transfer: on success or failure it logs the result, deletes the local icon
 * file and then reports to the stored callback through IdoIoTControlHelper. Progress and start
 * events are ignored.
 */
package com.lanmenix.iot.bracelet.ido.iotcontrol;

import com.lanmenix.iot.common.IPushCallback;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.FileUtil;
import com.cylalia.ble.file.transfer.IFileTransferListener;

class PushIconFileListener implements IFileTransferListener {
    /**
     * Must be set before the transfer starts; a null callback is tolerated because the helper
     * skips it.
     */
    IPushCallback callback;
    String iconPath;

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSuccess() {
        LogUtil.debugAndSave("pushIoTDeviceIconFile " + iconPath + " success!!! ", LogPath.syncDir);
        // The temporary icon file is removed whatever the outcome, so a retry needs the file
        // written again.
        FileUtil.deleteFile(iconPath);
        // Success carries an empty string as its result.
        IdoIoTControlHelper.callSuccess(callback, "");
    }

    @Override
    public void onFailed(String msg) {
        LogUtil.debugAndSave("pushIoTDeviceIconFile " + iconPath + " failed " + msg, LogPath.syncDir);
        FileUtil.deleteFile(iconPath);
        // Failure forwards the transfer's message as the error result.
        IdoIoTControlHelper.callFailed(callback, msg);
    }
}
