/*
 * The base on/off setting for a device feature named by SwitchType, plus a flag marking whether
 * the change also goes to the server. Subclasses add timing, weather location or goal data, and
 * some preset the type in their constructors. The setters for state and type return this for
 * chaining; the sync flag setter returns void.
 */
package com.lanmenix.iot.bracelet.contract.configs;

import com.lanmenix.iot.common.config.IConfig;

public class SwitchConfig implements IConfig {
    protected boolean isON;
    protected SwitchType mType;
    /**
     * Left out of toString, unlike isON and mType.
     */
    private boolean needSyncServer;

    public boolean isNeedSyncServer() {
        return needSyncServer;
    }

    public void setNeedSyncServer(boolean needSyncServer) {
        this.needSyncServer = needSyncServer;
    }

    public boolean isON() {
        return isON;
    }

    public SwitchConfig setON(boolean ON) {
        isON = ON;
        return this;
    }

    public SwitchType getType() {
        return mType;
    }

    public SwitchConfig setType(SwitchType type) {
        mType = type;
        return this;
    }

    @Override
    public String toString() {
        return "SwitchConfig{" +
                "isON=" + isON +
                ", mType=" + mType +
                '}';
    }

    /**
     * These constants have no explicit numeric code, unlike TargetType and UnitType, so only their
     * name and declaration order tell them apart.
     */
    public enum SwitchType {
        /**
         * 抬腕亮屏
         */
        HAND_UP,
        /**
         * 天气推送
         */
        WEATHER,
        /**
         * 运动模式识别
         */
        SPORT_MODE_RECOGNITION,
        /**
         * 查找手机
         */
        FIND_PHONE,
        /**
         * 手机音乐控制
         */
        MUSIC_CONTROL,
        /**
         * 相机控制
         */
        CAMERA_CONTROL,
        /***
         * 实时心率监测
         */
        HEART_CHECK,
        /**
         * 勿扰模式
         */
        DO_NOT_DISTURB,
        /**
         * 喝水提醒
         */
        DRINK_WATER,
        /**
         * 久坐提醒
         */
        LONG_SIT,
        /**
         * 普通闹钟
         */
        NORMAL_ALARM,
        /**
         * 停止查找手机
         */
        STOP_FIND_PHONE,
        MEDITATION,
        /**
         * 目标达成提醒
         */
        GOAL_ACHIEVE_REMIND,
        /**
         * 睡眠呼吸质量
         */
        SLEEP_BREATH_QUALITY,
        /**
         * 连续压力
         */
        CONTINUOUS_PRESSURE
    }
}
