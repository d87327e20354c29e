/*
 * Tracks whether a transfer of one type is in progress for a device, with a deadline after which
 * the busy flag lapses on its own. Callers set the type, the flag and the start and end times.
 * checkTransing reports busy only while the flag is set and the current time has not passed
 * transEndTime, and it clears the flag otherwise.
 */
package com.lanmenix.iot.bracelet.contract.device;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogTag;
import com.lanmenix.iot.common.log.Logger;

public class DeviceTranseState {

    private Device device;
    private TransType transType;
    private boolean transing;
    private long transStartTime;
    private long transEndTime;

    /**
     * 设置设备对象
     */
    public void setDevice(Device device) {
        this.device = device;
    }

    /**
     * 获取传输类型
     */
    public TransType getTransType() {
        return transType;
    }

    /**
     * 设置传输类型
     */
    public void setTransType(TransType transType) {
        this.transType = transType;
    }

    /**
     * 获取传输状态
     */
    public boolean checkTransing() {
        // The comparison is inclusive: with transEndTime 1000, a check at 1000 ms still reports
        // busy and a check at 1001 clears the flag. An end time that was never set stays 0, so
        // every check returns false.
        if (System.currentTimeMillis() <= getTransEndTime() && transing) {
            Logger.d(System.currentTimeMillis()+","+getTransEndTime()+"transfer"+transType, LogTag.TRANSFER);
            return transing;
        }
        //超出结束时间或未在传输时释放
        Logger.e("isTransing"+transType, LogTag.TRANSFER);
        // Clearing the flag makes the expiry stick. Later checks return false even if transEndTime
        // is moved forward, until setTransing(true) is called again.
        setTransing(false);
        return false;
    }

    /**
     * 设置传输状态
     */
    public void setTransing(boolean transing) {
        this.transing = transing;
    }

    /**
     * 设置传输开始时间
     */
    public void setTransStartTime(long transStartTime) {
        this.transStartTime = transStartTime;
    }

    /**
     * 获取结束传输时间
     */
    public long getTransEndTime() {
        return transEndTime;
    }

    /**
     * 设置结束传输时间
     */
    public void setTransEndTime(long transEndTime) {
        this.transEndTime = transEndTime;
    }

    @Override
    public String toString() {
        return "DeviceTranseState{" +
                "device=" + device +
                ", transType=" + transType +
                ", isTransing=" + transing +
                ", transStartTime=" + transStartTime +
                ", transEndTime=" + transEndTime +
                '}';
    }

    public enum TransType {
        AGPS, OTA,CONFIG,DATA
    }
}
