/*
 * Creates default values for a bracelet's notice, up-hand gesture, do-not-disturb, screen
 * brightness and heart-rate zone settings. Each call builds a new object. The brightness default
 * also reads a per-device saved flag, and the heart-rate zones are derived from the current user's
 * age.
 */
package com.lanmenix.iot.bracelet.detail.presenter;

import com.lanmenix.iot.bracelet.util.SPForUser;
import com.lanmenix.iot.common.db.data.userinfo.UserInfoDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.ScreenBrightness;
import com.lanmenix.iot.common.model.UpHandGesture;
import com.lanmenix.iot.common.model.health.HeartRateIntervalBean;
import com.lanmenix.iot.common.utils.DateUtil;

public class DefaultDeviceConfig {

    public static NoticeDomain createDefaultNotice(){
        NoticeDomain noticeDomain = new NoticeDomain();
        noticeDomain.setOnOff(false);
        noticeDomain.setCallonOff(false);
        return noticeDomain;
    }

    public static UpHandGesture createDefaultGesture() {
        UpHandGesture upHandGesture = new UpHandGesture();
        // The gesture window runs from 07:00 to 22:00.
        upHandGesture.onOff = 170;
        upHandGesture.startHour = 7;
        upHandGesture.startMinute = 0;
        upHandGesture.endHour = 22;
        upHandGesture.endMinute = 0;
        return upHandGesture;
    }

    public static DoNotDisturb createDefaultDoNotDisturb() {
        DoNotDisturb doNotDisturb = new DoNotDisturb();
        // The quiet window of 23:00 to 06:00 crosses midnight and starts switched off.
        doNotDisturb.setStartHour(23);
        doNotDisturb.setStartMinute(0);
        doNotDisturb.setEndHour(6);
        doNotDisturb.setEndMinute(0);
        doNotDisturb.setOnOFf(false);
        return doNotDisturb;
    }

    public static ScreenBrightness createDefaultScreenBrightness(BleDevice device) {
        ScreenBrightness mScreenBrightness = new ScreenBrightness();
        // device must be non-null since its MAC is read; the saved night-brightness flag for that
        // MAC picks autoAdjustNight 3 when on and 1 when off, inside a night window of 23:00 to
        // 07:00.
        boolean nightBrightness = SPForUser.isNightBrightnessOpen(device.getMac());
        mScreenBrightness.nightLevel = 20;
        mScreenBrightness.startHour = 23;
        mScreenBrightness.startMinute = 0;
        mScreenBrightness.endHour = 7;
        mScreenBrightness.endMinute = 0;
        if (nightBrightness) {
            mScreenBrightness.autoAdjustNight = 3;
        } else {
            mScreenBrightness.autoAdjustNight = 1;
        }
        mScreenBrightness.mode = 0;
        mScreenBrightness.level = 100;
        return mScreenBrightness;
    }


    public static HeartRateIntervalBean createDefaultHeartRateInterval() {
        HeartRateIntervalBean defaultHeartRateIntervalBean = new HeartRateIntervalBean();

        // blockingFirst blocks the calling thread until the user query emits its first item.
        UserInfoDomain userInfoDomain = UserInfoDataSourceHelper.queryCurrentUser().blockingFirst();
        // Age is the current year minus the birth year; with no user, or with a result of zero or
        // less, it becomes 1, so the maximum rate is at most 219.
        int age = userInfoDomain == null ? 1 : DateUtil.getYear() - userInfoDomain.getYear();

        if (age <= 0) {
            age = 1;
        }
        // Example: age 30 gives a maximum of 190 and thresholds floor(161.5)=161,
        // floor(142.5)=142, 114, 95 and floor(66.5)=66 for the 0.85, 0.75, 0.6, 0.5 and 0.35
        // factors.
        int max_HeartRate = 220 - age;
        defaultHeartRateIntervalBean.setLimintThreshold((int) Math.floor(max_HeartRate * 0.85f));//无氧心率区间上限
        defaultHeartRateIntervalBean.setAnaerobicThreshold((int) Math.floor(max_HeartRate * 0.75f));//无氧心率区间下限
        defaultHeartRateIntervalBean.setAerobicThreshold((int) Math.floor(max_HeartRate * 0.6f));//有氧心率区间上限
        defaultHeartRateIntervalBean.setBurnFatThreshold((int) Math.floor(max_HeartRate * 0.5f));//燃脂心率区变下限
        defaultHeartRateIntervalBean.setWarmUpThreshold((int) Math.floor(max_HeartRate * 0.35f));//热身心率区间下限
        defaultHeartRateIntervalBean.setUserMaxHR(max_HeartRate);
        return defaultHeartRateIntervalBean;
    }
}
