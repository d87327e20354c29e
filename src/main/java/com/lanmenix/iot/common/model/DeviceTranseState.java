/*
 * Tracks one device's current transfer: its kind, whether it is running, and its start and end
 * times. isTransing combines the running flag with the end time and clears the flag once that time
 * has passed, so callers must set transEndTime along with the flag.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;

/**
 * description: 设备当前传输状态，升级，agps等
 **/
public class DeviceTranseState {

    public enum TransType {
        UNKWON(0),
        AGPS(1),
        OTA(2),
        CONFIG(3),
        DATA(4),
        DIAL(5);

        int type;

        TransType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Finds a constant by its numeric code with a linear scan, and unmatched codes fall back
         * to UNKWON; for example, 2 gives OTA and 7 gives UNKWON.
         */
        public static TransType getTransType(int type) {
            for (TransType item : values()) {
                if (type == item.type) {
                    return item;
                }
            }
            return TransType.UNKWON;
        }
    }

    private Device device;
    private TransType transType;
    private boolean isTransing;

    private long transStartTime;

    /**
     * Defaults to 0, which any current time exceeds, so isTransing reports false until this is
     * set.
     */
    private long transEndTime;


    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public TransType getTransType() {
        return transType;
    }

    public void setTransType(TransType transType) {
        this.transType = transType;
    }

    public boolean isTransing() {
        //到达了结束时间，也要算做传输结束
        if (System.currentTimeMillis() > getTransEndTime() || !isTransing) {
            LogUtil.e("isTransing" + (transType == null ? "null" : transType.name()), LogPath.syncDir);
            setTransing(false);
        } else {
            // transType must be non-null on this path, since its name is logged without a null
            // check.
            LogUtil.d(System.currentTimeMillis() + "," + getTransEndTime() + "transfer" + transType.name(), LogPath.syncDir);
            return isTransing;
        }
        return isTransing;
    }

    public void setTransing(boolean transing) {
        isTransing = transing;
    }

    public long getTransStartTime() {
        return transStartTime;
    }

    public void setTransStartTime(long transStartTime) {
        this.transStartTime = transStartTime;
    }

    public long getTransEndTime() {
        return transEndTime;
    }

    public void setTransEndTime(long transEndTime) {
        this.transEndTime = transEndTime;
    }

    @Override
    public String toString() {
        return "DeviceTranseState{" +
                "device=" + device +
                ", transType=" + transType +
                ", isTransing=" + isTransing +
                ", transStartTime=" + transStartTime +
                ", transEndTime=" + transEndTime +
                '}';
    }
}
