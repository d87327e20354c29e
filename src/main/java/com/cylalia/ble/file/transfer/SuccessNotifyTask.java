/*
 * A Runnable that delivers a one-time success to the transfer listener.
 */
package com.cylalia.ble.file.transfer;

import com.cylalia.ble.logs.LogTool;

/**
 * 类说明: 传输成功任务
 */

class SuccessNotifyTask implements Runnable {

    final FileTransferManager manager;

    SuccessNotifyTask(FileTransferManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (manager.listener == null) {
            return;
        }

        if (manager.finished) {
            return;
        }

        LogTool.d(FileTransferLog.TAG, "notify success!");
        manager.listener.onProgress(100);
        manager.listener.onSuccess();
        // Clearing the listener makes any later run return early, so onProgress(100) and onSuccess
        // fire at most once per listener. A set finished flag also suppresses them.
        manager.listener = null;
    }
}
