package com.calrovia.weidong.lzbinddivicelibs.logic.device.manage;

/**
 * 同步绑定设备的监听
 * */
public interface SyncDeviceObserver {

    /**
     * 同步绑定设备成功
     * */
    void syncDeviceSucceed();
}
