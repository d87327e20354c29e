/*
 * Relays events from the GPS file transfer into FileTransferManager. Every event is dropped while
 * manager.running is false. Otherwise the manager's timer, when it exists, is reset before the
 * matching manager handler runs, so each progress, finish or failure report counts as activity for
 * the current step.
 */
package com.cylalia.ble.file.transfer;

import com.cylalia.ble.gps.callback.GpsCallBack;
import com.cylalia.ble.logs.LogTool;

/**
 * 类说明: 传输文件的进度回调
 */

class AgpsProgressCallBack implements GpsCallBack.ITranAgpsFileCallBack {

    final FileTransferManager manager;

    AgpsProgressCallBack(FileTransferManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFailed(int failReturnCode) {
        if (!manager.running) {
            LogTool.i(FileTransferLog.TAG, "invalid tranAgpsFileCallBack.onFailed");
            return;
        }
        if (manager.timer != null) {
            manager.timer.reset();
        }
        manager.onTransferFailed("transfer progress return code = " + failReturnCode);
    }

    /**
     * This two-argument failure goes to onTransferError, and its message includes the extra value.
     * The one-argument form goes to onTransferFailed instead. Unlike the other methods, this one
     * drops a stale event without logging.
     */
    @Override
    public void onFailed(int failReturnCode, Object value) {
        if (!manager.running) {
            return;
        }
        if (manager.timer != null) {
            manager.timer.reset();
        }
        manager.onTransferError("transfer progress return code = " + failReturnCode + ",value = " + value);
    }

    @Override
    public void onFinish() {
        if (!manager.running) {
            LogTool.i(FileTransferLog.TAG, "invalid tranAgpsFileCallBack.onFinish");
            return;
        }
        if (manager.timer != null) {
            manager.timer.reset();
        }
        manager.onTransferFinished();
    }

    @Override
    public void onProgress(int progress) {
        if (!manager.running) {
            LogTool.i(FileTransferLog.TAG, "invalid tranAgpsFileCallBack.onProgress");
            return;
        }
        if (manager.timer != null) {
            manager.timer.reset();
        }
        manager.onTransferProgress(progress);
    }
}
