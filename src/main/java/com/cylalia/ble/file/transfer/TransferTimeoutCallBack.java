/*
 * Handles timer expiry according to manager.step. Each speed set or check step stops the timer and
 * retries that same step, while a timeout during TRANSFER_FILE stops the timer and fails the
 * transfer.
 */
package com.cylalia.ble.file.transfer;

/**
 * 类说明: 计时定时器回调
 */

class TransferTimeoutCallBack implements TransferTimer.TimeoutListener {

    final FileTransferManager manager;

    TransferTimeoutCallBack(FileTransferManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTimeout() {
        // For any other step, no branch matches, and the timer is left as it is.
        if (manager.step == FileTransferManager.TransferStep.SET_FAST_SPEED) {
            manager.stopTimer();
            manager.setFastSpeed();
        } else if (manager.step == FileTransferManager.TransferStep.CHECK_FAST_SPEED_STATE) {
            manager.stopTimer();
            manager.checkFastSpeedState();
        } else if (manager.step == FileTransferManager.TransferStep.TRANSFER_FILE) {
            manager.stopTimer();
            manager.onTransferFailed("trans file time out.");
        } else if (manager.step == FileTransferManager.TransferStep.SET_SLOW_SPEED) {
            manager.stopTimer();
            manager.setSlowSpeed();
        } else if (manager.step == FileTransferManager.TransferStep.CHECK_SLOW_SPEED_STATE) {
            manager.stopTimer();
            manager.checkSlowSpeedState();
        }
    }
}
