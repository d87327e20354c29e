package com.lanmenix.iot.common;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.model.health.SportInfoForDevice;

/**
 * Only the two push methods must be implemented; the sport state hooks default to no-ops.
 */
public interface ISportDeviceDelegate<D extends Device> extends IHealthDeviceDelegate<D> {

    default void onSportStateChanged(D device, boolean pause) {
    }

    default void onSportModeChanged(D device, boolean inSport) {

    }

    /**
     * push sport info to device
     *
     * @param sportInfo sport info to push
     * @param callback  pushcallback
     */
    void pushSportInfo(D device, SportInfoForDevice sportInfo, IPushCallback callback);

    /**
     * Pushes sport data and reports the sync or upload outcome through the second callback.
     */
    void pushSportDataWithSync(D device, IPushCallback callback, ISyncDataCallback sportUploadCallback);
}
