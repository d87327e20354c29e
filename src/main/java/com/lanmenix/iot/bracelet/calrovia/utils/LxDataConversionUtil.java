/*
 * Turns tracker sync records for steps, resting heart rate, heart rate, blood oxygen and stress
 * into per-day domain objects keyed by a day value. Most converters look for a day record first in
 * a map they are given or build, then through a database helper, and otherwise create a new one,
 * so that points from several records collect into the same day. Heart-rate points are stored as a
 * JSON list of minute gaps, and each point's time is the running sum of the gaps from midnight.
 * Steps go into a JSON map of 15-minute buckets, and oxygen and stress go into JSON lists of
 * points that carry their utc, with day min, max and average. groupRestingHeartRate has to fill
 * its map before convertHeartRate reads it, and the inner map that addStepRecords builds for a day
 * is meant to be passed to toHealthSportDomain.
 */
package com.lanmenix.iot.bracelet.calrovia.utils;

import android.text.TextUtils;
import android.util.Log;

import com.calrovia.plugin.ble.data.tracker.ATBloodOxygenData;
import com.calrovia.plugin.ble.data.tracker.ATBloodOxygenItem;
import com.calrovia.plugin.ble.data.tracker.ATHeartRateData;
import com.calrovia.plugin.ble.data.tracker.ATHeartRateItem;
import com.calrovia.plugin.ble.data.tracker.ATRestingHeartRate;
import com.calrovia.plugin.ble.data.tracker.ATStepItem;
import com.calrovia.plugin.ble.data.tracker.ATStepRecordData;
import com.calrovia.plugin.ble.data.tracker.ATStressTestItem;
import com.calrovia.plugin.ble.data.tracker.ATStressTestReport;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.data.bloodoxgen.BloodOxgenDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthheartrate.HeartRateDateSourceHelper;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper;
import com.lanmenix.iot.common.db.data.stressindex.StressIndexDataSourceHelper;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.domain.StressIndexItem;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.utils.DateUtil;
import com.lanmenix.iot.common.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A stateless holder of static methods with no fields; all state moves through the maps that
 * callers pass in or receive.
 */
public class LxDataConversionUtil {

    /**
     * Adds one step record to the caller's map, which is keyed by day and holds an ordered map per
     * day from point time in milliseconds to a value array; the same map is returned.
     */
    public static HashMap<Long, LinkedHashMap<Long, int[]>> addStepRecords(ATStepRecordData data,
            HashMap<Long, LinkedHashMap<Long, int[]>> map) {
        if (data == null || data.getSteps() == null) {
            return map;
        }
        LogUtil.i("jdoe", "items ATStepRecordData => " + data.toString());
        LogUtil.saveLog(data.toString(), LogPath.SYNC_DIR);
        // The record's utc is in seconds, so it is scaled to milliseconds; this calendar then
        // walks forward point by point.
        final Calendar calendar = getCalendar(data.getUtc() * 1000L);
        // The day key comes from the record's start time without the midnight shift used by
        // toDayKey, and every point of the record goes under this one key even if later points
        // pass midnight.
        long dayTime = DateUtil
                .toDateLong(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
        // Reusing the day's existing inner map lets several records of one day merge; a point
        // whose timestamp is already present replaces the earlier value.
        LinkedHashMap<Long, int[]> sportItemList = map.get(dayTime);
        if (sportItemList == null) {
            sportItemList = new LinkedHashMap<>();
        }

        List<Integer> list = data.getSteps();
        for (int index = 0; index < list.size(); index++) {
            Object o = list.get(index);
            if (index > 0) {
                // 每个点间隔 frequency 分钟
                calendar.add(Calendar.MINUTE, data.getFrequency());
            }
            // 只处理 Integer 或 Double 类型的计步值
            if (o instanceof Integer || o instanceof Double) {
                int step;
                // The value is read through an Integer cast after the type check above.
                step = (Integer) o;
                // 零点时间退一秒，归到前一天
                adjustMidnight(calendar);
                // Only slot 0 holds the step value; mergeSportItems reads and rewrites that slot.
                final int[] step_value = new int[5];
                step_value[0] = step;
                sportItemList.put(calendar.getTimeInMillis(), step_value);
                LogUtil.saveLog("sportItemList => index = " + index + " key = "
                        + calendar.getTimeInMillis() + " step = " + step, LogPath.SYNC_DIR);
            } else {
                LogUtil.saveLog("illegal data : " + o, LogPath.SYNC_DIR);
            }
        }
        // The inner map is put back even when it was just created, so the day appears in the
        // result after its first record.
        map.put(dayTime, sportItemList);
        return map;
    }

    public static HealthSportDomain toHealthSportDomain(Device device,
            ATStepItem data, LinkedHashMap<Long, int[]> items) {
        // Returns null for a missing record, and also when both distance and step are zero, so the
        // caller gets no domain for an empty day.
        if (data == null) {
            LogUtil.i("jdoe", "saveStepInfo,data is null");
            return null;
        }

        if (data.getDistance() == 0 && data.getStep() == 0) {
            LogUtil.i("jdoe", "saveStepInfo,data is empty");
            return null;
        }

        // The day key uses toDayKey, so a utc of exactly 00:00:00 counts toward the previous day.
        long dayTime = toDayKey(data.getUtc());
        String mac = device.getMac();
        // Starts from the stored record for this day and device, so the merged bucket items keep
        // what earlier syncs wrote, while the totals below are overwritten.
        HealthSportDomain domain = HealthSportDataSourceHelper.querySportByDate(dayTime, mac);
        LogUtil.i("jdoe", dayTime + " {\n" + "sdk data：" + data.toString() + " \n"
                + "local data：" + (domain == null ? "null" : domain.toString()) + " }");

        if (domain == null) {
            domain = new HealthSportDomain();
        }
        LogUtil.saveLog("local data：", LogPath.SYNC_DIR);
        LogUtil.saveLog(domain.toString(), LogPath.SYNC_DIR);
        domain.setDeviceId(mac);
        // Calories are cast to int before they are stored.
        domain.setCalories((int) data.getCalories());
        domain.setDate(dayTime);
        domain.setUserId(BusImpl.getInstance().getUserId());
        domain.setDistances(data.getDistance());
        domain.setSteps(data.getStep());
        // lx 单位是分钟，domian 是秒
        domain.setTotalTime(
                data.getExerciseTime() * 60);
        // Every conversion resets the upload flag to 0, including for a day that already existed.
        domain.setUpload(0);
        // Bucket items are merged into the stored JSON instead of replacing it; a null items map
        // leaves the stored JSON unchanged.
        domain.setItems(mergeSportItems(domain, items));
        domain.setStandTime(data.getStandTime());
        LogUtil.i("jdoe", "covered domain = " + domain.toString());
        LogUtil.saveLog("covered data：", LogPath.SYNC_DIR);
        LogUtil.saveLog(domain.toString(), LogPath.SYNC_DIR);
        return domain;
    }

    /**
     * Merges timed step values into the day's 15-minute buckets and returns them as JSON, treating
     * each incoming value as a running total for the day.
     */
    private static String mergeSportItems(final HealthSportDomain domain,
            final LinkedHashMap<Long, int[]> items) {
        if (items == null) {
            return domain.getItems();
        }
        // The stored JSON becomes a map from bucket index to value array; an empty or unreadable
        // result starts a new ordered map.
        Map<Integer, int[]> healthSportItems = GsonUtil.toMap(domain.getItems());
        if (healthSportItems == null) {
            healthSportItems = new LinkedHashMap<>();
        }
        // 先求出已有的计步总和，后面按累计值求差
        int allDataSum = 0;
        // Summing the stored buckets gives the running total that the first incoming value is
        // compared against.
        for (final int[] value : healthSportItems.values()) {
            allDataSum += value[0];
        }

        for (Map.Entry<Long, int[]> item : items.entrySet()) {
            long timeInMillis = item.getKey();
            Calendar calendar;
            final int[] step = item.getValue();
            // current is read as a running total; the amount for a bucket is current minus the
            // previous running total.
            int current = step[0];
            if (current < allDataSum) {
                // 累计值小于已有的计步总和，视为新的一天，清空已有数据
                healthSportItems.clear();
                allDataSum = 0;
            }
            calendar = getCalendar(timeInMillis);
            // Minutes since midnight, for example 08:07 gives 487.
            int minuteOfDay = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar
                    .get(Calendar.MINUTE);
            // Bucket index is the 15-minute block that holds the minute, with exact multiples
            // closing the earlier block: 487/15 is 32 remainder 7, rounded up to 33, minus 1 gives
            // 32; 00:15 gives index 0 and 23:59 gives 95, and midnight itself stays at 0.
            int array_index = 0;
            if (minuteOfDay != 0) {
                // 按 15 分钟分段
                int i = minuteOfDay % 15;
                // 不能整除时向上取整
                array_index = minuteOfDay / 15;
                if (i != 0) {
                    array_index += 1;
                }
                // 转为从 0 开始的下标
                array_index -= 1;
            }
            // Across minutes 0 to 1439 the index stays within 0..95, the 96 quarter-hours of a
            // day.
            if (array_index <= 95) {
                // For example, stored total 100 and incoming 150 give 50 for the bucket; the
                // running total always moves to current, even when nothing is stored.
                int value = current - allDataSum;
                LogUtil.i("jdoe", "healthSportItems => " + array_index + " = " + value);
                LogUtil.saveLog("healthSportItems => " + array_index + " = " + value, LogPath.SYNC_DIR);
                allDataSum = current;
                // A zero or negative difference is not stored, so a repeated total adds no bucket.
                if (value > 0) {
                    // The caller's array is rewritten to hold the difference and stored as is, so
                    // the items map passed in now holds per-bucket amounts, and a bucket already
                    // present is replaced rather than added to.
                    step[0] = value;
                    healthSportItems.put(array_index, step);
                }
            }
        }
        return GsonUtil.toJson(healthSportItems);
    }

    /**
     * 按天分组静息心率数据
     */
    public static Map<Long, List<ATBloodOxygenItem>> groupRestingHeartRate(
            ATRestingHeartRate data, Map<Long, List<ATBloodOxygenItem>> restingHeartRateMap) {
        // Adds each reading with a nonzero heart rate to the caller's map under its day key and
        // returns that same map; convertHeartRate later averages these lists per day.
        List<ATBloodOxygenItem> heartRates = data.getHeartRates();
        for (ATBloodOxygenItem it : heartRates) {
            if (it.getHeartRate() == 0) {
                continue;
            }
            long dayTime = toDayKey(it.getUtc());
            List<ATBloodOxygenItem> items = restingHeartRateMap.get(dayTime);
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(it);
            restingHeartRateMap.put(dayTime, items);
        }
        return restingHeartRateMap;
    }

    /**
     * 心率按天分组，这样保存就不用每次都读取数据库去比较数据了。
     * @param listData 数据
     * @param restingHeartRateMap 静息心率数据
     * @param mac 设备
     * @return  转换后的心率列表
     */
    public synchronized static HashMap<Long, HealthHeartRateDomain> convertHeartRate(
            List<ATHeartRateData> listData,
            Map<Long, List<ATBloodOxygenItem>> restingHeartRateMap, String mac) {
        // A fresh result map for each call; days found here are loaded from the database once
        // through findHeartRateDomain and then reused from this map.
        HashMap<Long, HealthHeartRateDomain> map = new HashMap<>();
        long lastUtc = 0;
        for (ATHeartRateData data : listData) {
            List<Integer> list = data.getHeartRates();
            // A record with no heart-rate series is read as separate timed items, each inserted on
            // its own at its minute.
            if (list == null || list.isEmpty()) {
                if (!data.getItems().isEmpty()) {
                    for (ATHeartRateItem item : data.getItems()) {
                        saveHeartRateValue(item.getValue(), item.getUtc(), mac, map);
                    }
                }
                continue;
            }
            // Only a record whose utc equals that of the last series record handled is skipped; a
            // repeated utc that is not consecutive is processed again.
            if (lastUtc != 0 && lastUtc == data.getUtc()) {
                continue;
            }
            lastUtc = data.getUtc();
            // 按天拆分数据，跨天的部分递归处理
            saveHeartRateSeries(list, lastUtc, mac, data.getOffset(), restingHeartRateMap, map);
        }

        // This loop only logs each day's points; the map is returned as built above.
        for (Map.Entry<Long, HealthHeartRateDomain> items : map.entrySet()) {
            HealthHeartRateDomain value = items.getValue();
            String str = value.getItems();
            if (!TextUtils.isEmpty(str)) {
                List<HealthHeartRateItemBean> beans = (List<HealthHeartRateItemBean>) GsonUtil
                        .toList(str, HealthHeartRateItemBean[].class);
                for (HealthHeartRateItemBean bean : beans
                ) {
                    Log.e("SPOTHR", "间隔：" + bean.getOffsetMinute() + "   心率：" + bean.getHeartRaveValue());
                }
            }
        }
        return map;
    }

    /**
     * 保存一组连续的心率点，跨天的部分递归保存到下一天
     */
    private static void saveHeartRateSeries(List<Integer> items, long utc, String mac, int offset,
            Map<Long, List<ATBloodOxygenItem>> restingHeartRateMap,
            HashMap<Long, HealthHeartRateDomain> map) {
        // The resting rate for the day comes from the grouped resting readings; 0 means none were
        // found.
        long key = LxDataConversionUtil.toDayKey(utc);
        int silentHeartRate = LxDataConversionUtil.avgHeartRate(key, restingHeartRateMap);
        // 当天零点时间戳
        long timeInMillis = LxDataConversionUtil.getDayStartCalendar(utc * 1000).getTimeInMillis();
        // 距当天零点的分钟数
        int currentOffset = (int) ((utc - (timeInMillis / 1000)) / 60);
        // The day's record comes from this call's map, or else the database, or else a new record,
        // and its items JSON is a list of gaps in minutes.
        HealthHeartRateDomain deviceRecord = LxDataConversionUtil.findHeartRateDomain(map, key, mac);
        List<HealthHeartRateItemBean> deviceHealthList = (List<HealthHeartRateItemBean>) GsonUtil
                .toList(deviceRecord.getItems(), HealthHeartRateItemBean[].class);

        // Running sum of the kept gaps, which gives the minute of the last kept point.
        int currentHeartRaveDayOffset = 0;

        // 校准数据内的偏移量
        if (!deviceHealthList.isEmpty()) {
            Iterator<HealthHeartRateItemBean> it = deviceHealthList.iterator();
            while (it.hasNext()) {
                HealthHeartRateItemBean bean = it.next();
                // A negative gap cannot be summed into a time, so that point is dropped.
                if (bean.getOffsetMinute() < 0) {
                    it.remove();
                    continue;
                }
                currentHeartRaveDayOffset += bean.getOffsetMinute();
                Log.e("SPOTHR", "offset:" + currentHeartRaveDayOffset + " beanOffset:" + bean
                        .getOffsetMinute());
                // 移除累计偏移超出当前时间点的数据
                if (!(currentHeartRaveDayOffset > currentOffset || currentHeartRaveDayOffset < 0)) {
                    continue;
                }
                currentHeartRaveDayOffset -= bean.getOffsetMinute();
                it.remove();
            }
        }
        // Gap from the last kept point to the first new point, for example a start at 08:00 (480)
        // after kept points summing to 470 gives 10; it is held at 0 or above.
        int startOffset = Math.max(currentOffset - currentHeartRaveDayOffset, 0);
        LogUtil.log("currentOffset:" + startOffset + " = " + currentOffset + " - "
                + currentHeartRaveDayOffset);
        Log.e("SPOTHR", "currentOffset:" + startOffset + " = " + currentOffset + " - "
                + currentHeartRaveDayOffset);
        int index = -1;
        long newUtc = -1L;
        int droppedOffset = 0;
        // Each series value becomes one point; offset is the spacing between samples in seconds.
        for (int i = 0; i < items.size(); i++) {
            Integer value = items.get(i);
            int step;
            step = value;
            // 新建一个数据记录
            HealthHeartRateItemBean deviceItem = new HealthHeartRateItemBean();
            deviceItem.setHeartRaveValue(step);
            if (i == 0) {
                deviceItem.setOffsetMinute(startOffset);
            } else {
                // Points after the first are one sample apart, for example offset 300 gives a
                // 5-minute gap.
                deviceItem.setOffsetMinute(offset / 60);
            }
            // Absolute time of this sample in seconds; its day is taken without the midnight
            // shift, while key used the shift.
            long currentTime = utc + i * offset;
            final Calendar calendar = getCalendar(currentTime * 1000);
            long dayTime = DateUtil
                    .toDateLong(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DAY_OF_MONTH));
            // 发现当前的数据已经是第二天的数据了，记录下当前数据下标，结束循环
            if (key != dayTime) {
                index = i;
                // The rest of the series starts one second past this sample, so a sample at
                // exactly 00:00:00 is not shifted back into the day it just left when toDayKey
                // runs in the recursive call.
                newUtc = currentTime + 1;
                break;
            }
            // 过滤心率小于 34 的值
            if (deviceItem.getHeartRaveValue() >= 34) {
                // The gaps of dropped low values are added to the next kept point so the running
                // minutes stay correct, for example gaps 10, 5, 5 with the middle value below 34
                // store 10 then 10.
                deviceItem.setOffsetMinute(deviceItem.getOffsetMinute() + droppedOffset);
                droppedOffset = 0;
                deviceHealthList.add(deviceItem);
            } else {
                droppedOffset += deviceItem.getOffsetMinute();
            }
        }
        deviceRecord.setDate(key);
        deviceRecord.setDeviceId(mac);
        deviceRecord
                .setSilentHeartRate(silentHeartRate == 0 ? deviceRecord.getSilentHeartRate()
                        : silentHeartRate);
        deviceRecord.setItems(GsonUtil.toJson(deviceHealthList));
        deviceRecord.setUpload(0);
        map.put(key, deviceRecord);
        // 如果数组下标大于等于零，表示上面的循环有跨天的情况，处理新的一天。
        if (index >= 0) {
            // Copies the series and removes the samples before the split index, then handles the
            // rest as a new series for the next day; each call handles one day, so a series
            // spanning n days recurses n-1 times.
            List<Integer> tempNewItems = new ArrayList<>(items);
            tempNewItems.subList(0, index).clear();
            saveHeartRateSeries(tempNewItems, newUtc, mac, offset, restingHeartRateMap, map);
        }
    }

    /**
     * 保存单个心率点
     */
    private static void saveHeartRateValue(int heartRate, long utc, String mac,
            HashMap<Long, HealthHeartRateDomain> map) {
        // Values below 34 are ignored, the same lower limit that saveHeartRateSeries applies.
        if (heartRate < 34) {
            return;
        }
        long key = LxDataConversionUtil.toDayKey(utc);
        // 当天零点时间戳
        long timeInMillis = LxDataConversionUtil.getDayStartCalendar(utc * 1000).getTimeInMillis();
        // 距当天零点的分钟数
        int currentOffset = (int) ((utc - (timeInMillis / 1000)) / 60);
        // Loads the day's gap list in the same way as saveHeartRateSeries, then inserts this one
        // point at its minute of the day.
        HealthHeartRateDomain deviceRecord = LxDataConversionUtil.findHeartRateDomain(map, key, mac);
        List<HealthHeartRateItemBean> deviceHealthList = (List<HealthHeartRateItemBean>) GsonUtil
                .toList(deviceRecord.getItems(), HealthHeartRateItemBean[].class);

        int currentHeartRave = 0;
        int arrayIndex = 0;
        HealthHeartRateItemBean deviceItem = null;
        // 校准数据内的偏移量
        if (!deviceHealthList.isEmpty()) {
            // Walks the running minutes to find where the new point fits; the index is moved back
            // after a removal so the next element is not skipped.
            for (int i = 0; i < deviceHealthList.size(); i++) {
                HealthHeartRateItemBean bean = deviceHealthList.get(i);
                if (bean.getOffsetMinute() < 0) {
                    deviceHealthList.remove(i);
                    i--;
                    continue;
                }
                currentHeartRave += bean.getOffsetMinute();
                // Same minute as an existing point: the new point goes right after it with a gap
                // of 0.
                if (currentHeartRave == currentOffset) {
                    deviceItem = new HealthHeartRateItemBean();
                    deviceItem.setHeartRaveValue(heartRate);
                    deviceItem.setOffsetMinute(0);
                    arrayIndex = i + 1;
                    break;
                }
                // Passed the target minute, so the new point goes before this one and the gap is
                // split, for example gaps 10, 20 (minutes 10 and 30) and a new point at 25 become
                // 10, 15, 5.
                if (currentHeartRave > currentOffset) {
                    deviceItem = new HealthHeartRateItemBean();
                    deviceItem.setHeartRaveValue(heartRate);
                    int newOffset = currentHeartRave - currentOffset;
                    // 新点插到当前点之前，当前点的偏移改为与新点的差值
                    deviceItem.setOffsetMinute(bean.getOffsetMinute() - newOffset);
                    bean.setOffsetMinute(newOffset);
                    arrayIndex = i;
                    break;
                }
                arrayIndex = i;
            }
        }

        // When no later point exists, the new point is appended with the gap from the running
        // total, which at that point is the minute of the last point.
        if (deviceItem != null) {
            deviceHealthList.add(arrayIndex, deviceItem);
        } else {
            deviceItem = new HealthHeartRateItemBean();
            deviceItem.setHeartRaveValue(heartRate);
            deviceItem.setOffsetMinute(currentOffset - currentHeartRave);
            deviceHealthList.add(deviceItem);
        }
        Log.e("SPOTHR", deviceItem.toString());
        deviceRecord.setDate(key);
        deviceRecord.setDeviceId(mac);
        deviceRecord
                .setSilentHeartRate(deviceRecord.getSilentHeartRate());
        deviceRecord.setItems(GsonUtil.toJson(deviceHealthList));
        deviceRecord.setUpload(0);
        map.put(key, deviceRecord);
    }

    /**
     * 血氧按天存储，方便存储逻辑
     */
    public static Map<Long, BloodOxgenDomain> convertBloodOxygen(List<ATBloodOxygenData> data,
            String mac) {
        // Oxygen points are grouped into one domain per day, and each finished day is stored in
        // this map for later records to load.
        ConcurrentHashMap<Long, BloodOxgenDomain> map = new ConcurrentHashMap<>();
        for (ATBloodOxygenData it : data) {
            LogUtil.saveLog("conversion ==> " + it, LogPath.SYNC_DIR);
            if (it == null) {
                continue;
            }
            List<ATBloodOxygenItem> bloodOxygens = it.getBloodOxygens();
            if (bloodOxygens == null || bloodOxygens.isEmpty()) {
                continue;
            }
            // The first point's day picks the starting domain; later points of another day cause
            // the current one to be saved and that day's domain to be loaded, from this map when
            // it was already saved.
            long dayTime = LxDataConversionUtil.toDayKey(bloodOxygens.get(0).getUtc());
            BloodOxgenDomain cacheDomain = findBloodOxgenDomain(map, dayTime, mac);
            List<BloodOxgenItem> cacheItems = GsonUtil
                    .toList(cacheDomain.getItems(), BloodOxgenItem[].class);
            for (ATBloodOxygenItem bloodOxygenItem : bloodOxygens) {
                long dateKey = LxDataConversionUtil.toDayKey(bloodOxygenItem.getUtc());
                // 按天存储，方便判断，看看是否是同一天的
                if (dayTime != dateKey) {
                    // 跨天，保存之前的数据
                    saveBloodOxgenCache(cacheItems, cacheDomain, map);
                    cacheDomain = findBloodOxgenDomain(map, dateKey, mac);
                    cacheItems = GsonUtil
                            .toList(cacheDomain.getItems(), BloodOxgenItem[].class);
                }
                // Zero readings and points whose utc is already in the day's list are skipped, so
                // running the same sync twice adds no duplicates.
                if (!LxDataConversionUtil.isValidBloodOxygenItem(bloodOxygenItem, cacheItems)) {
                    continue;
                }

                BloodOxgenItem bloodOxgenItems = new BloodOxgenItem();
                bloodOxgenItems.setBloodOxygen(bloodOxygenItem.getBloodOxygen());
                bloodOxgenItems.setHeartRate(bloodOxygenItem.getHeartRate());
                // utc is stored as an int in the item.
                bloodOxgenItems.setUtcTime((int) bloodOxygenItem.getUtc());
                cacheItems.add(bloodOxgenItems); // 血氧跟血氧心率用一个点

                cacheDomain.setDate(dateKey);
                cacheDomain.setDeviceId(mac);
                cacheDomain.setUserId(BusImpl.getInstance().getUserId());
                // Max starts from the stored value; for min, 0 means not set yet, so the first
                // reading is taken as is.
                cacheDomain.setMaxBloodOxgen(Math.max(bloodOxygenItem.getBloodOxygen(), cacheDomain.getMaxBloodOxgen()));
                cacheDomain.setMinBloodOxgen(cacheDomain.getMinBloodOxgen() == 0 ? bloodOxygenItem.getBloodOxygen()
                        : Math.min(bloodOxygenItem.getBloodOxygen(), cacheDomain.getMinBloodOxgen()));
                cacheDomain.setMaxHr(Math.max(bloodOxygenItem.getHeartRate(), cacheDomain.getMaxHr()));
                // The heart-rate min uses the same 0-as-unset rule as oxygen.
                cacheDomain.setMinHr(cacheDomain.getMinHr() == 0 ? bloodOxygenItem.getHeartRate()
                        : Math.min(bloodOxygenItem.getHeartRate(), cacheDomain.getMinHr()));
            }
            // 还是要保存一次，以保证最后一条数据如果同一天，需要存下来
            saveBloodOxgenCache(cacheItems, cacheDomain, map);
        }
        return map;
    }

    /**
     * 压力按天存储，方便存储逻辑
     */
    public static Map<Long, StressIndexDomain> convertStressIndex(List<ATStressTestReport> data,
            String mac) {
        // Follows the same day-splitting, duplicate check and save steps as convertBloodOxygen,
        // applied to stress values.
        ConcurrentHashMap<Long, StressIndexDomain> map = new ConcurrentHashMap<>();
        for (ATStressTestReport it : data) {
            LogUtil.saveLog("conversion ==> " + it, LogPath.SYNC_DIR);
            if (it == null) {
                continue;
            }
            List<ATStressTestItem> items = it.getItems();
            if (items == null || items.isEmpty()) {
                continue;
            }
            long dayTime = LxDataConversionUtil.toDayKey(items.get(0).getUtc());
            StressIndexDomain cacheDomain = findStressIndexDomain(map, dayTime, mac);
            List<StressIndexItem> cacheItems = GsonUtil
                    .toList(cacheDomain.getItems(), StressIndexItem[].class);
            for (ATStressTestItem stressTestItem : items) {
                long dateKey = LxDataConversionUtil.toDayKey(stressTestItem.getUtc());
                // 按天存储，方便判断，看看是否是同一天的
                if (dayTime != dateKey) {
                    // 跨天，保存之前的数据
                    saveStressIndexCache(cacheItems, cacheDomain, map);
                    cacheDomain = findStressIndexDomain(map, dateKey, mac);
                    cacheItems = GsonUtil
                            .toList(cacheDomain.getItems(), StressIndexItem[].class);
                }
                if (!LxDataConversionUtil.isValidStressItem(stressTestItem, cacheItems)) {
                    continue;
                }
                cacheDomain.setDate(dateKey);
                cacheDomain.setDeviceId(mac);
                cacheDomain.setUserId(BusImpl.getInstance().getUserId());
                // For the stress min, 0 likewise means not set yet; zero stress values were
                // already rejected by isValidStressItem.
                cacheDomain.setMaxStressIndex(Math.max(stressTestItem.getValue(), cacheDomain.getMaxStressIndex()));
                cacheDomain.setMinStressIndex(cacheDomain.getMinStressIndex() == 0 ? stressTestItem.getValue()
                        : Math.min(stressTestItem.getValue(), cacheDomain.getMinStressIndex()));

                StressIndexItem healthStressItems = new StressIndexItem();
                healthStressItems.setStressIndex(stressTestItem.getValue());
                healthStressItems.setUtcTime((int) stressTestItem.getUtc());
                cacheItems.add(healthStressItems);
            }
            // 还是要保存一次，以保证最后一条数据如果同一天，需要存下来
            saveStressIndexCache(cacheItems, cacheDomain, map);
        }
        return map;
    }

    private static BloodOxgenDomain findBloodOxgenDomain(Map<Long, BloodOxgenDomain> oxgenDomains,
            long dayTime, String mac) {
        // Looks first in the current conversion map, then the stored record for the device and
        // day, and otherwise makes a new empty domain whose date stays 0 until a point is
        // accepted.
        BloodOxgenDomain cacheDomain = oxgenDomains.get(dayTime);
        if (cacheDomain == null) {
            cacheDomain = BloodOxgenDataSourceHelper.queryBloodOxgenByDate(mac, dayTime);
        }
        if (cacheDomain == null) {
            cacheDomain = new BloodOxgenDomain();
        }
        return cacheDomain;
    }

    private static StressIndexDomain findStressIndexDomain(
            Map<Long, StressIndexDomain> stressIndexDomain, long dayTime, String mac) {
        // Uses the same lookup order as findBloodOxgenDomain, for stress records.
        StressIndexDomain cacheDomain = stressIndexDomain.get(dayTime);
        if (cacheDomain == null) {
            cacheDomain = StressIndexDataSourceHelper.queryStressIndexByDate(mac, dayTime);
        }
        if (cacheDomain == null) {
            cacheDomain = new StressIndexDomain();
        }
        return cacheDomain;
    }

    private static boolean isValidBloodOxygenItem(ATBloodOxygenItem bloodOxygenItem,
            List<BloodOxgenItem> cacheItems) {
        // A reading of 0 is not kept; a matching utc in the day's list marks a duplicate.
        if (bloodOxygenItem.getBloodOxygen() == 0) {
            return false;
        }

        // 查缓存，避免重复
        for (BloodOxgenItem it : cacheItems) {
            if (it.getUtcTime() == bloodOxygenItem.getUtc()) {
                return false;
            }
        }
        return true;
    }

    private static boolean isValidStressItem(ATStressTestItem stressTestItem,
            List<StressIndexItem> cacheItems) {
        // A value of 0 or a utc already in the list rejects the stress item.
        if (stressTestItem.getValue() == 0) {
            return false;
        }

        // 查缓存，避免重复
        for (StressIndexItem it : cacheItems) {
            if (it.getUtcTime() == stressTestItem.getUtc()) {
                return false;
            }
        }
        return true;
    }

    // 计算平均值后，把当天的数据副本存入缓存 map
    private static void saveBloodOxgenCache(List<BloodOxgenItem> bloodOxgenItem,
            BloodOxgenDomain cacheDomain, Map<Long, BloodOxgenDomain> map) {
        // 没有日期的空记录不存入缓存
        if (cacheDomain.getDate() == 0) {
            // A domain that never accepted a point still has date 0 and is not stored.
            return;
        }

        // Averages use integer division over all items in the day's list, for example oxygen 97
        // and 98 give 97.
        int sumBloodOxgen = 0;
        int sumBloodOxgenAndHeartRate = 0;
        for (BloodOxgenItem it : bloodOxgenItem) {
            sumBloodOxgen += it.getBloodOxygen();
            sumBloodOxgenAndHeartRate += it.getHeartRate();
        }

        if (!bloodOxgenItem.isEmpty()) {
            cacheDomain.setAvgBloodOxgen(sumBloodOxgen / bloodOxgenItem.size());
            cacheDomain.setAvgHr(sumBloodOxgenAndHeartRate / bloodOxgenItem.size());
        }
        cacheDomain.setItems(GsonUtil.toJson(bloodOxgenItem));
        // The stored entry is the result of clone() and is keyed by the domain's date, which
        // replaces any earlier entry for that day.
        map.put(cacheDomain.getDate(), cacheDomain.clone());
        LogUtil.saveLog("saveCacheToMap ==> " + cacheDomain.toString(), LogPath.SYNC_DIR);
    }

    // 计算平均值后，把当天的数据副本存入缓存 map
    private static void saveStressIndexCache(List<StressIndexItem> stressIndexItems,
            StressIndexDomain cacheDomain, Map<Long, StressIndexDomain> map) {
        // 没有日期的空记录不存入缓存
        if (cacheDomain.getDate() == 0) {
            // A domain with date 0 had no accepted point and is skipped.
            return;
        }

        // Integer averages over the day's stress items, in the same way as for oxygen.
        int sumStressIndex = 0;
        int sumHeartRate = 0;
        for (StressIndexItem it : stressIndexItems) {
            sumStressIndex += it.getStressIndex();
            sumHeartRate += it.getHeartRate();
        }

        if (!stressIndexItems.isEmpty()) {
            cacheDomain.setAvgStressIndex(sumStressIndex / stressIndexItems.size());
            cacheDomain.setAvgHr(sumHeartRate / stressIndexItems.size());
        }
        cacheDomain.setItems(GsonUtil.toJson(stressIndexItems));
        map.put(cacheDomain.getDate(), cacheDomain.clone());
        LogUtil.saveLog("saveCacheToMap ==> " + cacheDomain.toString(), LogPath.SYNC_DIR);
    }

    /**
     * @param timestamp 秒
     * @return long 以天为单位的时间戳
     */
    public static long toDayKey(long timestamp) {
        // Takes seconds and treats exactly 00:00:00 as the last second of the day before, for
        // example midnight maps to the previous day while 00:00:01 maps to the new one.
        final Calendar calendar = getCalendar(timestamp * 1000L);
        adjustMidnight(calendar);
        return DateUtil
                .toDateLong(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Wraps a millisecond time in a calendar in the default time zone.
     */
    private static Calendar getCalendar(long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar;
    }

    /**
     * Only hour and minute are set to zero, so seconds stay; since callers pass whole seconds, utc
     * minus this time gives exactly hours and minutes in seconds, and dividing by 60 yields the
     * minute of the day.
     */
    private static Calendar getDayStartCalendar(long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar;
    }

    /**
     * Moves the given calendar back one second in place when its clock reads exactly 00:00:00, and
     * returns that same calendar.
     */
    private static Calendar adjustMidnight(final Calendar calendar) {
        String time = DateUtil.format(calendar.getTimeInMillis(), "HH:mm:ss");
        if (time.equals("00:00:00")) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() - 1000L);
        }
        return calendar;
    }

    /**
     * 计算当天静息心率的平均值
     */
    private static int avgHeartRate(long dayKey,
            Map<Long, List<ATBloodOxygenItem>> groupRestingHeartRateMap) {
        // Integer mean of the day's resting readings, for example 60 and 63 give 61; a day with no
        // readings gives 0, which callers read as unknown.
        List<ATBloodOxygenItem> fromInitHeartRate = groupRestingHeartRateMap.get(dayKey);
        int avgHeartRate = 0;
        if (fromInitHeartRate != null && fromInitHeartRate.size() > 0) {
            int sumHeartRate = 0;
            for (ATBloodOxygenItem it : fromInitHeartRate) {
                sumHeartRate += it.getHeartRate();
            }
            avgHeartRate = sumHeartRate / fromInitHeartRate.size();
        }
        return avgHeartRate;
    }

    private static HealthHeartRateDomain findHeartRateDomain(
            Map<Long, HealthHeartRateDomain> heartRateDomains, long dayTime, String mac) {
        // The map built during this conversion comes first, so a day is read from the database
        // once and later changes are kept; only daily heart records are loaded.
        HealthHeartRateDomain heartRateDomain = heartRateDomains.get(dayTime);
        if (heartRateDomain == null) {
            heartRateDomain = HeartRateDateSourceHelper
                    .queryHeartRateByDate(dayTime, mac, HeartRateDateSourceHelper.HeartType.DAILY_HEART);
            if (heartRateDomain == null) {
                heartRateDomain = new HealthHeartRateDomain();
                LogUtil.writeDebugLog("save lx heart--->(cacheDomain is null,is new)", LogPath.SYNC_DIR);
            } else {
                LogUtil.writeDebugLog(
                        "save lx heart--->(cacheDomain is null load in db):" + heartRateDomain,
                        LogPath.SYNC_DIR);
            }
        } else {
            LogUtil.writeDebugLog("save lx heart--->(cacheDomain is not null):" + heartRateDomain,
                    LogPath.SYNC_DIR);
        }
        return heartRateDomain;
    }
}
