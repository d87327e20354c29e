/*
 * Bridges file-transfer events for a watch-face file to WatchPlateSetter; on success it reads the
 * setter's config to choose between ending a transfer-only run and applying the plate.
 */
package com.cylalia.ble.watch;

import com.cylalia.ble.file.transfer.IFileTransferListener;

class PlateTransferListener implements IFileTransferListener{
    final WatchPlateSetter owner;

    PlateTransferListener(WatchPlateSetter owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(int i) {
        owner.onPlateTransferProgress(i);
    }

    @Override
    public void onSuccess() {
        // With no config there is no run to continue, so a success is dropped.
        if (owner.config==null)
            return;

        if (owner.config.isOnlyTranslateWatchFile){//仅仅转译的情况下，使用设定的APP端来进行来完成整个的流程
            owner.finishTransferOnly();
        }else {//需要设置的情况下通知到手表端
            owner.applyPlate();
        }
    }

    @Override
    public void onFailed(String s) {
        owner.onPlateTransferFailed(s);
    }
}
