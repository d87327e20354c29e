/*
 * Config for periodic blood oxygen checks: whether checking is on, its interval, and whether the
 * setting still has to be synced to the server. A nested config holds the wear-state check with
 * its own sync flag.
 */
package com.lanmenix.iot.common.model;

import com.lanmenix.iot.common.config.IConfig;

public class BloodOxygenCheckBen implements IConfig {
    /**
     * Same value as OxygenValue.Default.
     */
    public static final int NowInterval = 5;

    // 定义常量
    public enum OxygenValue {
        /**
         * Each constant carries its interval in the public getValue field; Close holds -1, the
         * same value as OFF.
         */
        Close(-1), Default(5), Special(10);
        public int getValue;

        OxygenValue(int value) {
            this.getValue = value;
        }

    }

    public static final int OFF = -1;

    //是否开启检测
    private boolean isOpen = false;
    /**
     * Starts at 0 and is not checked against OxygenValue or OFF when set.
     */
    private int interval;
    private boolean needSyncServer;

    public boolean isNeedSyncServer() {
        return needSyncServer;
    }

    public void setNeedSyncServer(boolean needSyncServer) {
        this.needSyncServer = needSyncServer;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }


    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }


    public int getInterval() {
        return interval;
    }


    @Override
    public String toString() {
        // needSyncServer is not printed.
        return "BloodOxygenCheckBen{" +
                ", isOpen=" + isOpen +
                ", interval=" + interval +
                '}';
    }

    /**
     * description: 血氧手表佩戴状态检测配置
     */
    public static class BloodOxygenWearState implements IConfig {
        //是否佩戴检测
        private boolean wearCheck;
        /**
         * Separate from the outer class's needSyncServer; setting one does not change the other.
         */
        private boolean needSyncServer;

        public boolean isNeedSyncServer() {
            return needSyncServer;
        }

        public void setNeedSyncServer(boolean needSyncServer) {
            this.needSyncServer = needSyncServer;
        }

        public boolean isWearCheck() {
            return wearCheck;
        }

        public void setWearCheck(boolean wearCheck) {
            this.wearCheck = wearCheck;
        }

        @Override
        public String toString() {
            return "BloodOxygenWearCheck{" +
                    "wearCheck=" + wearCheck +
                    '}';
        }
    }
}
