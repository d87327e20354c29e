/*
 * Per-device control operations for an air conditioner. Plain getters return the current lock
 * state, temperature, fan speed and mode values right away. Setters, sync and queries report back
 * through callbacks. Statistics come back as lists of RlStatisticsBean name/value pairs.
 */
package com.lanmenix.aiot.contract.accontroller;

import com.lanmenix.aiot.contract.accontroller.bean.RlStatisticsBean;
import com.lanmenix.aiot.contract.accontroller.callback.IRlResultCallback;
import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;

import java.util.List;

public interface IAirconControlManager {

    boolean isFeatureSupported(Device device);

    boolean isLocked(Device device);

    float getTemperature(Device device);

    int getFanSpeed(Device device);

    int getCurrentMode(Device device);

    int getWindMode(Device device);

    int getSwingMode(Device device);

    void setPower(Device device, boolean isOnline, IResultCallback callback);

    void setMode(Device device, int mode, IResultCallback callback);

    void syncState(Device device, IResultCallback callback);

    /**
     * The caller supplies a pulse string, and the resulting key string arrives through the
     * callback.
     */
    void fetchRemoteKey(Device device, String pulse, IRlResultCallback<String> callback);

    void queryStatistics(Device device, String type, String time, IRlResultCallback<List<RlStatisticsBean>> callback);

    /**
     * Unlike queryStatistics, this takes only a dtype string and no type or time.
     */
    void queryStatisticsList(Device device, String dtype, IRlResultCallback<List<RlStatisticsBean>> callback);

    void queryStatisticsRange(Device device, String type, String dtype, IRlResultCallback<List<RlStatisticsBean>> callback);
}
