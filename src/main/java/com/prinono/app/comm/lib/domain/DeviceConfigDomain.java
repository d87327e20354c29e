/*
 * Carries one device's settings for one user as a mutable bean. Switches and small choices are
 * ints, and most richer settings are strings whose format is set by callers. An instance comes
 * either from the no-arg constructor, which keeps the field initializers as defaults, or from the
 * all-args constructor, which assigns every field. clone() gives an independent copy that can be
 * edited without changing the original.
 */
package com.prinono.app.comm.lib.domain;

public class DeviceConfigDomain implements Cloneable {
    /**
     * Being static, this value belongs to the class and is not touched by the constructors,
     * setters or clone.
     */
    public static final long serialVersionUID = 0;

    /**
     * These initializers are the defaults only for objects made with the no-arg constructor. The
     * all-args constructor assigns all thirty fields and overrides them, for example
     * firstDayOfWeek 1 and displayMode 2.
     */
    private int firstDayOfWeek = 1;//一周第一天
    private String userId;//用户id
    private String deviceId;//设备id
    private String alarm;//闹铃
    private String heartRateInterval;//心率间隔
    private int upload = 1;//上传到云端开关
    private String antilostInfo;//防丢信息
    private int sosOnOff = 0;
    private int displayMode = 2;//显示方向
    private String doNotDisturb;//勿扰模式
    private int findPhoneOnOff = 0;//寻找手机开关
    private String goal;//每日目标
    private String longSit;//久坐信息
    private int musicOnoff = 0;//音乐开关
    private String noticeOnOff;//消息提醒
    private String units;//单位
    private String upHandGestrue;//抬手设置
    private String sleepPeriod;//睡眠时段
    private String heartRateMode;//心率模式信息
    private String sportModeSelectBool;
    private int weatherOnOff = 1;
    private int watchDial = 1;// 手表表盘
    /**
     * Has no initializer, so a no-arg instance starts with language 0.
     */
    private int language;// 语言
    private String sportTypeSort;//运动类型排序
    private String activitySwitch;//活动提醒
    private String sportSetting;//运动设置
    private String drinkWaterReminder;//喝水提醒
    private String brightnessSet;//背光设置
    private boolean isDefalut = false;//是否是默认配置
    /**
     * Starts as an empty string rather than null in no-arg instances, but the all-args constructor
     * and setter can still store null.
     */
    private String updateTime = "";//上次配置同步时间

    // 浅拷贝，失败时返回自身
    @Override
    public DeviceConfigDomain clone() {
        try {
            return (DeviceConfigDomain) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            return this;
        }
    }

    /**
     * Leaves every field at its initializer, giving the default configuration described above.
     */
    public DeviceConfigDomain() {
    }

    /**
     * Parameter order differs from field order: userId comes first, firstDayOfWeek fourth, and
     * activitySwitch, drinkWaterReminder and brightnessSet last. Many neighbouring parameters are
     * Strings, so two swapped positional arguments compile silently and land in the wrong fields.
     */
    public DeviceConfigDomain(String userId, String deviceId, String alarm, int firstDayOfWeek, String heartRateInterval, int upload, String antilostInfo, int sosOnOff, int displayMode, String doNotDisturb, int findPhoneOnOff, String goal, String longSit, int musicOnoff, String noticeOnOff, String units, String upHandGestrue, String sleepPeriod, String heartRateMode, int weatherOnOff, int watchDial, String sportModeSelectBool, int language, String sportTypeSort, String sportSetting, boolean isDefalut, String updateTime, String activitySwitch, String drinkWaterReminder, String brightnessSet) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.alarm = alarm;
        this.firstDayOfWeek = firstDayOfWeek;
        this.heartRateInterval = heartRateInterval;
        this.upload = upload;
        this.antilostInfo = antilostInfo;
        this.sosOnOff = sosOnOff;
        this.displayMode = displayMode;
        this.doNotDisturb = doNotDisturb;
        this.findPhoneOnOff = findPhoneOnOff;
        this.goal = goal;
        this.longSit = longSit;
        this.musicOnoff = musicOnoff;
        this.noticeOnOff = noticeOnOff;
        this.units = units;
        this.upHandGestrue = upHandGestrue;
        this.sleepPeriod = sleepPeriod;
        this.heartRateMode = heartRateMode;
        this.weatherOnOff = weatherOnOff;
        this.watchDial = watchDial;
        this.sportModeSelectBool = sportModeSelectBool;
        this.language = language;
        this.sportTypeSort = sportTypeSort;
        this.sportSetting = sportSetting;
        this.isDefalut = isDefalut;
        this.updateTime = updateTime;
        this.activitySwitch = activitySwitch;
        this.drinkWaterReminder = drinkWaterReminder;
        this.brightnessSet = brightnessSet;
    }

    /**
     * Accessors from here on store and return values with no checks; any int and any string, null
     * included, is accepted as given.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * isDefalut/setDefalut and getIsDefalut/setIsDefalut read and write the same field, so a value
     * set through one pair is seen through the other.
     */
    public boolean isDefalut() {
        return isDefalut;
    }

    public void setDefalut(boolean defalut) {
        isDefalut = defalut;
    }

    public int getSosOnOff() {
        return sosOnOff;
    }

    public void setSosOnOff(int sosOnOff) {
        this.sosOnOff = sosOnOff;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public String getSportModeSelectBool() {
        return sportModeSelectBool;
    }

    public void setSportModeSelectBool(String sportModeSelectBool) {
        this.sportModeSelectBool = sportModeSelectBool;
    }

    public int getWatchDial() {
        return watchDial;
    }

    public void setWatchDial(int watchDial) {
        this.watchDial = watchDial;
    }

    public int getWeatherOnOff() {
        return weatherOnOff;
    }

    public void setWeatherOnOff(int weatherOnOff) {
        this.weatherOnOff = weatherOnOff;
    }

    public String getHeartRateMode() {
        return heartRateMode;
    }

    public void setHeartRateMode(String heartRateMode) {
        this.heartRateMode = heartRateMode;
    }

    public String getSleepPeriod() {
        return sleepPeriod;
    }

    public void setSleepPeriod(String sleepPeriod) {
        this.sleepPeriod = sleepPeriod;
    }

    public String getUpHandGestrue() {
        return upHandGestrue;
    }

    public void setUpHandGestrue(String upHandGestrue) {
        this.upHandGestrue = upHandGestrue;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getNoticeOnOff() {
        return noticeOnOff;
    }

    public void setNoticeOnOff(String noticeOnOff) {
        this.noticeOnOff = noticeOnOff;
    }

    public int getMusicOnoff() {
        return musicOnoff;
    }

    public void setMusicOnoff(int musicOnoff) {
        this.musicOnoff = musicOnoff;
    }

    public String getLongSit() {
        return longSit;
    }

    public void setLongSit(String longSit) {
        this.longSit = longSit;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public int getFindPhoneOnOff() {
        return findPhoneOnOff;
    }

    public void setFindPhoneOnOff(int findPhoneOnOff) {
        this.findPhoneOnOff = findPhoneOnOff;
    }

    public String getDoNotDisturb() {
        return doNotDisturb;
    }

    public void setDoNotDisturb(String doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public String getAntilostInfo() {
        return antilostInfo;
    }

    public void setAntilostInfo(String antilostInfo) {
        this.antilostInfo = antilostInfo;
    }

    public int getUpload() {
        return upload;
    }

    public void setUpload(int upload) {
        this.upload = upload;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeartRateInterval() {
        return heartRateInterval;
    }

    public void setHeartRateInterval(String heartRateInterval) {
        this.heartRateInterval = heartRateInterval;
    }

    public String getSportTypeSort() {
        return sportTypeSort;
    }

    public void setSportTypeSort(String sportTypeSort) {
        this.sportTypeSort = sportTypeSort;
    }

    public String getSportSetting() {
        return sportSetting;
    }

    public void setSportSetting(String sportSetting) {
        this.sportSetting = sportSetting;
    }

    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    /**
     * Second accessor pair for the same boolean field; it behaves the same as isDefalut and
     * setDefalut above.
     */
    public boolean getIsDefalut() {
        return isDefalut;
    }

    public void setIsDefalut(boolean defalut) {
        isDefalut = defalut;
    }

    public String getActivitySwitch() {
        return activitySwitch;
    }

    public void setActivitySwitch(String activitySwitch) {
        this.activitySwitch = activitySwitch;
    }

    public String getDrinkWaterReminder() {
        return drinkWaterReminder;
    }

    public void setDrinkWaterReminder(String drinkWaterReminder) {
        this.drinkWaterReminder = drinkWaterReminder;
    }

    public String getBrightnessSet() {
        return brightnessSet;
    }

    public void setBrightnessSet(String brightnessSet) {
        this.brightnessSet = brightnessSet;
    }
}
