/*
 * Entry point for air purifier devices. For each Device it gives a control manager and a timer
 * manager, online state as an Observable stream or a one-off boolean, and adding and removing of
 * status listeners. Both listener methods take the same Device and listener pair.
 */
package com.lanmenix.aiot.contract.airpurifier;

import com.lanmenix.aiot.contract.airpurifier.callback.IAirPurifierDevStatusListener;
import com.lanmenix.aiot.contract.common.IAIotCommonManager;
import com.lanmenix.iot.common.devices.Device;

import io.reactivex.Observable;

public interface IAirPurifierContract extends IAIotCommonManager {

    IAirPurifierControlManager getControlManager(Device rmDevice);

    /** 定时器控制，根据rmDevice再分发 */
    IAirPurifierTimerManager getTimerManager3(Device rmDevice);

    /**
     * 监听设备连接状态
     */
    Observable<Boolean> observeOnlineState(Device rmDevice);

    /**
     * 获取设备连接状态
     */
    boolean isOnline(Device rmDevice);

    void removeDevStatusListener(Device rmDevice, IAirPurifierDevStatusListener listener);

    void addDevStatusListener(Device rmDevice, IAirPurifierDevStatusListener listener);

    void refreshStatus(Device rmDevice);
}
