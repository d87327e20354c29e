/*
 * A Runnable that calls checkFastSpeedState on its FileTransferManager each time it runs.
 */
package com.cylalia.ble.file.transfer;

/**
 * 类说明: 检测快速传输模式状态任务
 */

class FastSpeedCheckTask implements Runnable {

    final FileTransferManager manager;

    FastSpeedCheckTask(FileTransferManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.checkFastSpeedState();
    }
}
