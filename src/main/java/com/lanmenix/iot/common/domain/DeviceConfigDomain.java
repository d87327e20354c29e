/*
 * Holds one set of device settings together with userId and deviceId, as 40 private fields of
 * ints, Strings and one boolean, each with a getter and setter. A new instance starts from the
 * field initializers, and the long constructor overwrites every field at once. Most settings are
 * kept as Strings that this class never parses, and no setter checks its argument. Marked with
 * @Parcel, it is copied field by field, by name, by DeviceConfigDomain$$Parcelable, and clone
 * gives a copy that shares no mutable state.
 */
package com.lanmenix.iot.common.domain;

import com.lanmenix.iot.common.model.IData;

import org.parceler.Parcel;

/**
 * Because the Parcelable wrapper reads and writes these private fields by name, renaming or adding
 * a field needs matching changes there.
 */
@Parcel
public class DeviceConfigDomain  implements IData,Cloneable {


    /**
     * Static, so the Parcelable wrapper does not copy it.
     */
    public static final long serialVersionUID = 0;
    /**
     * Object.clone makes a shallow field copy. Every field is a primitive or an immutable String,
     * so setting a field on the copy leaves the original unchanged. Implementing Cloneable is what
     * lets super.clone succeed.
     */
    @Override
    public DeviceConfigDomain clone() {
        try {
           return (DeviceConfigDomain) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
      return  this;
    }
    /**
     * Leaves each field at its initializer: firstDayOfWeek, upload, findPhoneOnOff, weatherOnOff,
     * watchDial and goalAchieveRemind start at 1, displayMode at 2, updateTime at an empty String,
     * and the remaining ints at 0, Strings at null and isDefalut at false.
     */
    public DeviceConfigDomain() {
    }

    /**
     * Sets all 40 fields, so no initializer default survives. The parameter order differs from
     * both the field declarations and the parcel order, so match arguments by name; for example,
     * the int after firstDayOfWeek and heartRateInterval goes to upload.
     */
    public DeviceConfigDomain(String userId, String deviceId,
                              String alarm, int firstDayOfWeek, String heartRateInterval, int upload, String antilostInfo, int sosOnOff, int displayMode, String doNotDisturb, int findPhoneOnOff, int remoteShooting, String goal, String longSit, int musicOnoff, String noticeOnOff, String units, String upHandGestrue, String sleepPeriod,
                              String heartRateMode, String bloodOxygenMode, String bloodOxygenState, int continuedPressureMode,
                              String heartRateWarn, int weatherOnOff, int watchDial, String sportModeSelectBool, int language, String sportTypeSort, String sportSetting, boolean isDefalut, String updateTime,
                              String activitySwitch, String drinkWaterReminder,
                              String brightnessSet, int meditationOnOff, int goalAchieveRemind, int womensHealthRemind, int womensHealthMenstrualRemind, int womensHealthFertileRemind) {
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
        this.remoteShooting = remoteShooting;
        this.goal = goal;
        this.longSit = longSit;
        this.musicOnoff = musicOnoff;
        this.noticeOnOff = noticeOnOff;
        this.units = units;
        this.upHandGestrue = upHandGestrue;
        this.sleepPeriod = sleepPeriod;
        this.heartRateMode = heartRateMode;
        this.bloodOxygenMode = bloodOxygenMode;
        this.bloodOxygenState = bloodOxygenState;
        this.continuedPressureMode = continuedPressureMode;
        this.heartRateWarn = heartRateWarn;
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
        this.meditationOnOff = meditationOnOff;
        this.goalAchieveRemind = goalAchieveRemind;
        this.womensHealthRemind = womensHealthRemind;
        this.womensHealthMenstrualRemind = womensHealthMenstrualRemind;
        this.womensHealthFertileRemind = womensHealthFertileRemind;
    }

    /**
     * Starts at 1 only on no-arg construction.
     */
    private int firstDayOfWeek = 1;

    private String userId;
    private String deviceId;
    /**
     * Starts at 1 for a new instance.
     */
    private int upload = 1;

    private String alarm;

    private String heartRateInterval;//测量时间线

    private String sportTypeSort;//运动分类排序

    private String sportSetting;//运动设置

    //运动模式选中范围
    private String sportModeSelectBool;

    private String drinkWaterReminder;


    /**
     * Starts false, and the Parcelable wrapper carries it as the int 1 or 0.
     */
    private boolean isDefalut = false;

    /**
     * Unlike the other String fields, this one starts non-null, so getUpdateTime on a fresh
     * instance does not return null.
     */
    private String updateTime = "";

    /**
     * null until set, as are the other String fields without an initializer.
     */
    private String brightnessSet;
    //压力呼吸训练，0=关闭，不为0开启
    private int meditationOnOff = 0;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * This field has two accessor pairs, isDefalut/setDefalut and getIsDefalut/setIsDefalut; both
     * read and write the same field, so a change through one pair is seen through the other.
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

    /**
     * Declared after its accessors; field order has no effect on behaviour. Starts at 0.
     */
    private int sosOnOff = 0;

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    /**
     * No initializer, so 0 on a new instance.
     */
    private int language;
    public String getSportModeSelectBool() {
        return sportModeSelectBool;
    }

    public void setSportModeSelectBool(String sportModeSelectBool) {
        this.sportModeSelectBool = sportModeSelectBool;
    }
    /**
     * Starts at 2, the only field with that default.
     */
    private int displayMode = 2;

    private String antilostInfo;

    private String doNotDisturb;
    /**
     * 关闭查找手机：0
     * 铃声和震动：1
     */
    private int findPhoneOnOff = 1;
    /**
     * Starts at 0, while weatherOnOff and watchDial start at 1.
     */
    private int remoteShooting = 0;

    public int getWatchDial() {
        return watchDial;
    }

    public void setWatchDial(int watchDial) {
        this.watchDial = watchDial;
    }

    private int musicOnoff = 0;
    private int weatherOnOff = 1;

    public int getWeatherOnOff() {
        return weatherOnOff;
    }

    public void setWeatherOnOff(int weatherOnOff) {
        this.weatherOnOff = weatherOnOff;
    }

    private int watchDial = 1;
    /**
     * An on/off setting kept as a String, unlike the int switches such as musicOnoff; this class
     * does not parse it.
     */
    private String noticeOnOff;

    public String getHeartRateMode() {
        return heartRateMode;
    }

    public void setHeartRateMode(String heartRateMode) {
        this.heartRateMode = heartRateMode;
    }

    private String heartRateMode;

    public String getSleepPeriod() {
        return sleepPeriod;
    }

    public void setSleepPeriod(String sleepPeriod) {
        this.sleepPeriod = sleepPeriod;
    }

    private String sleepPeriod;

    public String getUpHandGestrue() {
        return upHandGestrue;
    }

    public void setUpHandGestrue(String upHandGestrue) {
        this.upHandGestrue = upHandGestrue;
    }

    private String upHandGestrue;

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    private String units;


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

    /**
     * Stored and returned exactly as given, like every String setting here.
     */
    private String longSit;

    /**
     * Returns the raw String; any parsing of its contents happens outside this class.
     */
    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    //"{"sleep":"45","sport":"5000"}"
    private String goal;

    public int getFindPhoneOnOff() {
        return findPhoneOnOff;
    }

    /**
     * Stores any int without a range check, so values other than those listed for the field pass
     * unchanged into clones and parcels.
     */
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
     * Returns the same field as isDefalut().
     */
    public boolean getIsDefalut() {
        return isDefalut;
    }

    public void setIsDefalut(boolean defult) {
        isDefalut = defult;
    }

    public String getActivitySwitch() {
        return activitySwitch;
    }

    public void setActivitySwitch(String activitySwitch) {
        this.activitySwitch = activitySwitch;
    }

    private String activitySwitch;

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

    public int getRemoteShooting() {
        return remoteShooting;
    }

    public void setRemoteShooting(int remoteShooting) {
        this.remoteShooting = remoteShooting;
    }

    public String getHeartRateWarn() {
        return heartRateWarn;
    }

    public void setHeartRateWarn(String heartRateWarn) {
        this.heartRateWarn = heartRateWarn;
    }

    private String heartRateWarn;

    /**
     * Reports only the stored int; what counts as on is left to callers.
     */
    public int getMeditationOnOff() {
        return meditationOnOff;
    }

    public void setMeditationOnOff(int meditationOnOff) {
        this.meditationOnOff = meditationOnOff;
    }

    /**
     * Starts at 1, while the three womensHealth switches below have no initializer and start at 0.
     */
    private int goalAchieveRemind = 1;

    public int getGoalAchieveRemind() {
        return goalAchieveRemind;
    }

    public void setGoalAchieveRemind(int goalAchieveRemind) {
        this.goalAchieveRemind = goalAchieveRemind;
    }

    public int getWomensHealthRemind() {
        return womensHealthRemind;
    }

    public void setWomensHealthRemind(int womensHealthRemind) {
        this.womensHealthRemind = womensHealthRemind;
    }

    public int getWomensHealthMenstrualRemind() {
        return womensHealthMenstrualRemind;
    }

    public void setWomensHealthMenstrualRemind(int womensHealthMenstrualRemind) {
        this.womensHealthMenstrualRemind = womensHealthMenstrualRemind;
    }

    public int getWomensHealthFertileRemind() {
        return womensHealthFertileRemind;
    }

    public void setWomensHealthFertileRemind(int womensHealthFertileRemind) {
        this.womensHealthFertileRemind = womensHealthFertileRemind;
    }

    // 女性健康标识（0：关  1：开）
    private int womensHealthRemind;
    // 月经期开关
    private int womensHealthMenstrualRemind;
    //易孕期开关
    private int womensHealthFertileRemind;


    public String getBloodOxygenMode() {
        return bloodOxygenMode;
    }

    /**
     * Stored as a String while continuedPressureMode is an int; callers must use each field's own
     * type.
     */
    public void setBloodOxygenMode(String bloodOxygenMode) {
        this.bloodOxygenMode = bloodOxygenMode;
    }

    private String bloodOxygenMode;//血氧测量

    public String getBloodOxygenState() {
        return bloodOxygenState;
    }

    public void setBloodOxygenState(String bloodOxygenState) {
        this.bloodOxygenState = bloodOxygenState;
    }

    private String bloodOxygenState;//血氧监测状态

    public int getContinuedPressureMode() {
        return continuedPressureMode;
    }

    public void setContinuedPressureMode(int continuedPressureMode) {
        this.continuedPressureMode = continuedPressureMode;
    }

    /**
     * No initializer, so 0 on a new instance.
     */
    private int continuedPressureMode;//压力监测状态

}
