/*
 * Listener for air purifier status changes (power, mode, filter life, speed, lock and switch
 * values), plus connect and disconnect events; it is registered per Device through
 * IAirPurifierContract.
 */
package com.lanmenix.aiot.contract.airpurifier.callback;

/**
 * 空气净化器dpcode监听回调
 */
public interface IAirPurifierDevStatusListener {

    /**
     * 设备状态变化
     */
    void onPowerChanged(boolean powerOn);

    /**
     * 设备工作模式变化
     */
    void onModeChanged(int mode);

    /**
     * 滤网生命周期变化
     */
    void onFilterChanged(int filterLife);

    /**
     * 设备风速变化
     */
    void onSpeedChanged(int speed);

    /**
     * 设备锁定状态变化
     */
    void onLockChanged(boolean isLocked);

    /**
     * 设备上线回调
     */
    void onConnected();

    /**
     * 设备下线
     */
    void onDisconnected();

    void onSwitchChanged(boolean isOpen);
}
