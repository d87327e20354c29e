/*
 * Turns the band SDK's health, activity, alarm and breathing-training records into the app's
 * domain objects, ready for the caller to save. Most converters take a date from the record and
 * load the stored domain for that day and device through a data-source helper. They then overwrite
 * totals from the record and re-encode the per-sample lists as JSON in the domain's items string.
 * Each one sets upload to 0 on the returned object. Nothing here writes to storage, so saving the
 * result is left to the caller. The sport and sleep converters are static synchronized and share
 * the class lock; the other converters take no lock.
 */
package com.lanmenix.iot.bracelet.ido.utils;

import com.lanmenix.iot.bracelet.ido.configs.IdoAlarmV3;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.bean.RelaxItemBean;
import com.lanmenix.iot.common.db.data.bloodoxgen.BloodOxgenDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthheartrate.HeartRateDateSourceHelper;
import com.lanmenix.iot.common.db.data.healthsleep.SleepDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper;
import com.lanmenix.iot.common.db.data.relax.RelaxDataSourceHelper;
import com.lanmenix.iot.common.db.data.stressindex.StressIndexDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.RelaxDomain;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.domain.StressIndexItem;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.TimeUtil;
import com.cylalia.ble.LocalDataManager;
import com.cylalia.ble.data.manage.database.HealthActivityV3;
import com.cylalia.ble.data.manage.database.HealthBreathTrainV3;
import com.cylalia.ble.data.manage.database.HealthHeartRate;
import com.cylalia.ble.data.manage.database.HealthHeartRateItem;
import com.cylalia.ble.data.manage.database.HealthHeartRateSecond;
import com.cylalia.ble.data.manage.database.HealthHeartRateSecondItem;
import com.cylalia.ble.data.manage.database.HealthHeartRateSecond_Interval;
import com.cylalia.ble.data.manage.database.HealthPressure;
import com.cylalia.ble.data.manage.database.HealthPressureItem;
import com.cylalia.ble.data.manage.database.HealthSleep;
import com.cylalia.ble.data.manage.database.HealthSleepItem;
import com.cylalia.ble.data.manage.database.HealthSleepV3;
import com.cylalia.ble.data.manage.database.HealthSleepV3Item;
import com.cylalia.ble.data.manage.database.HealthSpO2;
import com.cylalia.ble.data.manage.database.HealthSpO2Item;
import com.cylalia.ble.data.manage.database.HealthSport;
import com.cylalia.ble.data.manage.database.HealthSportItem;
import com.cylalia.ble.data.manage.database.HealthSportV3;
import com.cylalia.ble.data.manage.database.HealthSportV3Item;
import com.cylalia.ble.protocol.model.SupportFunctionInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Stateless static converters. The only shared state is what the data-source helpers read and the
 * user id taken from BusImpl.
 */
public class IdoDataConversionUtil {

    /**
     * Returns null when the record is missing or has zero steps and zero distance. Otherwise it
     * returns the stored domain for that date and MAC, or a new one, with every total replaced by
     * the record's values.
     */
    public static synchronized HealthSportDomain toHealthSportDomain(Device device, HealthSport data, List<HealthSportItem> list) {

        // A null record and an empty record both give null, so callers must handle a null result
        // before saving.
        if (data == null) {
            LogUtil.debug("xyc", "saveStepInfo,data is null");
            return null;
        }
        // The check needs both steps and distance to be zero; a day with calories but no steps or
        // distance is still dropped.
        if (data.getTotalStepCount() == 0 && data.getTotalDistance() == 0) {
            LogUtil.debug("xyc", "saveStepInfo,data is empty");
            return null;
        }

        // Only a two-digit year gets 2000 added. One-digit and four-digit values pass through
        // unchanged.
        int year = data.getYear();
        if (String.valueOf(year).length() == 2) {
            year = 2000 + data.getYear();
        }
        // The day key comes from DateUtil.toDateLong. The same key is used for the lookup and
        // stored in the domain, so a repeated sync of the same day updates that row instead of
        // adding a new one.
        long currentDate = DateUtil.toDateLong(year, data.getMonth(), data.getDay());
        // The device MAC is the device half of the lookup key. It is also written back as deviceId
        // below.
        HealthSportDomain localData = HealthSportDataSourceHelper.getByDateAndDevice(currentDate, device.getMac());
        LogUtil.debug("xyc", currentDate + " \nsdk data：" + data.toString() + " \nlocal data：" + (localData == null ? "null" : localData.toString()));

        // Reusing the loaded object keeps its fields that are not set below, such as the stored
        // id, so the caller can update the existing row.
        if (localData == null) {
            localData = new HealthSportDomain();
        }
        localData.setDeviceId(device.getMac());
        localData.setCalories(data.getTotalCalory());
        localData.setDate(currentDate);
        localData.setUserId(BusImpl.getInstance().getUserId());
        localData.setDistances(data.getTotalDistance());
        localData.setSteps(data.getTotalStepCount());
        // Totals are assigned, not added, so the record's day totals replace whatever was stored
        // before.
        localData.setTotalTime(data.getTotalActiveTime());

        // Effective steps are worked out from the per-slot list here. A null or empty list gives 0
        // instead of keeping the stored value.
        int totalSteps = countEffectiveSteps(list);
        localData.setEffectiveSteps(totalSteps);
        localData.setUpload(0);
        // A null list keeps the stored items string. A non-null list replaces it with a fresh slot
        // map.
        localData.setItems(buildSportItems(localData, list));
        LogUtil.debug("xyc", "covered domain = " + localData.toString());

        return localData;

    }


    /**
     * Same flow as toHealthSportDomain for the V3 record, which carries its items and hourly
     * standing flags inside the record. The year is used as given, with no two-digit adjustment.
     */
    public static synchronized HealthSportDomain toHealthSportDomainV3(Device device, HealthSportV3 data) {
        if (data == null) {
            LogUtil.debug("xyc", "healthSportV3,data is null");
            return null;
        }
        // V3 also counts activity calories. A record is dropped only when steps, distance and
        // calories are all zero.
        if (data.total_step == 0 && data.total_distances == 0 && data.total_activity_calories == 0) {
            LogUtil.debug("xyc", "saveStepInfo,data is empty");
            return null;
        }

        // No two-digit check here, so the V3 year must already be a full year for toDateLong.
        int year = data.year;
        long currentDate = DateUtil.toDateLong(year, data.month, data.day);
        HealthSportDomain localData = HealthSportDataSourceHelper.getByDateAndDevice(currentDate, device.getMac());
        LogUtil.debug("xyc", currentDate + " \nsdk data：" + data.toString() + " \nlocal data：" + (localData == null ? "null" : localData.toString()));

        if (localData == null) {
            localData = new HealthSportDomain();
        }
        localData.setDeviceId(device.getMac());
        localData.setCalories(data.total_activity_calories);
        localData.setDate(currentDate);
        localData.setUserId(BusImpl.getInstance().getUserId());
        localData.setDistances(data.total_distances);
        localData.setSteps(data.total_step);
        localData.setStandTime(data.standing_time);
        // total_active_time is multiplied by 60 before it is stored. The stored total time is
        // therefore 60 times the device value, unlike the non-V3 path, which stores it unchanged.
        localData.setTotalTime(data.total_active_time * 60);

        // The same 110-step / 10-unit run rule as countEffectiveSteps, applied to the V3 item
        // fields.
        int totalSteps = countEffectiveStepsV3(data.items);
        localData.setEffectiveSteps(totalSteps);
        localData.setUpload(0);
        // Standing flags are merged into the same slot map as the step items.
        localData.setItems(buildSportItemsV3(localData, data.items, data.standing_items));
        LogUtil.debug("xyc", "covered domain = " + localData.toString());

        return localData;
    }

    /**
     * Builds a JSON map from slot index (0..95) to an int[5] of {steps, calories, distance,
     * activeTime, standing}. Only slots with steps, or hours flagged as standing, appear in the
     * map. Returns the stored items string unchanged when the item list is null.
     */
    private static String buildSportItemsV3(HealthSportDomain localData, List<HealthSportV3Item> beans, List<Integer> standingItems) {
        // With no item list, the standing flags are not applied either, because the method returns
        // before the standing loop.
        if (beans == null) {
            return localData.getItems();
        }
        HashMap<Integer, int[]> tempItems = new HashMap<>();
        for (HealthSportV3Item bean : beans) {
            // Slots with zero steps are left out of the map, so a quarter with only calories or
            // distance is not stored.
            if (bean.step_count > 0) {
                // The key is the position found by indexOf, which is the first element that equals
                // bean under that class's equals.
                int index = beans.indexOf(bean);
                LogUtil.debugCallerAndSave("healthSportItemBeans => " + index + " = " + bean.toString(), LogPath.SPORT);
                // Positions above 95 are ignored, which caps the map at 96 slots, four per hour
                // for 24 hours.
                if (index <= 95) {
                    // Slot 4, standing, starts at 0 and is set in the loop below only for an
                    // hour's last quarter.
                    tempItems.put(index, new int[]{bean.step_count, bean.activity_calories, bean.distance, bean.active_time, 0});
                }
            }
        }

        LogUtil.debugCallerAndSave("getV3HealthSportItems first for  tempItems size = " + tempItems.size(), LogPath.SPORT);

        // standing flag of each hour goes into slot 4 of the hour's last quarter
        for (int i = 0; i < standingItems.size(); i++) {
            // Finds the hour's last-quarter key i*4+3 in the map. For hour 2 that is key 11, and
            // the flag goes into slot 4 of that entry. The found array is changed in place; the
            // put stores the same reference again.
            boolean flag = false;
            for (int key : tempItems.keySet()) {
                if (key == (i * 4 + 3)) {
                    int[] array = tempItems.get(key);
                    assert array != null;
                    array[4] = standingItems.get(i);
                    tempItems.put(key, array);
                    flag = true;
                    break;
                }
            }
            // When that quarter had no steps, a map entry is created only if the hour is flagged
            // 1. Example: standingItems[2]==1 with no key 11 gives key 11 -> {0,0,0,0,1}. A 0 flag
            // with no steps adds nothing.
            if (!flag && standingItems.get(i) == 1) {
                int[] newArray = new int[5];
                newArray[4] = 1;
                tempItems.put(i * 4 + 3, newArray);
            }
        }

        LogUtil.debugCallerAndSave("getV3HealthSportItems final tempItems size => " + tempItems.size(), LogPath.SPORT);

        // The map is serialised with Integer keys. Readers of items must parse it as a map keyed
        // by slot index, not as a list.
        return GsonUtil.toJson(tempItems);
    }

    /**
     * Non-V3 slot map: the same {steps, calories, distance, activeTime, 0} layout and 0..95 limit
     * as buildSportItemsV3. Slot 4 always stays 0 because there is no standing data here.
     */
    private static String buildSportItems(HealthSportDomain localData, List<HealthSportItem> beans) {

        if (beans == null) {
            return localData.getItems();
        }
        HashMap<Integer, int[]> tempItems = new HashMap<>();

        for (HealthSportItem bean : beans) {
            if (bean.getStepCount() > 0) {
                int index = beans.indexOf(bean);
                LogUtil.debug("xyc", "healthSportItemBeans => " + index + " = " + bean.toString());
                if (index <= 95) {
                    tempItems.put(index, new int[]{bean.getStepCount(), bean.getCalory(), bean.getDistance(), bean.getActiveTime(), 0});
                }
            }
        }
        LogUtil.debug("xyc", "tempItems size => " + tempItems.size());

        return GsonUtil.toJson(tempItems);
    }

    /**
     * Adds up the steps of runs of consecutive slots with non-zero steps. A run counts only if its
     * steps total at least 110 and its active time totals at least 10. A zero-step slot ends the
     * current run. Null or empty input gives 0.
     */
    private static int countEffectiveSteps(List<HealthSportItem> list) {

        int totalSteps = 0;
        if (list != null && list.size() > 0) {
            int minSteps = 0;
            int minTime = 0;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                HealthSportItem itemBean = list.get(i);
                // Each non-zero slot extends the current run. Example: slots 50 steps/4 and 70
                // steps/7 form a run of 120 steps and 11 time, which passes both limits.
                if (itemBean.getStepCount() != 0) {
                    minTime += itemBean.getActiveTime();
                    minSteps += itemBean.getStepCount();
                } else {
                    // A zero slot closes the run. It is added only if it met both limits, and then
                    // the counters reset. Example: a run of 30 steps/3 is discarded here.
                    if (minSteps >= 110 && minTime >= 10) {
                        totalSteps += minSteps;
                    }
                    minSteps = 0;
                    minTime = 0;
                }
            }

            // The final run has no zero slot after it, so it is checked once more after the loop.
            // Without this, a walk that reaches the end of the list would never be counted.
            if (minSteps >= 110 && minTime >= 10) {
                totalSteps += minSteps;
            }
        }
        return totalSteps;
    }

    /**
     * Same rule as countEffectiveSteps, reading step_count and active_time from V3 items.
     */
    private static int countEffectiveStepsV3(List<HealthSportV3Item> list) {

        int totalSteps = 0;
        if (list != null && list.size() > 0) {
            int minSteps = 0;
            int minTime = 0;
            int size = list.size();
            for (int i = 0; i < size; i++) {
                HealthSportV3Item itemBean = list.get(i);
                if (itemBean.step_count != 0) {
                    minTime += itemBean.active_time;
                    minSteps += itemBean.step_count;
                } else {
                    // Same closing check as the non-V3 version: 110 steps and 10 active time both
                    // needed.
                    if (minSteps >= 110 && minTime >= 10) {
                        totalSteps += minSteps;
                    }
                    minSteps = 0;
                    minTime = 0;
                }
            }

            // Catches a qualifying run that lasts to the last V3 slot.
            if (minSteps >= 110 && minTime >= 10) {
                totalSteps += minSteps;
            }
        }
        return totalSteps;
    }

    /**
     * Builds a new sleep domain from the non-V3 summary and stage list. It never loads the stored
     * record, so the caller's save decides whether an existing row for the day is replaced.
     */
    public static synchronized HealthSleepDomain toHealthSleepDomain(BleDevice device, HealthSleep healthSleep, List<HealthSleepItem> healthSleepItems) {
        if (healthSleep == null) {
            LogUtil.debug("xyc", "saveHealthSleep,data is null");
            return null;
        }

        // Two-digit years get 2000 added, as in toHealthSportDomain.
        int year = healthSleep.getYear();
        if (String.valueOf(year).length() == 2) {
            year = 2000 + healthSleep.getYear();
        }

        long currentDate = DateUtil.toDateLong(year, healthSleep.getMonth(), healthSleep.getDay());
        HealthSleepDomain healthSleepDomain = new HealthSleepDomain();
        healthSleepDomain.setDate(currentDate);
        healthSleepDomain.setDeviceId(device.getMac());
        healthSleepDomain.setUserId(BusImpl.getInstance().getUserId());
        // Awake time is the total minus the deep, light and REM minutes. It can be negative when
        // the stage minutes add up to more than the device total.
        int minute = healthSleep.getTotalSleepMinutes() - healthSleep.getDeepSleepMinutes() - healthSleep.getLightSleepMinutes() - healthSleep.getEyeMoveSleepMinute();
        healthSleepDomain.setAwakeSleepMinutes(Math.max(0, minute));
        healthSleepDomain.setDeepSleepMinutes(healthSleep.getDeepSleepMinutes());
        healthSleepDomain.setLightSleepMinutes(healthSleep.getLightSleepMinutes());
        // Sleep minutes are set only when the device reports full-day sleep support. Otherwise the
        // field keeps the domain's default value.
        if (device.getmDeviceCapability() != null) {
            if (device.getmDeviceCapability().full_day_sleep) {
                healthSleepDomain.setSleepMinutes(healthSleep.getDeepSleepMinutes() + healthSleep.getLightSleepMinutes() + healthSleep.getEyeMoveSleepMinute());
            }
        }
        // A negative remainder grows the total so that it equals the sum of the stages. Example:
        // total 400, deep 120, light 250, REM 50 gives minute = -20, so awake is 0 and the total
        // is 420.
        healthSleepDomain.setTotalMinutes(minute < 0 ? healthSleep.getTotalSleepMinutes() + Math.abs(minute) : healthSleep.getTotalSleepMinutes());
        healthSleepDomain.setEyeSleepMinutes(healthSleep.getEyeMoveSleepMinute());
        healthSleepDomain.setSleepEndedTimeH(healthSleep.getSleepEndedTimeH());
        healthSleepDomain.setSleepEndedTimeM(healthSleep.getSleepEndedTimeM());
        healthSleepDomain.setUpload(0);
        // The device stage list is serialised as it is, with no merging of neighbouring entries.
        // The V3 path below does merge them.
        healthSleepDomain.setItems(GsonUtil.toJson(healthSleepItems));
        return healthSleepDomain;
    }


    /**
     * Returns null when the record is missing or has no fall-asleep year. Otherwise it builds a
     * new domain dated by the get-up day. That domain carries over the stored day's stage list
     * only when the stored sleep started at a different time, adding a gap marker and then the
     * merged V3 stages.
     */
    public static synchronized HealthSleepDomain toHealthSleepDomainV3(BleDevice device, HealthSleepV3 healthSleepV3) {
        // A fall-asleep year of 0 is treated the same as a null record.
        if (healthSleepV3 == null || healthSleepV3.fall_asleep_year == 0 ) {
            LogUtil.debug("xyc", "saveHealthSleep,data is null");
            return null;
        }
        LogUtil.debugCallerAndSave("onGetHealthSleepV3Data healthSleepV3 => " + healthSleepV3.toString(),LogPath.HEALTH);

        // The date key uses the get-up day, so a night that crosses midnight is filed under the
        // morning it ended.
        int year = healthSleepV3.get_up_year;
        long currentDate = DateUtil.toDateLong(year, healthSleepV3.get_up_month, healthSleepV3.get_up_day);

        // The existing record is read synchronously because its items, end time and total are
        // needed below.
        HealthSleepDomain oldHealthSleep = SleepDataSourceHelper.getByDateAndDeviceSync(currentDate, device.getMac());
        HealthSleepDomain newHealthSleep = new HealthSleepDomain();


        if (oldHealthSleep == null) {
            oldHealthSleep = new HealthSleepDomain();
        } else {
            //先把oldHealthSleep初始化为空，只有当旧数据起床时间不为当前起床时间时，才保留旧数据
            int oldGetUpTime = oldHealthSleep.getSleepEndedTimeH() * 60 + oldHealthSleep.getSleepEndedTimeM() - oldHealthSleep.getTotalMinutes();
            // Both values are the end time in minutes minus the duration, which is the minute of
            // the day the sleep began; it goes negative across midnight. Example: ended 7:30 after
            // 450 minutes gives 0 for both. Equal values mean the stored record is this same
            // sleep, so it is replaced by a blank domain and its items are not added twice.
            int curGetUpTime = healthSleepV3.get_up_hour * 60 + healthSleepV3.get_up_minte - healthSleepV3.total_sleep_time_mins;
            if (oldGetUpTime == curGetUpTime) {
                LogUtil.debugAndSave("old sleep data is getup at " + oldGetUpTime,LogPath.HEALTH);
                oldHealthSleep = new HealthSleepDomain();
            }
        }

        // From here on, oldHealthSleep contributes only its items, end time and total minutes.
        // Every total in the result comes from the V3 record.
        LogUtil.debugCallerAndSave("onGetHealthSleepV3Data oldHealthSleep => " + oldHealthSleep.toString(),LogPath.HEALTH);

        newHealthSleep.setDate(currentDate);
        newHealthSleep.setDeviceId(device.getMac());
        newHealthSleep.setUserId(BusImpl.getInstance().getUserId());
        // Awake minutes come straight from wake_mins and are clamped at 0, unlike the non-V3 path,
        // which derives them.
        int minute = healthSleepV3.wake_mins;
        newHealthSleep.setAwakeSleepMinutes(Math.max(0, minute));
        newHealthSleep.setDeepSleepMinutes(healthSleepV3.deep_mins);
        newHealthSleep.setLightSleepMinutes(healthSleepV3.light_mins);
        if (device.getmDeviceCapability() != null) {
            if (device.getmDeviceCapability().full_day_sleep) {
                // With full-day sleep support, sleep minutes equal the device total. Without it,
                // the field stays at its default.
                newHealthSleep.setSleepMinutes(healthSleepV3.total_sleep_time_mins);
            }
        }
        newHealthSleep.setTotalMinutes(healthSleepV3.total_sleep_time_mins);
        newHealthSleep.setEyeSleepMinutes(healthSleepV3.rem_mins);
        newHealthSleep.setSleepEndedTimeH(healthSleepV3.get_up_hour);
        newHealthSleep.setSleepEndedTimeM(healthSleepV3.get_up_minte);
        newHealthSleep.setUpload(0);
        // V3 stage entries are read below as stage and duration, and become sleepStatus and
        // offsetMinute beans.
        List<HealthSleepV3Item> healthSleepItems = healthSleepV3.items;

        // sleep_score is stored as sleepQuality without any scaling.
        newHealthSleep.setSleepQuality(healthSleepV3.sleep_score);
        LogUtil.debugCallerAndSave("onGetHealthSleepV3Data   setSleepQuality => "+newHealthSleep.getSleepQuality(),LogPath.HEALTH);

        // The starting list is the stored record's items. It is empty when there is no stored
        // record, when the record was cleared above, or when its items cannot be parsed.
        List<HealthSleepItemBean> healthSleepItemBeans = GsonUtil.fromJsonArray(oldHealthSleep.getItems(), HealthSleepItemBean[].class);
        if (healthSleepItemBeans == null) {
            healthSleepItemBeans = new ArrayList<>();
        }
        // Both timestamps use the fall-asleep date. The old end time is placed on the new night's
        // calendar day, so the gap is measured within that day.
        long firstSleepTime = TimeUtil.getDateTimeMillis(healthSleepV3.fall_asleep_year, healthSleepV3.fall_asleep_month, healthSleepV3.fall_asleep_day, healthSleepV3.fall_asleep_hour, healthSleepV3.fall_asleep_minte, 0);
        long lastSleepTime = TimeUtil.getDateTimeMillis(healthSleepV3.fall_asleep_year, healthSleepV3.fall_asleep_month, healthSleepV3.fall_asleep_day, oldHealthSleep.getSleepEndedTimeH(), oldHealthSleep.getSleepEndedTimeM(), 0);
        // Minutes between the end of the stored sleep and the start of this one. Example: stored
        // end 02:00, new fall-asleep 03:30 on the same day gives 90.
        int sleepTimeFlag = (int) ((firstSleepTime - lastSleepTime) / (1000 * 60));

        // A gap item is added only for a positive gap and a stored record with a non-zero total. A
        // cleared or new stored record has total 0, so no gap item is added.
        if (sleepTimeFlag > 0 && oldHealthSleep.getTotalMinutes() != 0) {
            HealthSleepItemBean healthSleepItemBean = new HealthSleepItemBean();
            healthSleepItemBean.setOffsetMinute(sleepTimeFlag);
            // Status 5 marks the gap entry between the two sleeps. Its offsetMinute is the gap
            // length.
            healthSleepItemBean.setSleepStatus(5);
            healthSleepItemBeans.add(healthSleepItemBean);
        }

        // When the V3 stage list is null or empty, items are never set, so the result has no stage
        // data even if the stored record had some.
        if (healthSleepItems != null && healthSleepItems.size() > 0) {
            // itemBean starts null, so the first V3 stage always adds a new entry. It is never
            // merged into the last stored item or the gap item.
            HealthSleepItemBean itemBean = null;
            int size = healthSleepItems.size();
            for (int i = 0; i < size; i++) {
                HealthSleepV3Item healthSleepItem = healthSleepItems.get(i);
                if (healthSleepItem != null) {
                    // Consecutive stages with the same value merge into one entry. Example: stages
                    // 2(10), 2(5), 3(20) give {15, 2} and {20, 3}.
                    if (itemBean != null && itemBean.sleepStatus == healthSleepItem.stage)
                    {
                        //睡眠状态相同就累加时长
                        itemBean.setOffsetMinute(itemBean.getOffsetMinute() + healthSleepItem.duration);
                        continue;
                    }
                    //睡眠状态不同就加一条值
                    itemBean = new HealthSleepItemBean();
                    // offsetMinute holds the stage's duration in minutes, not an offset from the
                    // start of the sleep.
                    itemBean.setOffsetMinute(healthSleepItem.duration);
                    itemBean.setSleepStatus(healthSleepItem.stage);
                    healthSleepItemBeans.add(itemBean);
                }
            }
            // The JSON holds the stored items, an optional gap item, and the merged V3 stages, in
            // that order.
            newHealthSleep.setItems(GsonUtil.toJson(healthSleepItemBeans));
        }
        return newHealthSleep;
    }


    /**
     * Merges a daily heart-rate summary into the stored DAILY_HEART domain for the date. The zone
     * thresholds and minutes are overwritten, and the samples are replaced after zero readings are
     * removed. The summary must not be null, because its year is read at once.
     */
    public static HealthHeartRateDomain toHeartRateDomain(String deviceId, HealthHeartRate healthHeartRate, List<HealthHeartRateItem> list) {

        // Two-digit years get 2000 added, as in the other non-V3 converters.
        int year = healthHeartRate.year;
        if (String.valueOf(year).length() == 2) {
            year = 2000 + healthHeartRate.year;
        }
        long currentDate = DateUtil.toDateLong(year, healthHeartRate.month, healthHeartRate.day);
        // Looking up by DAILY_HEART keeps this record separate from the sport and relax heart-rate
        // rows stored for the same day.
        HealthHeartRateDomain healthHeartRateDomain = HeartRateDateSourceHelper.getByDate(currentDate, deviceId, HeartRateDateSourceHelper.HeartType.DAILY_HEART);
        if (healthHeartRateDomain == null) {
            healthHeartRateDomain = new HealthHeartRateDomain();
        }

        healthHeartRateDomain.setDate(currentDate);
        healthHeartRateDomain.setDeviceId(deviceId);
        // The start time is stored as a string made from the record's start value.
        healthHeartRateDomain.setStartTimeValue(healthHeartRate.getStartTime() + "");
        healthHeartRateDomain.setUserId(BusImpl.getInstance().getUserId());//userId
        healthHeartRateDomain.setWarmUpThreshold(healthHeartRate.getWarmUpThreshold());
        healthHeartRateDomain.setWarmUpMins(healthHeartRate.getWarmUpMins());//热身心率区间时间
        healthHeartRateDomain.setAerobicMinutes(healthHeartRate.getAerobic_mins());//有氧心率区间时间
        healthHeartRateDomain.setAerobicThreshold(healthHeartRate.getAerobic_threshold());
        healthHeartRateDomain.setAnaerobicThreshold(healthHeartRate.getAnaerobicThreshold());
        healthHeartRateDomain.setAnaerobicMins(healthHeartRate.getAnaerobicMins());//无氧心率区间时间
        healthHeartRateDomain.setBurnFatMinutes(healthHeartRate.getBurn_fat_mins());//燃脂心率区间时间
        healthHeartRateDomain.setBurnFatThreshold(healthHeartRate.getBurn_fat_threshold());
        healthHeartRateDomain.setLimitMinutes(healthHeartRate.getLimit_mins());//极限心率区间时间
        healthHeartRateDomain.setLimitThreshold(healthHeartRate.getLimit_threshold());
        healthHeartRateDomain.setSilentHeartRate(healthHeartRate.getSilentHeart());
        healthHeartRateDomain.setUpload(0);


        // A null or empty sample list keeps the stored items string.
        if (list != null && !list.isEmpty()) {

            LogUtil.debugCallerAndSave("tempItems size => " + list.size(),LogPath.HEALTH);
            // Only the list is copied. The item objects are the caller's, so the offsets rewritten
            // below change the caller's items as well.
            List<HealthHeartRateItem> tempItems = new ArrayList<>(list);

            // zero-value items are dropped; their offsets are added to the next kept item
            int offsetMinus = 0;
            // An iterator is used so that zero readings can be removed while walking the list.
            Iterator<HealthHeartRateItem> iterator = tempItems.iterator();
            while (iterator.hasNext()) {
                HealthHeartRateItem item = iterator.next();
                // Every item's offset, including a dropped one, is added into the running gap
                // before the value is checked.
                offsetMinus += item.getOffsetMinute();
                // A kept item takes the built-up gap as its offset, and the gap resets. Example:
                // offsets 5, 5, 5 with values 70, 0, 72 keep 70 at offset 5 and 72 at offset 10.
                if (item.getHeartRaveValue() != 0) {
                    item.setOffsetMinute(offsetMinus);
                    offsetMinus = 0;
                } else {
                    // Zero readings at the end of the list leave their offsets in offsetMinus,
                    // which is then dropped.
                    iterator.remove();
                }
            }
            // Stored samples are replaced, not merged, by the filtered list.
            healthHeartRateDomain.setItems(GsonUtil.toJson(tempItems));
        }
        LogUtil.debug("xyc", "covered domain = " + healthHeartRateDomain.toString());
        return healthHeartRateDomain;
    }

    /**
     * Builds a stress domain for the day. It reuses the stored one when present, copies the day's
     * max and min, and turns each non-zero sample into an item with an absolute epoch-seconds time
     * and an integer average. An empty sample list returns a blank domain with no date or device.
     */
    public static StressIndexDomain toStressIndexDomain(String deviceId, HealthPressure healthPressure, List<HealthPressureItem> healthPressureItems) {
        StressIndexDomain stressIndexDomain = new StressIndexDomain();
        // This early return comes before the header is read, so healthPressure may be null only
        // when the item list is empty.
        if (healthPressureItems == null || healthPressureItems.size() == 0) {
            return stressIndexDomain;
        }
        long utcTime = 0L;
        long currentDate = DateUtil.toDateLong(healthPressure.year, healthPressure.month, healthPressure.day);

        // When a stored domain exists, it is updated in place and its fields not set below stay as
        // they were.
        StressIndexDomain oldHealthPressure = StressIndexDataSourceHelper.getDomainAt(deviceId, currentDate);
        if (oldHealthPressure != null) {
            stressIndexDomain = oldHealthPressure;
        }

        int count = 0;
        int sum = 0;
        int avg = 0;

        int size = healthPressureItems.size();
        stressIndexDomain.setDate(currentDate);
        stressIndexDomain.setDeviceId(deviceId);
        // Max and min come from the device header, not from the samples, so they are overwritten
        // even when every sample is zero.
        stressIndexDomain.setMaxStressIndex(healthPressure.max_pre);
        stressIndexDomain.setMinStressIndex(healthPressure.min_pre);
        // The running time starts at local midnight of the record day in seconds plus the header's
        // start time. The result implies that start time is in seconds.
        utcTime = TimeUtil.getDateTimeMillis(healthPressure.year, healthPressure.month, healthPressure.day, 0, 0, 0) / 1000 + healthPressure.getStartTime();
        List<StressIndexItem> tmpItems = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            HealthPressureItem healthPressureItem = healthPressureItems.get(i);
            if (healthPressureItem != null) {
                // Offsets are in minutes and add up across samples, including zero ones. Example:
                // start 3600 with offsets 0 then 30 puts the samples at midnight+3600 and
                // midnight+5400.
                utcTime += healthPressureItem.offset * 60L;
                // Zero values advance the time but create no item and add nothing to the average.
                if (healthPressureItem.value != 0) {
                    StressIndexItem item = new StressIndexItem();
                    item.setStressIndex(healthPressureItem.value);
                    item.setUtcTime(utcTime);
                    tmpItems.add(item);
                    sum += healthPressureItem.value;
                    count++;
                }
            }
        }
        // With no non-zero sample, the stored average and items are left untouched.
        if (count > 0) {
            // Integer division: samples 30, 31 and 32 give an average of 31, and 30 with 31 gives
            // 30.
            avg = sum / count;
            stressIndexDomain.setAvgStressIndex(avg);
            stressIndexDomain.setItems(GsonUtil.toJson(tmpItems));
        }
        stressIndexDomain.setUpload(0);
        return stressIndexDomain;
    }

    /**
     * Converts second-resolution heart-rate data into the stored DAILY_HEART domain. It marks the
     * domain heartType 1, rewrites the samples as minute offsets between kept readings, and maps
     * up to five zone entries by their position. An empty sample list returns a fresh blank domain
     * instead of the loaded one.
     */
    public static HealthHeartRateDomain toHeartRateDomainSecond(String deviceId, HealthHeartRateSecond healthHeartRateSecond) {

        int year = healthHeartRateSecond.year;
        long currentDate = DateUtil.toDateLong(year, healthHeartRateSecond.month, healthHeartRateSecond.day);
        // This uses the same DAILY_HEART key as toHeartRateDomain, so both converters update the
        // same daily row.
        HealthHeartRateDomain healthHeartRateDomain = HeartRateDateSourceHelper.getByDate(currentDate, deviceId, HeartRateDateSourceHelper.HeartType.DAILY_HEART);
        if (healthHeartRateDomain == null) {
            healthHeartRateDomain = new HealthHeartRateDomain();
        }

        healthHeartRateDomain.setDate(currentDate);
        healthHeartRateDomain.setDeviceId(deviceId);
        // heartType 1 here. The sport converter uses 3 and the relax converter uses 2.
        healthHeartRateDomain.setHeartType(1);
        healthHeartRateDomain.setStartTimeValue(healthHeartRateSecond.getStartTime() + "");

        List<HealthHeartRateSecondItem> items = healthHeartRateSecond.getItems();
        // The date, device and type just set are on the loaded object. This return hands back a
        // new empty one without them.
        if (items == null || items.size() == 0) {
            return new HealthHeartRateDomain();
        }
        int size = items.size();
        // startTime is a running count of seconds. After each kept reading only the remainder
        // under a minute is carried forward.
        int startTime = healthHeartRateSecond.getStartTime();
        List<HealthHeartRateItemBean> healthHeartRateItemBeans = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            HealthHeartRateSecondItem value = items.get(i);
            if (value != null) {
                if (value.heartRateVal == 0) {
                    // A zero reading's offset still adds to the running seconds, so the next kept
                    // reading's minute offset covers the gap.
                    startTime = startTime + value.offset;
                } else {
                    HealthHeartRateItemBean item = new HealthHeartRateItemBean();
                    // After adding the offset, startTime is the number of seconds since the
                    // previous kept reading plus the carried remainder.
                    startTime = startTime + value.offset;
                    int offset = (startTime < 60) ? 0 : (startTime / 60);//若是落在小于60秒的心率，那么都默认是在第一分钟
                    // The remainder carries into the next reading. Example: start 30; offset 50
                    // gives 80, so minute 1 and 20 carried. A zero reading at +100 gives 120. Then
                    // +10 gives 130, so minute 2.
                    startTime = startTime % 60;
                    // offsetMinute is the whole minutes since the previous kept reading, not since
                    // midnight.
                    item.setOffsetMinute(offset);
                    item.setHeartRaveValue(value.heartRateVal);
                    healthHeartRateItemBeans.add(item);
                }
            }
        }
        healthHeartRateDomain.setItems(GsonUtil.toJson(healthHeartRateItemBeans));

        healthHeartRateDomain.setUserId(BusImpl.getInstance().getUserId());
        // Zone entries are matched by position: 0 warm-up, 1 burn-fat, 2 aerobic, 3 anaerobic, 4
        // limit. The switch ignores any entry past index 4.
        List<HealthHeartRateSecond_Interval> heartRateSecond_intervals = healthHeartRateSecond.hrInterval;
        if (heartRateSecond_intervals != null) {
            for (int i = 0; i < heartRateSecond_intervals.size(); i++) {
                HealthHeartRateSecond_Interval interval = heartRateSecond_intervals.get(i);
                switch (i) {
                    case 0:
                        healthHeartRateDomain.setWarmUpThreshold(interval.threshold);
                        healthHeartRateDomain.setWarmUpMins(interval.minute);
                        break;
                    case 1:
                        healthHeartRateDomain.setBurnFatThreshold(interval.threshold);
                        healthHeartRateDomain.setBurnFatMinutes(interval.minute);
                        break;
                    case 2:
                        healthHeartRateDomain.setAerobicThreshold(interval.threshold);
                        healthHeartRateDomain.setAerobicMinutes(interval.minute);
                        break;
                    case 3:
                        healthHeartRateDomain.setAnaerobicThreshold(interval.threshold);
                        healthHeartRateDomain.setAnaerobicMins(interval.minute);
                        break;
                    case 4:
                        healthHeartRateDomain.setLimitThreshold(interval.threshold);
                        healthHeartRateDomain.setLimitMinutes(interval.minute);
                        break;
                }
            }
        }


        healthHeartRateDomain.setSilentHeartRate(healthHeartRateSecond.silentHR);
        healthHeartRateDomain.setUpload(0);
        LogUtil.debug("xyc", "covered domain = " + healthHeartRateDomain.toString());
        return healthHeartRateDomain;
    }


    public static List<DongHaAlarm> parseAlarms(String json) {
        if(json==null){
            return Collections.emptyList();
        }else {
            IdoAlarmV3 alarms = GsonUtil.fromJson(json, IdoAlarmV3.class);
            if (alarms == null || alarms.item == null) {
                return Collections.emptyList();
            } else {
                return IdoDataConversionUtil.toDongHaAlarms(alarms.getItem());
            }
        }
    }

    /**
     * Maps each device alarm to a DongHaAlarm. Entries with status 170 are skipped. So are
     * one-time alarms that are on and whose set time is still in the past after being moved one
     * day later. The items list must not be null.
     */
    public static List<DongHaAlarm> toDongHaAlarms(List<IdoAlarmV3.AlarmItemV3> items) {

        List<DongHaAlarm> dongHaAlarmList = new ArrayList<>();


        for (IdoAlarmV3.AlarmItemV3 alarmItem :
                items) {
            // Status 170 entries are never returned.
            if (alarmItem.getStatus() == 170) {
                continue;
            }
            // Bit 0 of repeat is the on/off switch. Bits 1 to 7 are the seven weekday flags
            // decoded below.
            boolean singleOn = (alarmItem.getRepeat() % 2 == 1);
            int day = alarmItem.getSet_d();
            boolean[] week = IdoDataConversionUtil.decodeWeekRepeat(alarmItem.getRepeat());
            // The set date and time are checked against now. A past time moves the stored day one
            // day later, kept as day+1 without any month rollover.
            boolean passed=DateUtil.isDateTimeBeforeNow(alarmItem.getSet_year(), alarmItem.getSet_mon(), alarmItem.getSet_d(), alarmItem.getHour(), alarmItem.getMinute());
            if(passed){
                day=alarmItem.getSet_d()+1;
            }
            // The check is repeated with the moved day. Only an alarm more than about a day in the
            // past is still passed.
            boolean stillPassed=DateUtil.isDateTimeBeforeNow(alarmItem.getSet_year(), alarmItem.getSet_mon(), day, alarmItem.getHour(), alarmItem.getMinute());
            boolean repeated=isRepeated(week);

            // Alarms with a weekday flag are always kept. Alarms switched off by bit 0 are kept
            // even when passed, so only switched-on one-time alarms that have expired are dropped.
            if(!repeated && stillPassed &&singleOn){
                continue;
            }
            DongHaAlarm dongHaAlarm = new DongHaAlarm();
            dongHaAlarm.setAlarmHour(alarmItem.getHour());
            dongHaAlarm.setAlarmId(alarmItem.getAlarm_id());
            dongHaAlarm.setAlarmMinute(alarmItem.getMinute());
            dongHaAlarm.setAlarmSnoozeDuration(alarmItem.getTsnooze_duration());
            dongHaAlarm.setAlarmStatus(alarmItem.getStatus());
            dongHaAlarm.setAlarmType(alarmItem.getType());
            dongHaAlarm.setDay(day);
            dongHaAlarm.setMonth(alarmItem.getSet_mon());
            dongHaAlarm.setYear(alarmItem.getSet_year());
            // The week flags are decoded again from repeat, giving the same result as the week
            // array above.
            dongHaAlarm.setWeekRepeat(IdoDataConversionUtil.decodeWeekRepeat(alarmItem.getRepeat()));
            dongHaAlarm.setOn_off(alarmItem.getRepeat() % 2 == 1);

            dongHaAlarmList.add(dongHaAlarm);
        }
        return dongHaAlarmList;

    }

    /**
     * True when at least one weekday flag is set. An all-false array means a one-time alarm.
     */
    private static boolean isRepeated(boolean[] week) {
        for (boolean w :
                week) {
            if (w) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turns bits 1 to 7 of repeat into seven booleans, with bit 1 as index 0. Example: repeat 131
     * is binary 10000011, so the switch is on and indexes 0 and 6 are true.
     */
    private static boolean[] decodeWeekRepeat(int repeat) {
        boolean[] tempAlarmWeekRepeat = new boolean[7];
        // Dividing by 2 drops the on/off bit before the weekday bits are read one at a time,
        // lowest first.
        int r = repeat / 2;
        for (int i = 0; i < 7; i++) {
            tempAlarmWeekRepeat[i] = (r % 2 == 1);
            r = r / 2;
        }
        return tempAlarmWeekRepeat;
    }


    /**
     * Merges SpO2 samples into the stored blood-oxygen domain for the record's day. Non-zero
     * samples whose offset matches a stored item are skipped. New samples update the max and min
     * for oxygen and heart rate, and the averages are recomputed over all stored and new items.
     * Returns null for an empty sample list.
     */
    public static BloodOxgenDomain toBloodOxgenDomain(HealthSpO2 healthSpO2, List<HealthSpO2Item> healthSpO2Items, String mac) {

        if (healthSpO2Items == null || healthSpO2Items.size() == 0) {
            LogUtil.saveVerbose("data ==null");
            return null;
        }
        // The day key is the record date formatted as year, month and day digits and parsed into a
        // long. The same key is used for the domain, its items and a new domain.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        BloodOxgenDomain bloodOxgenDomain
                = BloodOxgenDataSourceHelper.findSingle(mac, Long.valueOf(format.format(healthSpO2.getDate())));

        // The stored items are loaded so that new samples can be checked against them and the
        // averages cover the whole day.
        List<BloodOxgenItem> tempItems = BloodOxgenDataSourceHelper.fetchItems(mac, Long.valueOf(format.format(healthSpO2.getDate())));

        if (tempItems == null) {
            tempItems = new ArrayList<>();
        }

        // A new domain starts with zero max and min, which the min logic below treats as unset.
        if (bloodOxgenDomain == null) {
            bloodOxgenDomain = new BloodOxgenDomain();
            bloodOxgenDomain.setDate(Long.valueOf(format.format(healthSpO2.getDate())));
            bloodOxgenDomain.setDeviceId(mac);
            bloodOxgenDomain.setUserId(BusImpl.getInstance().getUserId());
        }


        for (int i = 0; i < healthSpO2Items.size(); i++) {
            HealthSpO2Item healthSpO2Item = healthSpO2Items.get(i);
            BloodOxgenItem item = new BloodOxgenItem();
            item.setBloodOxygen(healthSpO2Item.getValue());
            item.setHeartRate(healthSpO2Item.getHeartrate_val());
            item.setUtcTime(healthSpO2Item.getOffset());
            // Zero oxygen readings are dropped. Their items are built but never added.
            if (healthSpO2Item.getValue() != 0) {
                boolean shouldAdd;
                boolean existSame = false;
                for (BloodOxgenItem oxgenItem : tempItems) {
                    // Duplicates are matched only on the stored time against the raw offset, so
                    // the same offset with a different value is still skipped.
                    if ((oxgenItem.getUtcTime() == healthSpO2Item.getOffset())) {
                        existSame = true;
                        break;
                    }
                }
                shouldAdd = !existSame;

                if (shouldAdd) {
                    // Max oxygen is a plain running max. A stored 0 is overtaken by the first
                    // reading.
                    bloodOxgenDomain.setMaxBloodOxgen(Math.max(healthSpO2Item.getValue(), bloodOxgenDomain.getMaxBloodOxgen()));
                    int distance = bloodOxgenDomain.getMinBloodOxgen();
                    int newValue = healthSpO2Item.getValue();
                    // A stored min of 0 means unset, so the first reading becomes the min.
                    // Example: 0 then 95 gives 95, and 97 later keeps 95.
                    if (distance != 0) {
                        newValue = Math.min(newValue, bloodOxgenDomain.getMinBloodOxgen());
                    }
                    bloodOxgenDomain.setMinBloodOxgen(newValue);
                    bloodOxgenDomain.setMaxHr(Math.max(healthSpO2Item.getHeartrate_val(), bloodOxgenDomain.getMaxHr()));
                    int distanceHr = bloodOxgenDomain.getMinHr();
                    int newValueHr = healthSpO2Item.getHeartrate_val();
                    // The same unset rule applies to heart rate.
                    if (distanceHr != 0) {
                        // A zero heart rate does not replace a stored min. A stored min of 0,
                        // though, is replaced even by a zero reading, so it stays 0.
                        newValueHr = newValueHr == 0 ? distanceHr : Math.min(newValueHr, distanceHr);
                    }
                    bloodOxgenDomain.setMinHr(newValueHr);

                    tempItems.add(item);
                }
            }
        }


        int sumST = 0;
        int sumH = 0;

        for (BloodOxgenItem item :
                tempItems) {
            sumST += item.getBloodOxygen();
            sumH += item.getHeartRate();
        }

        // The averages use integer division over every item, old and new. Zero heart rates are
        // included, which pulls the heart-rate average down.
        if (!tempItems.isEmpty()) {
            bloodOxgenDomain.setAvgBloodOxgen(sumST / tempItems.size());
            bloodOxgenDomain.setAvgHr(sumH / tempItems.size());
        }
        // Items are written back as the merged list of stored and new items.
        bloodOxgenDomain.setItems(GsonUtil.toJson(tempItems));
        bloodOxgenDomain.setUpload(0);
        return bloodOxgenDomain;


    }

    /**
     * Rebuilds the day's blood-oxygen items from this record alone, with absolute epoch-second
     * times built from the record's start time and offsets. Stored items are not reloaded, but the
     * stored max and min oxygen still take part in the new max and min.
     */
    public static BloodOxgenDomain toBloodOxgenDomainFromStart(HealthSpO2 healthSpO2, List<HealthSpO2Item> healthSpO2Items, String mac) {

        if (healthSpO2Items == null || healthSpO2Items.size() == 0) {
            LogUtil.saveVerbose("data ==null");
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // The same year-month-day long key as toBloodOxgenDomain, here parsed once and reused for
        // a new domain.
        long todayLong = Long.parseLong(format.format(healthSpO2.getDate()));
        BloodOxgenDomain bloodOxgenDomain
                = BloodOxgenDataSourceHelper.findSingle(mac, Long.valueOf(format.format(healthSpO2.getDate())));
        // An empty starting list means the stored items for the day are replaced by this record's
        // samples.
        List<BloodOxgenItem> tempItems = new ArrayList<>();

        if (bloodOxgenDomain == null) {
            bloodOxgenDomain = new BloodOxgenDomain();
            bloodOxgenDomain.setDate(todayLong);
            bloodOxgenDomain.setDeviceId(mac);
            bloodOxgenDomain.setUserId(BusImpl.getInstance().getUserId());
        }

        long utcTime = 0L;
        // Local midnight of the record day in seconds. The start time is added to it, so the start
        // time is in seconds from midnight.
        long currentDate = TimeUtil.getDateTimeMillis(healthSpO2.year, healthSpO2.month, healthSpO2.day, 0, 0, 0) / 1000;
        utcTime = currentDate + healthSpO2.getStartTime();


        for (int i = 0; i < healthSpO2Items.size(); i++) {
            HealthSpO2Item healthSpO2Item = healthSpO2Items.get(i);
            if (healthSpO2Item == null) {
                continue;
            }
            // Offsets are minutes that add up across samples. Null samples add nothing, but
            // zero-value samples still move the time forward.
            utcTime = utcTime + healthSpO2Item.getOffset() * 60L;
            if (healthSpO2Item.getValue() != 0) {
                BloodOxgenItem item = new BloodOxgenItem();
                item.setBloodOxygen(healthSpO2Item.getValue());
                item.setHeartRate(healthSpO2Item.getHeartrate_val());
                item.setUtcTime(utcTime);
                // Max and min use the stored domain values and the same 0-means-unset rule for the
                // min as toBloodOxgenDomain.
                bloodOxgenDomain.setMaxBloodOxgen(Math.max(healthSpO2Item.getValue(), bloodOxgenDomain.getMaxBloodOxgen()));
                int distance = bloodOxgenDomain.getMinBloodOxgen();
                int newValue = healthSpO2Item.getValue();
                if (distance != 0) {
                    newValue = Math.min(newValue, bloodOxgenDomain.getMinBloodOxgen());
                }
                bloodOxgenDomain.setMinBloodOxgen(newValue);
                tempItems.add(item);

            }

        }

        bloodOxgenDomain.setMaxHr(bloodOxgenDomain.getMaxHr());
        bloodOxgenDomain.setMinHr(bloodOxgenDomain.getMinHr());
        int sumST = 0;
        int sumH = 0;

        for (BloodOxgenItem item :
                tempItems) {
            sumST += item.getBloodOxygen();
            sumH += item.getHeartRate();
        }

        // Integer averages over the new items only. Heart rate is averaged here, but its max and
        // min are not updated from the samples.
        if (!tempItems.isEmpty()) {
            bloodOxgenDomain.setAvgBloodOxgen(sumST / tempItems.size());
            bloodOxgenDomain.setAvgHr(sumH / tempItems.size());
        }
        bloodOxgenDomain.setItems(GsonUtil.toJson(tempItems));
        bloodOxgenDomain.setUpload(0);
        return bloodOxgenDomain;


    }

    /**
     * Appends one breathing-training session to the stored relax domain for the day. The session
     * gets absolute start and end times, heart-rate and pressure samples with their max, min and
     * integer average, and averages supplied by the device when it reports support for them.
     */
    public static RelaxDomain toRelaxDomain(String deviceId, HealthBreathTrainV3 healthBreathTrainV3) {

        long currentDate = DateUtil.toDateLong(healthBreathTrainV3.year, healthBreathTrainV3.month, healthBreathTrainV3.day);

        // The stored domain keeps its earlier sessions; this call adds one more to them.
        RelaxDomain oldDomain = RelaxDataSourceHelper.findByDate(deviceId, currentDate);
        if (oldDomain == null) {
            oldDomain = new RelaxDomain();
            oldDomain.setUserId(BusImpl.getInstance().getUserId());
            oldDomain.setDate(currentDate);
            oldDomain.setDeviceId(deviceId);
        }
        oldDomain.setUpload(0);

        RelaxItemBean currentRelaxItem = new RelaxItemBean();
        // Local midnight in seconds. start_time and end_time are added to it, so they are seconds
        // from midnight.
        long utcTime = TimeUtil.getDateTimeMillis(healthBreathTrainV3.year, healthBreathTrainV3.month, healthBreathTrainV3.day, 0, 0, 0) / 1000;
        currentRelaxItem.setStartTime(healthBreathTrainV3.start_time + utcTime);
        currentRelaxItem.setEndTime(healthBreathTrainV3.end_time + utcTime);
        // Unparseable or missing stored items start an empty session list.
        List<RelaxItemBean> relaxItemBeans = GsonUtil.fromJsonList(oldDomain.getItems(), RelaxItemBean.class);
        if (relaxItemBeans == null) {
            relaxItemBeans = new ArrayList<>();
        }

        // The first heart-rate point sits at the session start; each later point adds its own
        // offset in seconds.
        long updateHeartRateTime = utcTime + healthBreathTrainV3.start_time;

        List<HealthBreathTrainV3.HrItem> hrItems = healthBreathTrainV3.hrItems;
        if (hrItems != null) {
            List<Object> tempItems = new ArrayList<>();
            int size = hrItems.size();
            int maxHeartRate = 0;
            // The min starts at 200, so a reading above 200 never lowers it.
            int minHeartRate = 200;
            int avgHeartRate = 0;
            int currentHeartRate = 0;
            for (int i = 0; i < size; i++) {
                HealthBreathTrainV3.HrItem hrItem = hrItems.get(i);
                if (hrItem == null) {
                    continue;
                }

                if (i != 0) {
                    //第一个点即开始时间
                    updateHeartRateTime = updateHeartRateTime + hrItem.offset;
                }
                // Zero readings are skipped, but their offsets have already moved the time
                // forward.
                currentHeartRate = hrItem.hrVal;
                if (currentHeartRate != 0) {
                    Object hrItemBean = currentRelaxItem.addRelaxData(updateHeartRateTime, currentHeartRate);
                    tempItems.add(hrItemBean);
                    maxHeartRate = Math.max(maxHeartRate, currentHeartRate);
                    minHeartRate = Math.min(minHeartRate, currentHeartRate);
                    avgHeartRate = avgHeartRate + currentHeartRate;
                }

            }
            // Integer average. Example: 70, 72 and 75 give 72.
            if (tempItems.size() > 0) {
                currentRelaxItem.setMaxHeartRate(maxHeartRate);
                currentRelaxItem.setMinHeartRate(minHeartRate);
                currentRelaxItem.setAvgHeartRate(avgHeartRate / tempItems.size());
                currentRelaxItem.setHeartRateItems(GsonUtil.toJson(tempItems));
            }
            // Heart-rate items are written even when empty, giving an empty JSON array. Pressure
            // items below are set only when there are samples.
            currentRelaxItem.setHeartRateItems(GsonUtil.toJson(tempItems));

        }

        List<HealthBreathTrainV3.PressureItem> pressureItems = healthBreathTrainV3.pressureItems;
        // Pressure times start again from the session start, on their own clock separate from the
        // heart-rate times.
        long updatePressureTime = TimeUtil.getDateTimeMillis(healthBreathTrainV3.year, healthBreathTrainV3.month, healthBreathTrainV3.day, 0, 0, 0) / 1000 + healthBreathTrainV3.start_time;
        if (pressureItems != null) {
            List<Object> tempTressureItems = new ArrayList<>();
            int size = pressureItems.size();
            int currentTessure = 0;
            int maxTressure = 0;
            // Same 200 starting min and zero-skipping rule as for heart rate.
            int minTressure = 200;
            int avgTressure = 0;
            for (int i = 0; i < size; i++) {
                HealthBreathTrainV3.PressureItem pressureItem = pressureItems.get(i);
                if (pressureItem == null) {
                    continue;
                }

                if (i != 0) {
                    updatePressureTime = updatePressureTime + pressureItem.offset;
                }
                currentTessure = pressureItem.pressureVal;
                if (currentTessure != 0) {
                    Object pressureItemBean = currentRelaxItem.addRelaxData(updatePressureTime, currentTessure);
                    tempTressureItems.add(pressureItemBean);
                    maxTressure = Math.max(maxTressure, currentTessure);
                    minTressure = Math.min(minTressure, currentTessure);
                    avgTressure = avgTressure + currentTessure;
                }
            }
            // Without any non-zero pressure sample, the session keeps its default pressure fields.
            if (tempTressureItems.size() > 0) {
                currentRelaxItem.setMaxPressure(maxTressure);
                currentRelaxItem.setMinPressure(minTressure);
                currentRelaxItem.setAvgPressure(avgTressure / tempTressureItems.size());
                currentRelaxItem.setPressureItems(GsonUtil.toJson(tempTressureItems));
            }
        }

        SupportFunctionInfo supportFunctionInfo = LocalDataManager.getSupportFunctionInfo();
        // When the device reports this capability, its own averages replace the computed ones. The
        // computed max, min and items stay.
        if (supportFunctionInfo != null && supportFunctionInfo.ex_table_main13_support_get_avg_hr_pressure_val) {
            currentRelaxItem.setAvgHeartRate(healthBreathTrainV3.avg_hr_val);
            currentRelaxItem.setAvgPressure(healthBreathTrainV3.avg_pressure_val);
            LogUtil.debugAndSave("ido----convertHealthBreathTrainV3DataDomain avg_hr_val = " + healthBreathTrainV3.avg_hr_val + ", avg_pressure_val = " + healthBreathTrainV3.avg_pressure_val,LogPath.HEALTH);
        }

        // Sessions are added in call order. Converting the same record again adds another entry.
        relaxItemBeans.add(currentRelaxItem);
        oldDomain.setItems(GsonUtil.toJson(relaxItemBeans));
        return oldDomain;
    }


    /**
     * Builds the SPORT_HEART domain for the activity's day from 5-second heart-rate samples with
     * absolute epoch-second times, and copies the zone minutes. Returns null when there are no
     * samples or every sample is zero.
     */
    public static HealthHeartRateDomain toSportHeartRateDomain(BleDevice device, HealthActivityV3 healthActivityV3) {

        long currentDate = DateUtil.toDateLong(healthActivityV3.year, healthActivityV3.month, healthActivityV3.day);
        // The SPORT_HEART key keeps sport samples apart from the daily and relax rows.
        HealthHeartRateDomain domain = HeartRateDateSourceHelper.getByDate(currentDate, device.getMac(), HeartRateDateSourceHelper.HeartType.SPORT_HEART);
        if (domain == null) {
            domain = new HealthHeartRateDomain();
        }

        domain.setDate(currentDate);
        domain.setUserId(BusImpl.getInstance().getUserId());
        domain.setDeviceId(device.getMac());
        // heartType 3 marks sport samples.
        domain.setHeartType(3);
        int[] hrValues = healthActivityV3.hr_data_vlaue;

        if (hrValues != null && hrValues.length != 0) {
            int size = hrValues.length;
            List<HealthHeartRateItemBean> healthHeartRateItemBeans = new ArrayList<>();
            // The first sample sits at the activity start date and time in epoch seconds.
            long startTime = TimeUtil.getDateTimeMillis(healthActivityV3.year, healthActivityV3.month, healthActivityV3.day, healthActivityV3.hour, healthActivityV3.minute, healthActivityV3.second) / 1000;
            int currentHeartRate = 0;
            long updateHeartRateTime = startTime;
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    // one value every 5 seconds
                    updateHeartRateTime = updateHeartRateTime + 5;
                }
                currentHeartRate = hrValues[i];
                // Zeros are skipped but still count as 5-second steps. Example: 80, 0, 85 from
                // start T give T and T+10.
                if (currentHeartRate != 0) {
                    HealthHeartRateItemBean item = new HealthHeartRateItemBean();
                    item.setHeartRaveValue(currentHeartRate);
                    item.setUtcTime(updateHeartRateTime);
                    healthHeartRateItemBeans.add(item);
                }
            }
            // A record with only zeros gives null, not an empty domain.
            if (healthHeartRateItemBeans.size() == 0) {
                return null;
            }
            domain.setItems(GsonUtil.toJson(healthHeartRateItemBeans));

            // Only zone minutes are copied. The activity record supplies no thresholds here.
            domain.setLimitMinutes(healthActivityV3.limit_mins);
            domain.setWarmUpMins(healthActivityV3.warmUpMins);
            domain.setAerobicMinutes(healthActivityV3.aerobic_mins);
            domain.setAnaerobicMins(healthActivityV3.anaerobicMins);
            domain.setBurnFatMinutes(healthActivityV3.burn_fat_mins);
            domain.setUpload(0);
            return domain;
        }
        // A null or empty sample array also gives null, so no domain is returned for activities
        // without heart data.
        return null;
    }

    /**
     * Adds a breathing session's heart-rate samples to the stored RELAX_HEART domain for the day,
     * as absolute epoch-second times, with heartType 2. Returns null when the session has no
     * samples or its declared count is 0.
     */
    public static HealthHeartRateDomain toRelaxHeartRateDomain(BleDevice device, HealthBreathTrainV3 healthBreathTrainV3) {
        long currentDate = DateUtil.toDateLong(healthBreathTrainV3.year, healthBreathTrainV3.month, healthBreathTrainV3.day);
        // RELAX_HEART is a separate row from the daily and sport heart-rate rows for the same day.
        HealthHeartRateDomain domain = HeartRateDateSourceHelper.getByDate(currentDate, device.getMac(), HeartRateDateSourceHelper.HeartType.RELAX_HEART);
        if (domain == null) {
            domain = new HealthHeartRateDomain();
        }

        domain.setDate(currentDate);
        domain.setUserId(BusImpl.getInstance().getUserId());
        domain.setDeviceId(device.getMac());
        domain.setHeartType(2);
        // process items data
        List<HealthBreathTrainV3.HrItem> hrItems = healthBreathTrainV3.hrItems;
        // Both the list and hr_items_count must be non-zero. A list with entries and a count of 0
        // still gives null.
        if (hrItems == null || hrItems.size() == 0 || healthBreathTrainV3.hr_items_count == 0) {
            return null;
        }

        int size = hrItems.size();
        // Stored samples are kept and the new ones are added after them, so sessions for the same
        // day build up in one list.
        List<HealthHeartRateItemBean> tempItems = GsonUtil.fromJsonList(domain.getItems(), HealthHeartRateItemBean.class);
        if (tempItems == null) {
            tempItems = new ArrayList<>();
        }
        long currentUtc = TimeUtil.getDateTimeMillis(healthBreathTrainV3.year, healthBreathTrainV3.month, healthBreathTrainV3.day, 0, 0, 0) / 1000;

        // The first point sits at start_time seconds after local midnight; later points add their
        // offsets in seconds.
        long updateHeartRateTime = currentUtc + healthBreathTrainV3.start_time;
        int currentHeartRate = 0;
        for (int i = 0; i < size; i++) {
            HealthBreathTrainV3.HrItem hrItem = hrItems.get(i);
            if (hrItem == null) {
                continue;
            }
            // Null entries are skipped without adding their offset, and zero readings below still
            // add theirs.
            if (i != 0) {
                updateHeartRateTime = updateHeartRateTime + hrItem.offset;
            }
            currentHeartRate = hrItem.hrVal;
            if (currentHeartRate != 0) {
                HealthHeartRateItemBean item = new HealthHeartRateItemBean();
                item.setHeartRaveValue(currentHeartRate);
                item.setUtcTime(updateHeartRateTime);
                tempItems.add(item);
            }

        }
        // The stored list plus the new non-zero samples replace the items string.
        domain.setItems(GsonUtil.toJson(tempItems));
        domain.setUpload(0);
        return domain;

    }


}
