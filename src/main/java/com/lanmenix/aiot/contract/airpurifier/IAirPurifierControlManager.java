/*
 * Control and read-out contract for an air purifier, where every method names its target Device.
 * Each setter sends a value and reports its outcome through an IResultCallback. Most setters have
 * a matching getter or is-query that returns a value directly. Sensor readings such as PM2.5,
 * humidity, air quality and temperature have getters only.
 */
package com.lanmenix.aiot.contract.airpurifier;

import com.lanmenix.iot.common.callback.IResultCallback;
import com.lanmenix.iot.common.devices.Device;

public interface IAirPurifierControlManager {


    /**
     * 设置开关状态
     */
    void setPower(Device rmDevice, boolean isOpen, IResultCallback callback);

    /**
     * Returns a plain boolean, so this query has no way to signal that the state is unknown or
     * unavailable.
     */
    boolean isPowerOn(Device rmDevice);


    /**
     * 设置工作档位
     */
    void setSpeed(Device rmDevice, int speed, IResultCallback callback);

    /**
     * The int getters return primitives, so none can return null; any "no value" case can only be
     * a number.
     */
    int getSpeed(Device rmDevice);


    /**
     * 设置锁定状态
     */
    void setLock(Device rmDevice, boolean isLock, IResultCallback callback);

    boolean isLocked(Device rmDevice);

    /**
     * 模式设置
     */
    void setMode(Device rmDevice, int mode, IResultCallback callback);

    int getMode(Device rmDevice);

    /**
     * 滤网设置
     */
    void setFilterLife(Device rmDevice, int filterLife, IResultCallback callback);

    int getFilterLife(Device rmDevice);

    /**
     * Takes no value, unlike setFilterLife, and returns nothing, so the callback is its only
     * report of the result.
     */
    void resetFilter(Device rmDevice, IResultCallback callback);


    /**
     * 其他属性设置
     */

    void setSwitch(Device rmDevice, boolean isOpen, IResultCallback callback);

    boolean isSwitchOn(Device rmDevice);

    void setWindLevel(Device rmDevice, int windLevel, IResultCallback callback);

    int getWindLevel(Device rmDevice);


    /**
     * PM2.5 数值
     */
    int getPm25(Device rmDevice);

    /**
     * 湿度
     */
    int getHumidity(Device rmDevice);

    /**
     * 空气质量
     */
    int getAirQuality(Device rmDevice);


    int getTemperature(Device rmDevice);

    /**
     * This pair is separate from setLock and isLocked, with its own setter and query.
     */
    void setChildLock(Device rmDevice, boolean locked, IResultCallback callback);

    boolean isChildLockOn(Device rmDevice);


    void setNightMode(Device rmDevice, boolean locked, IResultCallback callback);

    boolean isNightModeOn(Device rmDevice);

    void setDisplayEnabled(Device rmDevice, boolean locked, IResultCallback callback);

    boolean isDisplayEnabled(Device rmDevice);

    /**
     * 屏幕灯光
     */
    void setDisplayOn(Device rmDevice, boolean on, IResultCallback callback);

    boolean isDisplayOn(Device rmDevice);

    /**
     * 蜂鸣器
     */
    void setBuzzerOn(Device rmDevice, boolean on, IResultCallback callback);

    boolean isBuzzerOn(Device rmDevice);

    /**
     * 紫外灯
     */
    void setUvOn(Device rmDevice, boolean on, IResultCallback callback);

    boolean isUvOn(Device rmDevice);

    /**
     * 负离子
     */
    void setIonOn(Device rmDevice, boolean on, IResultCallback callback);

    boolean isIonOn(Device rmDevice);

    /**
     * 设备状态（故障码）
     */
    int getStatus(Device rmDevice);

    /**
     * 手动档位
     */
    void setLevel(Device rmDevice, int level, IResultCallback callback);

    int getLevel(Device rmDevice);

    /**
     * 倒计时：设置小时数，读取剩余分钟数
     */
    void setTimer(Device rmDevice, int hours, IResultCallback callback);

    /**
     * To compare with the hours passed to setTimer, convert the units: 2 hours equals 120 minutes.
     */
    int getTimer(Device rmDevice);

    /**
     * 交互灯光
     */
    void setSwitchMode(Device rmDevice, boolean on, IResultCallback callback);

    boolean isSwitchModeOn(Device rmDevice);

    /**
     * 故障提醒
     */
    void setSwitchFeature(Device rmDevice, boolean on, IResultCallback callback);

    boolean isSwitchFeatureOn(Device rmDevice);

    /**
     * 滤网剩余运行小时数
     */
    int getMaxRunTime(Device rmDevice);

}
