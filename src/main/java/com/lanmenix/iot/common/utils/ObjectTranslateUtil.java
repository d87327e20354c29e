/*
 * Converts health records between the server's wire models and the local domain objects, in both
 * directions, for steps, sleep, blood oxygen, stress index, heart rate and relax sessions.
 * Builders that go from server to local stamp the current user id from BusImpl, mark the record as
 * merged data and usually set upload to 1. Converters that go from local to server reshape the
 * item JSON into compact two-element rows such as [offset, status] or [utcTime, value]. Detail
 * builders keep the whole server object as JSON content, keyed by a from/end date range. The heart
 * rate and relax methods build view objects, and splitRelaxData cuts relax items into groups of a
 * fixed size.
 */
package com.lanmenix.iot.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.bean.RelaxItemBean;
import com.lanmenix.iot.common.bean.RequestRelaxItemBean;
import com.lanmenix.iot.common.domain.BloodOxgenDetailDomain;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.HeartRateDetailDomain;
import com.lanmenix.iot.common.domain.RelaxDomain;
import com.lanmenix.iot.common.domain.SleepDetailDomain;
import com.lanmenix.iot.common.domain.StepDetailDomain;
import com.lanmenix.iot.common.domain.StressIndexDetailDomain;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.domain.StressIndexItem;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.model.ServerBloodoxy;
import com.lanmenix.iot.common.model.ServerDetailBloodoxy;
import com.lanmenix.iot.common.model.ServerDetailBloodoxyMonth;
import com.lanmenix.iot.common.model.ServerDetailHr;
import com.lanmenix.iot.common.model.ServerDetailHrMonth;
import com.lanmenix.iot.common.model.ServerDetailSleep;
import com.lanmenix.iot.common.model.ServerDetailSleepMonth;
import com.lanmenix.iot.common.model.ServerDetailStep;
import com.lanmenix.iot.common.model.ServerDetailStressIndex;
import com.lanmenix.iot.common.model.ServerDetailStressIndexMonth;
import com.lanmenix.iot.common.model.ServerHr;
import com.lanmenix.iot.common.model.ServerSleep;
import com.lanmenix.iot.common.model.ServerStep;
import com.lanmenix.iot.common.model.ServerStressIndex;
import com.lanmenix.iot.common.vo.HeartRateDetailVO;
import com.lanmenix.iot.common.vo.RelaxDataVO;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ObjectTranslateUtil {

    /**
     * Builds the daily sport record from a server step summary. A null summary still returns a
     * domain, but it holds only the user id and upload flag, with no device id or date. Otherwise
     * the totals are copied one-to-one.
     */
    public static HealthSportDomain buildSportDomain(ServerStep healthData, String mLinkedMac) {
        HealthSportDomain sportDomain = new HealthSportDomain();
        sportDomain.setUserId(BusImpl.getInstance().getUserId());
        sportDomain.setUpload(1);
        if (healthData == null) {
            return sportDomain;
        }
        sportDomain.setSteps(healthData.getNumSteps());
        sportDomain.setDistances(healthData.getDistances());
        sportDomain.setCalories(healthData.getCalories());
        sportDomain.setTotalTime(healthData.getTimeOfSeconds());
        sportDomain.setEffectiveSteps(healthData.getEffectiveSteps());
        // Empty items are replaced with the JSON of an empty map, so the stored items are never
        // blank. The replacement is written back into healthData, so the caller's object also
        // changes.
        HashMap<String, String> map = new HashMap();
        if (TextUtils.isEmpty(healthData.getItems())) {
            healthData.setItems(GsonUtil.toJson(map));
        }
        sportDomain.setItems(healthData.getItems());
        // The device that produced the data wins over the currently linked one. The linked mac is
        // only a fallback, and using it is logged to the bug log directory.
        if (!TextUtils.isEmpty(healthData.getSourceMac())) {
            sportDomain.setDeviceId(healthData.getSourceMac());
        } else {
            LogUtil.debug("SourceMac is null or empty", LogPath.bugDir);
            sportDomain.setDeviceId(mLinkedMac);
        }
        sportDomain.setDate(DateUtil
                .parseCompactDate(healthData.getDate()));
        sportDomain.setIsMergeData(1);
        sportDomain.setDeviceName(healthData.getDeviceName());
        return sportDomain;
    }

    /**
     * Builds a step detail row from a server detail object, which must not be null because it is
     * read directly. Unlike the sleep, blood oxygen, stress and heart rate detail builders, this
     * one replaces the passed mac with the source mac when the source mac is present. The whole
     * data object becomes the content JSON.
     */
    public static StepDetailDomain buildStepDetailDomain(ServerDetailStep data, String mac) {
        StepDetailDomain sportDetailDomain = new StepDetailDomain();
        sportDetailDomain.setDeviceId(mac);
        if (!TextUtils.isEmpty(data.getSourceMac())) {
            sportDetailDomain.setDeviceId(data.getSourceMac());
        }

        sportDetailDomain.setUserId(BusImpl.getInstance().getUserId());
        sportDetailDomain.setFromDate(DateUtil.dateStringToInt(data.startDate));
        sportDetailDomain.setEndDate(DateUtil.dateStringToInt(data.endDate));
        sportDetailDomain.setContent(GsonUtil.toJson(data));
        sportDetailDomain.setIsMergeData(1);
        return sportDetailDomain;
    }

    /**
     * Same row shape as buildStepDetailDomain, but it takes the dates and an arbitrary payload
     * directly, and it always uses the given mac as the device id.
     */
    public static StepDetailDomain buildStepDetailDomainRaw(String startDate, String endDate, Object data, String mac) {
        StepDetailDomain sportDetailDomain = new StepDetailDomain();
        sportDetailDomain.setDeviceId(mac);
        sportDetailDomain.setUserId(BusImpl.getInstance().getUserId());
        sportDetailDomain.setFromDate(DateUtil.dateStringToInt(startDate));
        sportDetailDomain.setEndDate(DateUtil.dateStringToInt(endDate));
        sportDetailDomain.setContent(GsonUtil.toJson(data));
        sportDetailDomain.setIsMergeData(1);
        return sportDetailDomain;
    }

    /**
     * Converts one local sleep day into the server form and moves the caller's Calendar as a
     * working cursor, so the Calendar is left pointing at the computed start time afterwards. The
     * end time is rebuilt from the day plus the ended hour and minute. The start time is then
     * found by walking back over the summed item offsets.
     */
    public static ServerSleep toServerSleep(Calendar calendar, SimpleDateFormat sdfDate,
            SimpleDateFormat sdf, HealthSleepDomain sleepDomain) {
        ServerSleep serverSleep = new ServerSleep();
        int totalOffset = 0;

        try {
            // The numeric local date is turned into text and parsed with sdfDate, then set to hour
            // 0 and minute 0. If parsing fails, the exception is only printed, and the calendar
            // keeps whatever time it already held.
            calendar.setTime(sdfDate.parse(String.valueOf(sleepDomain.getDate())));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The minute counts are passed straight into the *Seconds setters and narrowed to short,
        // so any value above 32767 wraps.
        serverSleep.setAwakeSeconds((short) sleepDomain.getAwakeSleepMinutes());
        serverSleep.setDeeplySeconds((short) sleepDomain.getDeepSleepMinutes());
        serverSleep.setLightlySeconds((short) sleepDomain.getLightSleepMinutes());
        serverSleep.setEyeMovementSeconds((short) sleepDomain.getEyeSleepMinutes());
        // A zero total skips the ratios and leaves them at the model's defaults, which avoids
        // dividing by zero. Each ratio is rounded on its own, for example deep 90 of total 450
        // gives round(20.0) = 20, so the four ratios need not add up to 100.
        if (sleepDomain.getTotalMinutes() != 0) {
            serverSleep.setDeeplyRatio(java.lang.Math.round(
                    100f * sleepDomain.getDeepSleepMinutes() / sleepDomain.getTotalMinutes()));
            serverSleep.setLightlyRatio(java.lang.Math.round(
                    100f * sleepDomain.getLightSleepMinutes() / sleepDomain.getTotalMinutes()));
            serverSleep.setEyeMovementRatio(java.lang.Math.round(
                    100f * sleepDomain.getEyeSleepMinutes() / sleepDomain.getTotalMinutes()));
            serverSleep.setAwakeRatio(java.lang.Math.round(
                    100f * sleepDomain.getAwakeSleepMinutes() / sleepDomain.getTotalMinutes()));
        }
        serverSleep.setSleepQuality(sleepDomain.getSleepQuality());

        serverSleep.setSleepRespiratoryQuality(sleepDomain.getSleepRespiratoryQuality());
        // The end time is the day's midnight plus the ended hour and minute. An end of 7 h 30 m
        // gives 07:30 on that date.
        calendar.add(Calendar.HOUR_OF_DAY, sleepDomain.getSleepEndedTimeH());
        calendar.add(Calendar.MINUTE, sleepDomain.getSleepEndedTimeM());

        // 服务器睡眠结束时间
        String endTime = sdf.format(calendar.getTime());
        serverSleep.setEndTime(endTime);
        serverSleep.setDate(DateUtil.formatCompactDate(sleepDomain.getDate()));
        try {
            // Each item becomes an [offsetMinute, sleepStatus] pair, and the offsets are added
            // into totalOffset. If parsing fails, items become "[]", while totalOffset keeps any
            // offsets already summed before the failure.
            List<HealthSleepItemBean> sleepItemBeans = GsonUtil
                    .fromJsonArray(sleepDomain.getItems(), HealthSleepItemBean[].class);
            int[][] datas = new int[sleepItemBeans.size()][];
            for (int i = 0; i < sleepItemBeans.size(); i++) {
                HealthSleepItemBean bean = sleepItemBeans.get(i);
                datas[i] = new int[]{bean.getOffsetMinute(), bean.getSleepStatus()};
                totalOffset += bean.getOffsetMinute();
            }

            serverSleep.setItems(GsonUtil.toJson(datas));
        } catch (Exception e) {
            serverSleep.setItems("[]");
        }
        // 计算出服务器的开始时间
        calendar.add(Calendar.MINUTE, -1 * totalOffset);
        serverSleep.setStartTime(sdf.format(calendar.getTime()));
        // The local device id fills both the device SID and the source mac.
        serverSleep.setDeviceSID(sleepDomain.getDeviceId());
        serverSleep.setSourceMac(serverSleep.getDeviceSID());
        serverSleep.setTotalMinutes((short) sleepDomain.getTotalMinutes());
        serverSleep.setSleepMinutes((short) sleepDomain.getSleepMinutes());
        serverSleep.setSourceOs("1");
        serverSleep.setSleepQualityList(sleepDomain.getMultiSleepQuality());
        return serverSleep;
    }

    /**
     * Reverse of toServerSleep. A null input returns a domain with only the user id, upload flag
     * and linked mac. The device id is always the linked mac and never the server's source mac.
     */
    public static HealthSleepDomain toSleepDomain(ServerSleep serverSleep, String mLinkedMac) {
        HealthSleepDomain sleepDomain = new HealthSleepDomain();
        sleepDomain.setUserId(BusImpl.getInstance().getUserId());
        sleepDomain.setUpload(1);
        sleepDomain.setDeviceId(mLinkedMac);
        if (serverSleep == null) {
            return sleepDomain;
        }

        sleepDomain.setSleepQuality(serverSleep.getSleepQuality());
        sleepDomain.setSleepRespiratoryQuality(serverSleep.getSleepRespiratoryQuality());
        // The server total is copied here, before the duration is recomputed below. That
        // recomputed value is written back into serverSleep only, so sleepDomain keeps the
        // original total.
        sleepDomain.setTotalMinutes(serverSleep.getTotalMinutes());
        sleepDomain.setSleepMinutes(serverSleep.getSleepMinutes());

        Calendar calendar = Calendar.getInstance();
        // The end and start strings must match yyyy-MM-dd HH:mm:ss. If either fails to parse, the
        // ended hour and minute stay 0 and no duration is written back.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long totalMinute = 0;
        int hour = 0;
        int minute = 0;
        try {
            calendar.setTime(timeFormat.parse(serverSleep.endTime));
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);

            Calendar sleepStartCal = Calendar.getInstance();
            sleepStartCal.setTime(timeFormat.parse(serverSleep.startTime));

            // The duration is end minus start in whole minutes. For example, 00:30 to 07:30 gives
            // 420, which is logged and narrowed to short.
            long timeInMillis = calendar.getTimeInMillis() - sleepStartCal.getTimeInMillis();
            totalMinute = (int) (timeInMillis / 1000 / 60);

            LogUtil.saveDebugObject(Integer.valueOf((int) totalMinute));
            serverSleep.setTotalMinutes((short)totalMinute);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sleepDomain.setSleepEndedTimeH(hour);
        sleepDomain.setSleepEndedTimeM(minute);


        // The server's *Seconds fields go back into the minute fields, which mirrors the mapping
        // in toServerSleep.
        sleepDomain.setAwakeSleepMinutes(serverSleep.getAwakeSeconds());
        sleepDomain.setDeepSleepMinutes(serverSleep.getDeeplySeconds());
        sleepDomain.setLightSleepMinutes(serverSleep.getLightlySeconds());
        sleepDomain.setEyeSleepMinutes(serverSleep.getEyeMovementSeconds());
        sleepDomain.setDate(DateUtil.parseCompactDate(serverSleep.getDate()));
        sleepDomain.setMultiSleepQuality(serverSleep.getSleepQualityList());
        Gson gson = new Gson();
        int awakeCount = 0;
        List<HealthSleepItemBean> items = new ArrayList();
        try {
            // Items arrive as [offset, status] rows, and each row with status 1 adds to the awake
            // count. Any failure, including a null items string, is caught. In that case the awake
            // count is not set, and items keep only the rows read before the failure.
            Integer[][] itemsLocal = gson.fromJson(serverSleep.getItems(), Integer[][].class);
            for (Integer[] itemLocal : itemsLocal) {
                HealthSleepItemBean item = new HealthSleepItemBean();
                item.setOffsetMinute(itemLocal[0]);
                item.setSleepStatus(itemLocal[1]);
                if(item.getSleepStatus() == 1) {
                    awakeCount ++;
                }
                items.add(item);
            }
            sleepDomain.setAwakeCount(awakeCount);
        } catch (Exception e) {
            e.printStackTrace();
        }


        sleepDomain.setItems(gson.toJson(items));
        sleepDomain.setIsMergeData(1);
        return sleepDomain;
    }

    /**
     * Stores a server sleep detail object as content for its date range. The device id is always
     * the given mac.
     */
    public static SleepDetailDomain buildSleepDetailDomain(ServerDetailSleep data, String mac) {
        SleepDetailDomain sleepDetailDomain = new SleepDetailDomain();
        sleepDetailDomain.setDeviceId(mac);
        sleepDetailDomain.setUserId(BusImpl.getInstance().getUserId());
        sleepDetailDomain.setFromDate(DateUtil.dateStringToInt(data.startDate));
        sleepDetailDomain.setEndDate(DateUtil.dateStringToInt(data.endDate));
        sleepDetailDomain.setContent(GsonUtil.toJson(data));
        sleepDetailDomain.setIsMergeData(1);
        return sleepDetailDomain;
    }

    /**
     * Same as buildSleepDetailDomain, but for the monthly sleep detail object.
     */
    public static SleepDetailDomain buildSleepDetailMonthDomain(ServerDetailSleepMonth data, String mac) {
        SleepDetailDomain sleepDetailDomain = new SleepDetailDomain();
        sleepDetailDomain.setDeviceId(mac);
        sleepDetailDomain.setUserId(BusImpl.getInstance().getUserId());
        sleepDetailDomain.setFromDate(DateUtil.dateStringToInt(data.startDate));
        sleepDetailDomain.setEndDate(DateUtil.dateStringToInt(data.endDate));
        sleepDetailDomain.setContent(GsonUtil.toJson(data));
        sleepDetailDomain.setIsMergeData(1);
        return sleepDetailDomain;
    }

    /**
     * Turns local blood oxygen items into [utcTime, bloodOxygen] rows, and the measurement count
     * is the number of items. The parse is not inside a try block, unlike toBloodOxgenDomain.
     */
    public static ServerBloodoxy toServerBloodoxy(BloodOxgenDomain local, String mac) {
        ServerBloodoxy serverBloodoxy = new ServerBloodoxy();
        serverBloodoxy.setSourceMac(mac);
        serverBloodoxy.avgValue = local.getAvgBloodOxgen();
        serverBloodoxy.date = DateUtil.formatCompactDate(local.getDate());
        serverBloodoxy.maxValue = local.getMaxBloodOxgen();
        serverBloodoxy.minValue = local.getMinBloodOxgen();
        List<BloodOxgenItem> bloodOxgenItems = GsonUtil.fromJsonArray(local.getItems(), BloodOxgenItem[].class);
        long[][] newData = new long[bloodOxgenItems.size()][2];
        for (int j = 0; j < bloodOxgenItems.size(); j++) {
            long[] dataItem = new long[2];
            BloodOxgenItem bloodOxgenItem = bloodOxgenItems.get(j);
            dataItem[0] = bloodOxgenItem.getUtcTime();
            dataItem[1] = bloodOxgenItem.getBloodOxygen();
            newData[j] = dataItem;
        }
        serverBloodoxy.setMeasurementTimes(bloodOxgenItems.size());
        serverBloodoxy.setItems(GsonUtil.toJson(newData));
        return serverBloodoxy;
    }

    /**
     * Builds the local blood oxygen day from server data, which must not be null. The min and max
     * are recomputed from the items rather than copied from the server values. Any parse failure
     * is silently dropped, and the stored items then hold the rows read before it.
     */
    public static BloodOxgenDomain toBloodOxgenDomain(ServerBloodoxy bloodoxy, String linkedMac) {
        BloodOxgenDomain bloodoxyDomain = new BloodOxgenDomain();
        bloodoxyDomain.setDeviceId(linkedMac);
        bloodoxyDomain.setUserId(BusImpl.getInstance().getUserId());
        bloodoxyDomain.setUpload(1);
        bloodoxyDomain.setDate(DateUtil.dateStringToInt(bloodoxy.date));
        bloodoxyDomain.setAvgBloodOxgen(bloodoxy.avgValue);
        List<BloodOxgenItem> items = new ArrayList<>();
        try {
            Long[][] bloodoxyItems = GsonUtil.fromJson(bloodoxy.items,
                    Long[][].class);
            if (bloodoxyItems != null) {
                for (int i = 0; i < bloodoxyItems.length; i++) {
                    Long[] bloodoxyItem = bloodoxyItems[i];
                    BloodOxgenItem item = new BloodOxgenItem();
                    item.setUtcTime(bloodoxyItem[0]);
                    item.setBloodOxygen(bloodoxyItem[1].intValue());
                    items.add(item);
                }
                //血氧的最大值与最小值
                if (!items.isEmpty()) {
                    int maxBloodOxgen = Integer.MIN_VALUE;
                    int minBloodOxgen = Integer.MAX_VALUE;
                    for (BloodOxgenItem bloodOxgenItem : items) {
                        minBloodOxgen = Math
                                .min(bloodOxgenItem.getBloodOxygen(), minBloodOxgen);
                        maxBloodOxgen = Math
                                .max(bloodOxgenItem.getBloodOxygen(), maxBloodOxgen);
                        bloodOxgenItem.getBloodOxygen();
                    }
                    bloodoxyDomain.setMinBloodOxgen(minBloodOxgen);
                    bloodoxyDomain.setMaxBloodOxgen(maxBloodOxgen);
                }
            }
        } catch (Exception e) {

        }
        bloodoxyDomain.setItems(GsonUtil.toJson(items));
        bloodoxyDomain.setIsMergeData(1);
        return bloodoxyDomain;
    }

    public static BloodOxgenDetailDomain buildBloodOxgenDetailDomain(
            ServerDetailBloodoxy data, String mac) {
        BloodOxgenDetailDomain bloodoxyDomain = new BloodOxgenDetailDomain();
        bloodoxyDomain.setDeviceId(mac);
        bloodoxyDomain.setUserId(BusImpl.getInstance().getUserId());
        bloodoxyDomain.setFromDate((DateUtil.dateStringToInt(data.startDate)));
        bloodoxyDomain.setEndDate(DateUtil.dateStringToInt(data.endDate));
        bloodoxyDomain.setContent(GsonUtil.toJson(data));
        bloodoxyDomain.setIsMergeData(1);
        return bloodoxyDomain;
    }

    public static BloodOxgenDetailDomain buildBloodOxgenDetailMonthDomain(
            ServerDetailBloodoxyMonth data, String mac) {
        BloodOxgenDetailDomain bloodoxyDomain = new BloodOxgenDetailDomain();
        bloodoxyDomain.setDeviceId(mac);
        bloodoxyDomain.setUserId(BusImpl.getInstance().getUserId());
        bloodoxyDomain
                .setFromDate((DateUtil.dateStringToInt(data.getStartDate())));
        bloodoxyDomain.setEndDate(DateUtil.dateStringToInt(data.getEndDate()));
        bloodoxyDomain.setContent(GsonUtil.toJson(data));
        bloodoxyDomain.setIsMergeData(1);
        return bloodoxyDomain;
    }

    /**
     * Turns local stress items into [utcTime, stressIndex] rows. The measurement value comes from
     * Util.getStressIndexDistribution over the parsed items, not from the item count as it does
     * for blood oxygen.
     */
    public static ServerStressIndex toServerStressIndex(StressIndexDomain local, String mac) {
        ServerStressIndex serverStressIndex = new ServerStressIndex();
        serverStressIndex.setSourceMac(mac);
        serverStressIndex.setAvgStressIndex(local.getAvgStressIndex());
        serverStressIndex.setDate(DateUtil.formatCompactDate(local.getDate()));
        serverStressIndex.setMaxStressIndex(local.getMaxStressIndex());
        serverStressIndex.setMinStressIndex(local.getMinStressIndex());
        List<StressIndexItem> stressIndexItems = GsonUtil.fromJsonArray(local.getItems(), StressIndexItem[].class);
        long[][] newData = new long[stressIndexItems.size()][2];
        for (int j = 0; j < stressIndexItems.size(); j++) {
            long[] dataItem = new long[2];
            StressIndexItem stressIndexItem = stressIndexItems.get(j);
            dataItem[0] = stressIndexItem.getUtcTime();
            dataItem[1] = stressIndexItem.getStressIndex();
            newData[j] = dataItem;
        }
        serverStressIndex.setItems(GsonUtil.toJson(newData));
        serverStressIndex.setMeasurementTimes(Util.getStressIndexDistribution(stressIndexItems));
        return serverStressIndex;
    }

    /**
     * Builds the local stress day from server data, with the min and max recomputed while the rows
     * are read. There is no empty check, so an empty array stores Integer.MAX_VALUE as the min and
     * Integer.MIN_VALUE as the max. Any failure is silently dropped.
     */
    public static StressIndexDomain toStressIndexDomain(ServerStressIndex stressIndex, String linkedMac) {
        StressIndexDomain stressIndexDomain = new StressIndexDomain();
        stressIndexDomain.setDeviceId(linkedMac);
        stressIndexDomain.setUserId(BusImpl.getInstance().getUserId());
        stressIndexDomain.setUpload(1);
        stressIndexDomain.setDate(DateUtil.dateStringToInt(stressIndex.getDate()));
        stressIndexDomain.setAvgStressIndex(stressIndex.getAvgStressIndex());
        List<StressIndexItem> items = new ArrayList<>();
        try {
            Long[][] stressIndexItems = GsonUtil.fromJson(stressIndex.getItems(), Long[][].class);
            if (stressIndexItems != null) {
                int maxStressIndex = Integer.MIN_VALUE; //最大值
                int minStressIndex = Integer.MAX_VALUE; //最小值
                for (int i = 0; i < stressIndexItems.length; i++) {
                    Long[] stressIndexItem = stressIndexItems[i];
                    StressIndexItem item = new StressIndexItem();
                    item.setUtcTime(stressIndexItem[0]);
                    item.setStressIndex(stressIndexItem[1].intValue());
                    items.add(item);
                    minStressIndex = Math.min(item.getStressIndex(), minStressIndex);
                    maxStressIndex = Math.max(item.getStressIndex(), maxStressIndex);
                    item.getStressIndex();
                }
                stressIndexDomain.setMinStressIndex(minStressIndex);
                stressIndexDomain.setMaxStressIndex(maxStressIndex);
            }
        } catch (Exception e) {

        }
        stressIndexDomain.setItems(GsonUtil.toJson(items));
        stressIndexDomain.setIsMergeData(1);
        return stressIndexDomain;
    }

    /**
     * Stores a server stress detail object as content for its date range, always under the given
     * mac.
     */
    public static StressIndexDetailDomain buildStressIndexDetailDomain(ServerDetailStressIndex data, String mac) {
        StressIndexDetailDomain bloodoxyDomain = new StressIndexDetailDomain();
        bloodoxyDomain.setDeviceId(mac);
        bloodoxyDomain.setUserId(BusImpl.getInstance().getUserId());
        bloodoxyDomain.setFromDate(DateUtil.dateStringToInt(data.getStartDate()));
        bloodoxyDomain.setEndDate(DateUtil.dateStringToInt(data.getEndDate()));
        bloodoxyDomain.setContent(GsonUtil.toJson(data));
        bloodoxyDomain.setIsMergeData(1);
        return bloodoxyDomain;
    }

    /**
     * Monthly version of buildStressIndexDetailDomain, with the same field mapping.
     */
    public static StressIndexDetailDomain buildStressIndexDetailMonthDomain(ServerDetailStressIndexMonth data, String mac) {
        StressIndexDetailDomain bloodoxyDomain = new StressIndexDetailDomain();
        bloodoxyDomain.setDeviceId(mac);
        bloodoxyDomain.setUserId(BusImpl.getInstance().getUserId());
        bloodoxyDomain
                .setFromDate((DateUtil.dateStringToInt(data.getStartDate())));
        bloodoxyDomain.setEndDate(DateUtil.dateStringToInt(data.getEndDate()));
        bloodoxyDomain.setContent(GsonUtil.toJson(data));
        bloodoxyDomain.setIsMergeData(1);
        return bloodoxyDomain;
    }

    /**
     * Builds the heart rate view from a stored day. Items that are null or fail to parse become an
     * empty list. The average counts only positive readings, the max covers every reading, and the
     * min is the smallest positive reading. Statistics are taken before the start offset is
     * applied, and all of them are returned as strings.
     */
    public static HeartRateDetailVO toHeartRateDetailVO(HealthHeartRateDomain heartRateDomain) {
        int sumHeart = 0;
        int validCount = 0;
        int maxHeartRate = 0;
        int minHeartRate = 0;
        HeartRateDetailVO domain = new HeartRateDetailVO();
        domain.setRestHeartRate(String.valueOf(heartRateDomain.getSilentHeartRate()));
        if (heartRateDomain.getStartTimeValue() != null) {
            domain.setStartTimeValue(heartRateDomain.getStartTimeValue());
        }
        List<HealthHeartRateItemBean> itemsSave = new ArrayList<>();
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<HealthHeartRateItemBean>>() {
            }.getType();
            itemsSave = gson.fromJson(heartRateDomain.getItems(), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (itemsSave == null) {
            itemsSave = new ArrayList<>();
        }
        LogUtil.saveVerbose("getDhHeartRateDetailFromLocal:" + itemsSave.toString());

        // The min stays 0 until the first positive reading is seen, and zero readings never lower
        // it after that. For values 0, 72, 65, 0 and 80, the min is 65, the max is 80, the sum is
        // 217 over 3 valid readings, and the average is 72.
        boolean isAlreadySetMin = false;
        for (int j = 0, size = itemsSave.size(); j < size; j++) {
            HealthHeartRateItemBean itemSave = itemsSave.get(j);
            sumHeart += itemSave.getHeartRaveValue();
            maxHeartRate = Math.max(maxHeartRate, itemSave.getHeartRaveValue());
            if (!isAlreadySetMin || itemSave.getHeartRaveValue() == 0) {
                if (itemSave.getHeartRaveValue() > 0) {
                    minHeartRate = itemSave.getHeartRaveValue();
                    isAlreadySetMin = true;
                }
            } else {
                minHeartRate = Math.min(minHeartRate, itemSave.getHeartRaveValue());
            }
            if (itemSave.getHeartRaveValue() > 0) {
                validCount++;
            }
        }

        // This changes the first parsed bean in place, using the start time copied into the view
        // above.
        itemsSave = applyHeartRateOffset(domain.getStartTimeValue(), itemsSave);

        // Integer division truncates the average. With no positive readings, the result is "0"
        // instead of a division by zero.
        domain.setAvgHeartRate(validCount == 0 ? "0" : String.valueOf(sumHeart / validCount));
        domain.setMaxHeartRate(String.valueOf(maxHeartRate));
        domain.setMinHeartRate(String.valueOf(minHeartRate));
        domain.setBurnFatMinutes(heartRateDomain.getBurnFatMinutes());
        domain.setLimitMinutes(heartRateDomain.getLimitMinutes());
        domain.setAerobicMinutes(heartRateDomain.getAerobicMinutes());
        domain.setAnaerobicMinutes(heartRateDomain.getAnaerobicMins());
        domain.setWarmUpMinutes(heartRateDomain.getWarmUpMins());
        domain.setItemList(itemsSave);
        return domain;
    }

    /**
     * Adds the parsed start time to the first item's offset only and returns the same list it was
     * given. For example, a start of "480" and a first offset of 5 gives 485. A null or empty list
     * is returned unchanged.
     */
    private static List<HealthHeartRateItemBean> applyHeartRateOffset(String startTimeValue,
            List<HealthHeartRateItemBean> itemList) {
        List<HealthHeartRateItemBean> healthItems = new ArrayList<>();
        int offset = NumUtil.parseIntOrZero(startTimeValue);

        if (itemList != null && !itemList.isEmpty()) {

            HealthHeartRateItemBean firstItem = itemList.get(0);
            int first_offset = firstItem.getOffsetMinute();
            firstItem.setOffsetMinute(offset + first_offset);

        }
        //只有第一个坐标值加上offset，其他值不用加.
        return itemList;
    }

    /**
     * Builds the local heart rate day from server data. A null input returns a domain with only
     * the user id, linked mac and upload flag. The zone minutes and thresholds are copied field by
     * field.
     */
    public static HealthHeartRateDomain toHeartRateDomain(ServerHr value, String linkedMac) {
        HealthHeartRateDomain domain = new HealthHeartRateDomain();
        domain.setUserId(BusImpl.getInstance().getUserId());
        domain.setDeviceId(linkedMac);
        domain.setUpload(1);
        if (value == null) {
            return domain;
        }

        domain.setLimitMinutes(value.getLimitMinutes());
        domain.setLimitThreshold(value.getLimitThreshold());
        domain.setAerobicMinutes(value.getAerobicMinutes());
        domain.setAerobicThreshold(value.getAerobicThreshold());
        domain.setAnaerobicMins(value.getAnaerobicMinutes());
        domain.setAnaerobicThreshold(value.getAnaerobicThreshold());
        domain.setBurnFatMinutes(value.getBurnFatMinutes());
        domain.setBurnFatThreshold(value.getBurnFatThreshold());
        domain.setWarmUpMins(value.getWarmUpMinutes());
        domain.setWarmUpThreshold(value.getWarmUpThreshold());
        domain.setSilentHeartRate(value.getSilentValue());
        domain.setDate(DateUtil.parseCompactDate(value.getDate()));
        if (value.getStartTimeValue() != null) {
            domain.setStartTimeValue(value.getStartTimeValue());
        }
        List<HealthHeartRateItemBean> heartRates = new ArrayList<>();
        Gson gson = new Gson();
        try {
            // Server items are [offsetMinute, heartRate] rows. On failure, the items keep the rows
            // read so far, and the error is printed.
            Integer[][] heartRatesServer = gson.fromJson(value.getItems(), Integer[][].class);
            for (Integer[] heartRateServer : heartRatesServer) {
                HealthHeartRateItemBean item = new HealthHeartRateItemBean();
                item.setOffsetMinute(heartRateServer[0]);
                item.setHeartRaveValue(heartRateServer[1]);
                heartRates.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        domain.setItems(gson.toJson(heartRates));
        domain.setIsMergeData(1);
        return domain;
    }

    /**
     * Stores a server heart rate detail object as content for its date range, always under the
     * given mac.
     */
    public static HeartRateDetailDomain buildHeartRateDetailDomain(ServerDetailHr data, String mac) {
        HeartRateDetailDomain heartRateDetailDomain = new HeartRateDetailDomain();
        heartRateDetailDomain.setDeviceId(mac);
        heartRateDetailDomain.setUserId(BusImpl.getInstance().getUserId());
        heartRateDetailDomain.setFromDate(DateUtil.dateStringToInt(data.startDate));
        heartRateDetailDomain.setEndDate(DateUtil.dateStringToInt(data.endDate));
        heartRateDetailDomain.setContent(GsonUtil.toJson(data));
        heartRateDetailDomain.setIsMergeData(1);
        return heartRateDetailDomain;
    }

    /**
     * Monthly version of buildHeartRateDetailDomain, with the same field mapping.
     */
    public static HeartRateDetailDomain buildHeartRateDetailMonthDomain(ServerDetailHrMonth data, String mac) {
        HeartRateDetailDomain heartRateDetailDomain = new HeartRateDetailDomain();
        heartRateDetailDomain.setDeviceId(mac);
        heartRateDetailDomain.setUserId(BusImpl.getInstance().getUserId());
        heartRateDetailDomain.setFromDate(DateUtil.dateStringToInt(data.startDate));
        heartRateDetailDomain.setEndDate(DateUtil.dateStringToInt(data.endDate));
        heartRateDetailDomain.setContent(GsonUtil.toJson(data));
        heartRateDetailDomain.setIsMergeData(1);
        return heartRateDetailDomain;
    }

    /**
     * Packs a list of relax sessions into one local record. The list must not be null. Every field
     * is copied one-to-one into a RelaxItemBean.
     */
    public static RelaxDomain toRelaxDomain(List<RequestRelaxItemBean> value, String linkedMac) {
        List<RelaxItemBean> items = new ArrayList<>();
        RelaxDomain domain = new RelaxDomain();
        for (int i = 0; i < value.size(); i++) {
            RelaxItemBean item = new RelaxItemBean();
            item.setAvgHeartRate(value.get(i).getAvgHeartRate());
            item.setAvgPressure(value.get(i).getAvgPressure());
            item.setEndTime(value.get(i).getEndTime());
            item.setStartTime(value.get(i).getStartTime());
            item.setHeartRateItems(value.get(i).getHeartRateItems());
            item.setPressureItems(value.get(i).getPressureItems());
            item.setMaxHeartRate(value.get(i).getMaxHeartRate());
            item.setMaxPressure(value.get(i).getMaxPressure());
            item.setMinHeartRate(value.get(i).getMinHeartRate());
            item.setMinPressure(value.get(i).getMinPressure());
            items.add(item);
            // Only the first session sets the record date: its date with dashes removed, parsed as
            // a long. An empty list leaves the date unset. Characters other than digits left after
            // removing dashes make Long.parseLong throw, and nothing here catches it.
            if (i == 0) {
                domain.setDate(Long.parseLong(value.get(i).getDate().replace("-", "")));
            }
        }
        domain.setUpload(1);
        domain.setItems(GsonUtil.toJson(items));
        domain.setDeviceId(linkedMac);
        domain.setUserId(BusImpl.getInstance().getUserId());
        domain.setIsMergeData(1);
        return domain;
    }

    /**
     * A null record gives null. The date is the stored long turned straight into text, unlike
     * splitRelaxData, which formats it through DateUtil.
     */
    public static RelaxDataVO toRelaxDataVO(RelaxDomain data) {
        if (data == null) {
            return null;
        }
        RelaxDataVO dataVO = new RelaxDataVO();
        List<RelaxItemBean> items = GsonUtil.fromJsonArrayList(data.getItems(), RelaxItemBean[].class);
        dataVO.setDatas(items);
        dataVO.setSourceMac(data.getDeviceId());
        dataVO.setDate(String.valueOf(data.getDate()));
        return dataVO;
    }

    /**
     * Splits one relax record into views of at most unit items each, and every view shares the
     * same formatted date and source mac. The unit must be above zero, or the division throws. For
     * size 7 and unit 3 the groups are items 0–2, 3–5 and 6.
     */
    public static List<RelaxDataVO> splitRelaxData(RelaxDomain data, int unit) {
        if (data == null) {
            return null;
        }
        List<RelaxDataVO> ret = new ArrayList<>();
        String date = DateUtil.formatDate(DateUtil.toDate(data.getDate()));
        String sourceMac = data.getDeviceId();
        List<RelaxItemBean> itemBeans = GsonUtil.fromJsonArrayList(data.getItems(), RelaxItemBean[].class);
        int size = itemBeans.size();
        int num = size / unit;
        int extra = size % unit;
        // When everything fits in one group, including an empty list, a single view holding all
        // items is returned.
        if (size <= unit) {
            RelaxDataVO dataVO = new RelaxDataVO();

            dataVO.setSourceMac(sourceMac);
            dataVO.setDate(date);
            dataVO.setDatas(itemBeans);
            ret.add(dataVO);
            return ret;
        }
        List<RelaxItemBean> splits = new ArrayList<>();
        int count = 0;
        // The loop stops at size - extra, which is a multiple of unit. So every pass ends on a
        // full group, and splits is fresh and empty when the remainder step begins.
        for (int i = 0; i < size - extra; i++) {
            splits.add(itemBeans.get(i));
            count++;
            if (count % unit == 0) {
                RelaxDataVO dataVO = new RelaxDataVO();
                dataVO.setSourceMac(sourceMac);
                dataVO.setDate(date);
                dataVO.setDatas(splits);
                ret.add(dataVO);
                splits = new ArrayList<>();
            }
        }
        // The leftover items from num * unit to the end form one last, shorter group. For size 7
        // and unit 3 this is item 6 alone.
        if (extra != 0) {
            for (int i = num * unit; i < size; i++) {
                splits.add(itemBeans.get(i));

            }
            RelaxDataVO dataVO = new RelaxDataVO();
            dataVO.setSourceMac(sourceMac);
            dataVO.setDate(date);
            dataVO.setDatas(splits);
            ret.add(dataVO);
        }
        return ret;
    }
}
