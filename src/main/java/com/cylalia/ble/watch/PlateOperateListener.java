/*
 * Routes watch-face operation callbacks to WatchPlateSetter. Apply results and file-list replies
 * are dropped unless the setter holds a config that asks for the plate to be set on the watch.
 * Screen info is forwarded in every case.
 */
package com.cylalia.ble.watch;

import com.cylalia.ble.watch.callback.WatchPlateCallBack;
import com.cylalia.ble.watch.model.DialPlateParam;
import com.cylalia.ble.watch.model.WatchPlateFileInfo;
import com.cylalia.ble.watch.model.WatchPlateScreenInfo;

class PlateOperateListener implements WatchPlateCallBack.IOperateCallBack{
    final WatchPlateSetter owner;

    PlateOperateListener(WatchPlateSetter owner) {
        this.owner = owner;
    }

    @Override
    public void onDeletePlate(boolean b) {

    }

    @Override
    public void onSetPlate(boolean isSuc, int errCode) {
        // Returns early when no config is active or the run only transfers the file, because in
        // that mode PlateTransferListener never calls applyPlate.
        if (owner.config==null||owner.config.isOnlyTranslateWatchFile)
            return;

        owner.onPlateApplyFinished(isSuc);
    }

    @Override
    public void onGetCurrentPlate(String perviewFilePath) {

    }

    @Override
    public void onGetPlateFileInfo(WatchPlateFileInfo watchPlateFileInfo) {
        if (owner.config==null||owner.config.isOnlyTranslateWatchFile)
            return;

        // Only the file name list from the reply is passed on.
        owner.onPlateFileListReceived(watchPlateFileInfo.fileNameList);
    }

    @Override
    public void onGetScreenInfo(WatchPlateScreenInfo watchPlateScreenInfo) {
        owner.onScreenInfo(watchPlateScreenInfo);
    }

    @Override
    public void onGetDialPlateParam(DialPlateParam dialPlateParam) {

    }
}
