/*
 * A Runnable that calls checkSlowSpeedState on its FileTransferManager each time it runs.
 */
package com.cylalia.ble.file.transfer;

/**
 * 类说明: 修改或检测速度任务
 */

class SlowSpeedCheckTask implements Runnable {

    final FileTransferManager manager;

    SlowSpeedCheckTask(FileTransferManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.checkSlowSpeedState();
    }
}
