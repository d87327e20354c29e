/*
 * Implements the watch-face operation callback with every handler empty, so a subclass overrides
 * only the replies it needs. Queries deliver a parsed model or the current face name, while delete
 * and set report a result flag, with set also passing an int type. None of it is stored here.
 */
package com.lanmenix.iot.bracelet.ido.callback;

import com.cylalia.ble.watch.callback.WatchPlateCallBack;
import com.cylalia.ble.watch.model.DialPlateParam;
import com.cylalia.ble.watch.model.WatchPlateFileInfo;
import com.cylalia.ble.watch.model.WatchPlateScreenInfo;

public class IdoWatchPlateCallBack implements WatchPlateCallBack.IOperateCallBack {
    @Override
    public void onGetDialPlateParam(DialPlateParam dialPlateParam) {

    }

    @Override
    public void onGetScreenInfo(WatchPlateScreenInfo screenInfo) {

    }

    @Override
    public void onGetCurrentPlate(String plateName) {

    }

    @Override
    public void onGetPlateFileInfo(WatchPlateFileInfo watchPlateFileInfo) {

    }

    @Override
    public void onDeletePlate(boolean result) {

    }

    @Override
    public void onSetPlate(boolean success, int type) {

    }
}
