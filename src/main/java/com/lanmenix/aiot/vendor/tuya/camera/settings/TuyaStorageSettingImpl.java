/*
 * Serves storage settings from Tuya data points and runs an asynchronous status check built on two
 * data-point listeners registered in the constructor. checkStorageStatus queues the caller's
 * consumer, then either publishes true to "111" or, when capacity point "110" equals 4, schedules
 * a null publish to "117" one second later. Replies on "111" and "117" either notify every queued
 * consumer or schedule another delayed publish, repeating until "117" reports 100 or null or "111"
 * reports false. formatStorage detaches both listeners and drops the queued consumers.
 */
package com.lanmenix.aiot.vendor.tuya.camera.settings;

import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.lanmenix.aiot.contract.camera.callback.IResultCallback;
import com.lanmenix.aiot.contract.camera.contract.setting.IStorageSettingModel;
import com.lanmenix.aiot.vendor.tuya.camera.util.TuyaUtils;
import com.lanmenix.aiot.vendor.tuya.common.utils.TuyaDeviceHelper;
import com.lanmenix.iot.common.utils.ThreadUtil;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashSet;
import java.util.Set;

public class TuyaStorageSettingImpl implements IStorageSettingModel {
    /**
     * Consumers waiting for a status result; the HashSet keeps one entry per consumer instance,
     * and only formatStorage empties it.
     */
    private final Set<Consumer<Boolean>> listeners = new HashSet<>();
    private final DeviceBean deviceBean;

    public TuyaStorageSettingImpl(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
        // Listeners are attached here, before any check can be sent, so each instance listens on
        // "111" and "117" until formatStorage removes them.
        registerStatusListener();
        registerFlagListener();
    }

    @Override
    public String getStoragePath() {
        return TuyaDeviceHelper.getDpValueById(deviceBean.getDevId(), "109", "");
    }

    @Override
    public void ejectStorage() {
        ITuyaDevice iTuyaDevice = TuyaDeviceHelper.getTuyaDeviceById(deviceBean.getDevId());
        if (iTuyaDevice != null) {
            // Requests data point "109" with a null callback, only when the SDK knows the device;
            // nothing is reported back.
            iTuyaDevice.getDp("109", null);
        }
    }

    @Override
    public boolean isStorageFull() {
        return TuyaUtils.getDpValue(deviceBean, "150", false);
    }

    @Override
    public int getStorageUsage() {
        String usage = TuyaUtils.getDpValue(deviceBean, "151", "");
        // Empty or non-numeric usage yields 0, e.g. "42" gives 42 and "abc" gives 0.
        if (!TextUtils.isEmpty(usage)) {
            try {
                return Integer.parseInt(usage);
            } catch (Exception ignore) {
            }
        }
        return 0;
    }

    @Override
    public void checkStorageStatus(Consumer<Boolean> callback) {
        if (isStorageFull2()) {
            listeners.add(callback);
            scheduleRefreshTask();
        } else {
            listeners.add(callback);
            TuyaUtils.publishDpValue(deviceBean.getDevId(), "111", true);
        }
    }

    private void scheduleRefreshTask() {
        // Posts resetStorageFlag to the main thread after 1000 ms; each call queues its own
        // delayed task.
        ThreadUtil.runOnMainThreadDelayed(this::resetStorageFlag, 1000);
    }

    private void resetStorageFlag() {
        TuyaUtils.publishDpValue(deviceBean.getDevId(), "117", null);
    }

    @Override
    public void setLoopRecording(boolean enabled, IResultCallback callback) {
        TuyaUtils.publishDp(deviceBean, "150", enabled, callback);
    }

    @Override
    public void setRecordMode(int mode, IResultCallback callback) {
        TuyaUtils.publishDp(deviceBean, "151", String.valueOf(mode), callback);
    }

    @Override
    public int getStorageCapacity() {
        return TuyaUtils.getDpValue(deviceBean, "110", -1);
    }

    @Override
    public void formatStorage() {
        TuyaUtils.removeDpListener(deviceBean.getDevId(), "111");
        TuyaUtils.removeDpListener(deviceBean.getDevId(), "117");
        listeners.clear();
    }

    private void registerStatusListener() {
        TuyaUtils.addDpListenerById(deviceBean.getDevId(), "111", this::notifyListeners);
    }

    private void notifyListeners(Boolean working) {
        // A null or false value on "111" ends the wait with false for every queued consumer; true
        // schedules the delayed publish to "117".
        if (working != null && working) {
            scheduleRefreshTask();
        } else {
            TuyaUtils.dispatchToConsumers(listeners, false);
        }
    }

    private void registerFlagListener() {
        TuyaUtils.addDpListenerById(deviceBean.getDevId(), "117", this::handleStorageFlag);
    }

    private void handleStorageFlag(Object flag) {
        if (flag == null) {
            TuyaUtils.dispatchToConsumers(listeners, false);
            return;
        }

        // The flag must be a Double, or the cast throws ClassCastException; e.g. 100.0 delivers
        // true to all consumers, while 37.0 schedules another publish one second later.
        if (((Double) flag).intValue() == 100) {
            TuyaUtils.dispatchToConsumers(listeners, true);
        } else {
            scheduleRefreshTask();
        }
    }

    private boolean isStorageFull2() {
        // Compares the capacity data point with 4; the -1 fallback from getStorageCapacity never
        // matches.
        return getStorageCapacity() == 4;
    }
}
