/*
 * Builds a fresh default settings object on each call, used to seed sport, notification, unit,
 * reminder, brightness and heart-rate settings for the app and the band. Most values are fixed
 * constants. getDefaultUnit reads the static height and gender fields, so callers must set those
 * before calling it to get a body-based stride. getDefaultBrightness reads the stored
 * night-brightness switch, and getDefaultHearRateInterval reads the current user's birth year.
 */
package com.lanmenix.link.sport.modules.coolplay.helper;

import com.lanmenix.iot.common.dao.DongHaDao;
import com.lanmenix.iot.common.domain.NoticeDomain;
import com.lanmenix.iot.common.domain.SportTypeDomain;
import com.lanmenix.iot.common.domain.UserInfoDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.SportSettingBean;
import com.lanmenix.iot.common.model.SportVoiceSeting;
import com.lanmenix.iot.common.model.UnitBean;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.lanmenix.link.sport.util.BandUtil;
import com.lanmenix.link.sport.util.SPForUser;
import com.cylalia.ble.protocol.model.HeartRateInterval;
import com.cylalia.ble.protocol.model.LongSit;
import com.cylalia.ble.protocol.model.ScreenBrightness;
import com.cylalia.ble.protocol.model.Units;
import com.cylalia.ble.protocol.model.UpHandGesture;

public class DefaultDeviceConfig {

    /**
     * Shared by all callers. A value of 0 means no height is known, and getDefaultUnit then keeps
     * the stride it got from the DAO.
     */
    public static float height;
    /**
     * Only 0 and 1 select a stride factor in getDefaultUnit. Any other value keeps the DAO stride
     * even when height is set.
     */
    public static int gender;

    public static SportSettingBean getDefaultSportSetting() {
        SportSettingBean bean = new SportSettingBean();
        // The default sport is RUN's app type, which is 0. The value is read through SportType, so
        // a changed RUN type flows through here.
        bean.setSportType(SportType.RUN.getType());
        bean.setTargetType(0);

        return bean;
    }

    public static SportTypeDomain getDefaultSportTypeSelect() {
        SportTypeDomain typeDomain = new SportTypeDomain();

        typeDomain.setCricket(true);
        typeDomain.setYoga(true);
        typeDomain.setRun(true);

        return typeDomain;
    }


    public static NoticeDomain getDefaultNotice() {
        NoticeDomain domain = new NoticeDomain();
        domain.setOnOff(false);
        domain.setCallonOff(false);
        return domain;
    }

    public static Units getDefaultUnit() {
        UnitBean unitBean = DongHaDao.getInstance().defaultUnits();
        int language = unitBean.language;
        // Example: height 170 with gender 0 gives (int)(170 * 0.415) = 70, and gender 1 gives
        // (int)(70.21) = 70.
        if (height != 0) {
            if (gender == 0) {
                unitBean.stride = (int) (height * 0.415f);
            } else if (gender == 1) {
                unitBean.stride = (int) (height * 0.413f);
            }
        }
        // Always recomputed, even when height is 0. In that case the run stride is 1.25 times the
        // DAO stride. Example: stride 70 gives (int)87.5 = 87.
        unitBean.strideRun = (int) (unitBean.stride * 1.25f);
        // 1 is sent for the system 24-hour setting and 2 for 12-hour.
        int timeMode = 1;
        if (!TimeUtil.is24HourSetting()) {
            timeMode = 2;
        }
        // The result is a new protocol Units filled field by field. timeMode comes from the system
        // clock setting, not from the DAO bean.
        Units units = new Units();
        units.language = language;
        units.dist = unitBean.dist;
        units.stride = unitBean.stride;
        units.strideGPSCal = unitBean.strideGPSCal;
        units.strideRun = unitBean.strideRun;
        units.temp = unitBean.temp;
        units.timeMode = timeMode;
        units.weight = unitBean.weight;

        return units;

    }

    public static SportVoiceSeting getDefaultSportVoiceSet() {
        SportVoiceSeting settingDomain = new SportVoiceSeting();
        settingDomain.setVoiceOpen(true);
        settingDomain.setVoiceSex(0);
        settingDomain.setVoiceFrequencyUnit(0);
        settingDomain.setVoiceFrequencyIndex(1);

        return settingDomain;
    }

    public static LongSit getDefaultLongSit() {
        LongSit longSit = new LongSit();
        longSit.setOnOff(false);
        longSit.setStartHour(9);
        longSit.setStartMinute(0);
        longSit.setEndHour(18);
        longSit.setEndMinute(0);
        longSit.setInterval(60);
        // Seven flags, one per weekday, all off, so no day is selected by default.
        longSit.setWeeks(new boolean[] {false,false,false,false,false,false,false});
        return longSit;
    }

    public static UpHandGesture getDefaultUpHandGesture() {
        UpHandGesture gesture = new UpHandGesture();
        gesture.onOff = 170;
        // The default window runs from 7:00 to 22:00.
        gesture.startHour = 7;
        gesture.startMinute = 0;
        gesture.endHour = 22;
        gesture.endMinute = 0;
        return gesture;
    }

    public static DoNotDisturb getDefaultDoNotDisturb() {
        DoNotDisturb disturb = new DoNotDisturb();
        // The window crosses midnight, so its start hour, 21, is later than its end hour, 9.
        disturb.setStartHour(21);
        disturb.setStartMinute(0);
        disturb.setEndHour(9);
        disturb.setEndMinute(0);
        disturb.setOnOFf(false);

        return disturb;
    }

    public static ScreenBrightness getDefaultBrightness() {
        ScreenBrightness brightness = new ScreenBrightness();
        // The stored user switch only chooses autoAdjustNight 3 (on) or 1 (off). The night window,
        // from 23:00 to 7:00, is fixed either way.
        boolean onOFf = SPForUser.getIsOpenNightBrightness();
        brightness.nightLevel = 20;
        brightness.startHour = 23;
        brightness.startMinute = 0;
        brightness.endHour = 7;
        brightness.endMinute = 0;
        if (onOFf)
            brightness.autoAdjustNight = 3;
        else
            brightness.autoAdjustNight = 1;

        brightness.mode = 0;
        brightness.level = 100;
        return brightness;
    }


    public static DrinkWaterReminderBean getDefaultDrinkWaterReminder() {
        DrinkWaterReminderBean drinkWaterReminderBean = new DrinkWaterReminderBean();
        drinkWaterReminderBean.setStartHour(7);
        drinkWaterReminderBean.setStartMinute(0);
        drinkWaterReminderBean.setEndHour(23);
        drinkWaterReminderBean.setEndMinute(0);
        drinkWaterReminderBean.setOnOff(false);
        // Reminds every 90 between 7:00 and 23:00 on all seven days, but the reminder starts
        // switched off.
        drinkWaterReminderBean.setInterval(90);
        drinkWaterReminderBean.setWeeks(new boolean[]{true, true, true, true, true, true, true});

        return drinkWaterReminderBean;
    }

    public static HeartRateInterval getDefaultHearRateInterval() {
        HeartRateInterval hearRateInterval = new HeartRateInterval();
        // Starting at 1 means that a missing user, or a birth year equal to or after the current
        // year, gives age 1 and so a maximum heart rate of 219.
        int age = 1;
        UserInfoDomain domain = BandUtil.getCurUserInfo();
        if (domain != null) {
            age = DateUtil.getCurrentYear() - domain.getYear();
            if (age <= 0) {
                age = 1;
            }
        }

        // Example: age 30 gives maxHr 190. The zones are then floor(161.5) = 161, 142, 114, 95 and
        // 66. Floor, together with float rounding, drops the fractions.
        int maxHr = 220 - age;

        // 极限
        hearRateInterval.setLimintThreshold((int) Math.floor(maxHr * 0.85f));
        // 无氧
        hearRateInterval.setAnaerobicThreshold((int) Math.floor(maxHr * 0.75f));
        // 有氧
        hearRateInterval.setAerobicThreshold((int) Math.floor(maxHr * 0.6f));
        // 燃脂
        hearRateInterval.setBurnFatThreshold((int) Math.floor(maxHr * 0.5f));
        // 热身
        hearRateInterval.setWarmUpThreshold((int) Math.floor(maxHr * 0.35f));

        // The computed maximum is stored alongside the thresholds derived from it.
        hearRateInterval.setUserMaxHR(maxHr);

        LogUtil.d("默认 心率区间----》 " + hearRateInterval.toString());
        return hearRateInterval;

    }

}
