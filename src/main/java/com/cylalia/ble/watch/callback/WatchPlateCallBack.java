package com.cylalia.ble.watch.callback;

import com.cylalia.ble.watch.model.DialPlateParam;
import com.cylalia.ble.watch.model.WatchPlateFileInfo;
import com.cylalia.ble.watch.model.WatchPlateScreenInfo;

/**
 * Watch-face replies of the band: its face parameters, screen, current face, face files, and the
 * results of deleting and setting a face.
 */
public class WatchPlateCallBack {

    public interface IOperateCallBack {
        void onGetDialPlateParam(DialPlateParam dialPlateParam);

        void onGetScreenInfo(WatchPlateScreenInfo screenInfo);

        void onGetCurrentPlate(String plateName);

        void onGetPlateFileInfo(WatchPlateFileInfo watchPlateFileInfo);

        void onDeletePlate(boolean result);

        void onSetPlate(boolean success, int type);
    }

    /** Told how a face set with WatchPlateSetConfig goes; nothing in the tree calls or implements a member yet. */
    public interface IAutoSetPlateCallBack {
    }
}
