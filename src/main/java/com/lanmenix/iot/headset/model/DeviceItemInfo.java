/*
 * Holds what a device card shows: names, image URL, color, logo, connection and TWS flags, party
 * mode, battery levels and charging flags for each earbud and the case, and use time for each ear.
 * All fields are filled through setters. setDefaultValue clears only the battery, charging and
 * use-time fields, so identity, connection, status and display settings survive a reset.
 */
package com.lanmenix.iot.headset.model;

public class DeviceItemInfo extends BaseItemInfo {
    private String mDeviceName;
    private String mDeviceShowName;
    /**
     * Starts at 2, not 0, and setDefaultValue does not change it.
     */
    private int status = 2;
    /**
     * Use times start at 0 and go back to 0 in setDefaultValue; the class applies no unit or
     * range.
     */
    private int leftEarUseTime;
    private int rightEarUseTime;
    private String mDeviceImgUrl;
    /**
     * Case battery level, read and written through getmBoxBatter and setmBoxBatter, and set to 0
     * by setDefaultValue.
     */
    private int mBoxBatter;
    //连接状态
    private boolean mIsConnected = false;

    //左耳电量
    private int mLeftBattery;

    private boolean isPartyMode;

    //右耳电量
    private int mRightBattery;

    //左耳电量是否在充电
    private boolean isLeftBatteryCharging;

    //右耳电量是否在充电
    private boolean isRightBatteryCharging;

    //耳机盒电量是否在充电
    private boolean isBoxBatteryCharging;

    private int mColorId;

    private boolean isBackgroundWhite = false;
    private int mLogoRes;

    private boolean mIsTwsDevice;

    /**
     * An empty annotation with no listed values, so marking setStatus with it does not restrict
     * which int is stored.
     */
    public @interface Status {
    }

    public int getLeftEarUseTime() {
        return leftEarUseTime;
    }

    public void setLeftEarUseTime(int leftEarUseTime) {
        this.leftEarUseTime = leftEarUseTime;
    }

    public int getRightEarUseTime() {
        return rightEarUseTime;
    }

    public void setRightEarUseTime(int rightEarUseTime) {
        this.rightEarUseTime = rightEarUseTime;
    }

    public boolean isBackgroundWhite() {
        return isBackgroundWhite;
    }

    public void setBackgroundWhite(boolean backgroundWhite) {
        isBackgroundWhite = backgroundWhite;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(@Status int status) {
        this.status = status;
    }

    public int getColorId() {
        return mColorId;
    }

    public void setColorId(int colorId) {
        mColorId = colorId;
    }

    public boolean isPartyMode() {
        return isPartyMode;
    }

    public void setPartyMode(boolean partyMode) {
        isPartyMode = partyMode;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public String getDeviceShowName() {
        return mDeviceShowName;
    }

    public void setDeviceShowName(String deviceShowName) {
        mDeviceShowName = deviceShowName;
    }

    public String getDeviceImgUrl() {
        return mDeviceImgUrl;
    }

    public void setDeviceImgUrl(String deviceImgUrl) {
        mDeviceImgUrl = deviceImgUrl;
    }

    public int getmBoxBatter() {
        return mBoxBatter;
    }

    public void setmBoxBatter(int mBoxBatter) {
        this.mBoxBatter = mBoxBatter;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public void setIsConnected(boolean isConnected) {
        mIsConnected = isConnected;
    }

    public int getLogoRes() {
        return mLogoRes;
    }

    public void setLogoRes(int logoRes) {
        mLogoRes = logoRes;
    }

    public boolean isTwsDevice() {
        return mIsTwsDevice;
    }

    public void setIsTwsDevice(boolean isTwsDevice) {
        mIsTwsDevice = isTwsDevice;
    }

    public int getLeftBattery() {
        return mLeftBattery;
    }

    public void setLeftBattery(int leftBattery) {
        mLeftBattery = leftBattery;
    }

    public int getRightBattery() {
        return mRightBattery;
    }

    public void setRightBattery(int rightBattery) {
        mRightBattery = rightBattery;
    }

    /**
     * This is an alias of isConnected. There is only one connection flag, and setIsTwsConnected
     * writes the same field as setIsConnected.
     */
    public boolean isTwsConnected() {
        return isConnected();
    }

    public void setIsTwsConnected(boolean isTwsConnected) {
        setIsConnected(isTwsConnected);
    }

    public boolean isLeftBatteryCharging() {
        return isLeftBatteryCharging;
    }

    public void setLeftBatteryCharging(boolean leftBatteryCharging) {
        isLeftBatteryCharging = leftBatteryCharging;
    }

    public boolean isRightBatteryCharging() {
        return isRightBatteryCharging;
    }

    public void setRightBatteryCharging(boolean rightBatteryCharging) {
        isRightBatteryCharging = rightBatteryCharging;
    }

    public boolean isBoxBatteryCharging() {
        return isBoxBatteryCharging;
    }

    public void setBoxBatteryCharging(boolean boxBatteryCharging) {
        isBoxBatteryCharging = boxBatteryCharging;
    }

    /**
     * The order of these calls does not matter, because each one only sets its own field to 0 or
     * false. mIsConnected, status and mIsTwsDevice keep their values.
     */
    @Override
    public void setDefaultValue() {
        setRightEarUseTime(0);
        setLeftEarUseTime(0);
        setLeftBattery(0);
        setRightBattery(0);
        setmBoxBatter(0);
        setBoxBatteryCharging(false);
        setLeftBatteryCharging(false);
        setRightBatteryCharging(false);
    }
}
