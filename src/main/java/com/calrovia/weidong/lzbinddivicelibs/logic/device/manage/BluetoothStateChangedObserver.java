package com.calrovia.weidong.lzbinddivicelibs.logic.device.manage;

/**
 * Receives Bluetooth on/off changes as a plain int state value.
 */
public interface BluetoothStateChangedObserver {
    /**
     * 蓝牙开 关 状态 监听
     * @param state 蓝牙状态
     */
    void onBlueStateChanged(int state);
}
