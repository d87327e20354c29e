/*
 * Copies data field by field between two families of model classes: app-side settings beans become
 * device protocol models, and device database records become app beans. The copy converters build
 * a fresh target on each call and read the source without a null check, so a null source throws.
 * saveActivityData turns one band activity record into a SportHistoryDetailDomain, deriving start
 * and end times, cadence, stride, pace, speed and heart-rate zones, and persists it through
 * StepDao unless a row with the same start time and MAC already exists. toSportBean goes the other
 * way: it packs a stored detail and its GPS, heart-rate and pace lists into a SportBean, then
 * writes the JSON strings back onto that detail.
 */
package com.lanmenix.link.sport.odmframework.util;

import com.alibaba.fastjson.JSON;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.StepDao;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.ActivitySwitchBean;
import com.prinono.app.comm.lib.model.BleDevice;
import com.lanmenix.iot.common.model.DoNotDisturb;
import com.lanmenix.iot.common.model.DongHaAlarm;
import com.lanmenix.iot.common.model.DrinkWaterReminderBean;
import com.lanmenix.iot.common.model.Gps;
import com.prinono.app.comm.lib.model.HealthHeartRateBean;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HealthSleepBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.prinono.app.comm.lib.model.HealthSportBean;
import com.lanmenix.iot.common.model.HealthSportItemBean;
import com.lanmenix.iot.common.model.HeartRateMode;
import com.lanmenix.iot.common.model.Hr;
import com.lanmenix.iot.common.model.SportBean;
import com.lanmenix.iot.common.model.UnitBean;
import com.prinono.app.comm.lib.utils.DateUtil;
import com.lanmenix.iot.common.utils.StringUtil;
import com.lanmenix.iot.common.utils.SportUtil;
import com.lanmenix.link.sport.util.CommonUtil;
import com.lanmenix.link.sport.util.SportCalculateUtil;
import com.lanmenix.link.sport.vo.SportDetailEntity;
import com.lanmenix.link.sport.vo.UpLoadItemsEntity;
import com.cylalia.ble.bluetooth.device.BLEDevice;
import com.cylalia.ble.data.manage.database.HealthActivity;
import com.cylalia.ble.data.manage.database.HealthHeartRate;
import com.cylalia.ble.data.manage.database.HealthHeartRateItem;
import com.cylalia.ble.data.manage.database.HealthSleep;
import com.cylalia.ble.data.manage.database.HealthSleepItem;
import com.cylalia.ble.data.manage.database.HealthSport;
import com.cylalia.ble.data.manage.database.HealthSportItem;
import com.cylalia.ble.gps.database.HealthGps;
import com.cylalia.ble.gps.database.HealthGpsItem;
import com.cylalia.ble.protocol.model.ActivitySwitch;
import com.cylalia.ble.protocol.model.Alarm;
import com.cylalia.ble.protocol.model.DrinkWaterReminder;
import com.cylalia.ble.protocol.model.HeartRateMeasureMode;
import com.cylalia.ble.protocol.model.NotDisturbPara;
import com.cylalia.ble.protocol.model.Units;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 用于互换sdk和comm aar的各自的bean类
 */
public class ExchangeSDKBeanUtil {

    /**
     * Builds a new Units from the unit preferences, carrying over only the fields assigned below.
     */
    public static Units toUnits(UnitBean unitBean) {
        Units units = new Units();

        // Distance and language values are copied as raw codes with no mapping, so both models
        // must use the same encoding.
        units.dist = unitBean.dist;
        units.language = unitBean.language;
        unitBean.temp = 1;
        units.temp = unitBean.temp;
        units.stride = unitBean.stride;
        units.strideRun = unitBean.strideRun;
        units.strideGPSCal = unitBean.strideGPSCal;
        units.timeMode = unitBean.timeMode;
        units.weekStartDate = unitBean.weekStartDate;
        units.weight = unitBean.weight;
        return units;
    }

    /**
     * Copies the eight alarm fields one to one through getters and setters with no conversion.
     * Hour, minute and the week-repeat value therefore reach the protocol model exactly as stored
     * in the app bean.
     */
    public static Alarm toAlarm(DongHaAlarm dongHaAlarm) {
        Alarm alarm = new Alarm();

        alarm.setAlarmId(dongHaAlarm.getAlarmId());
        alarm.setOn_off(dongHaAlarm.getOn_off());
        alarm.setAlarmStatus(dongHaAlarm.getAlarmStatus());
        alarm.setAlarmHour(dongHaAlarm.getAlarmHour());
        alarm.setAlarmMinute(dongHaAlarm.getAlarmMinute());
        alarm.setWeekRepeat(dongHaAlarm.getWeekRepeat());
        alarm.setAlarmType(dongHaAlarm.getAlarmType());
        alarm.setAlarmSnoozeDuration(dongHaAlarm.getAlarmSnoozeDuration());

        return alarm;
    }

    /**
     * Copies the quiet-hours window unchanged; only the on/off switch changes form.
     */
    public static NotDisturbPara toNotDisturbPara(DoNotDisturb doNotDisturb) {
        NotDisturbPara notDisturbPara = new NotDisturbPara();
        notDisturbPara.startHour = doNotDisturb.getStartHour();
        notDisturbPara.endHour = doNotDisturb.getEndHour();
        notDisturbPara.startMinute = doNotDisturb.getStartMinute();
        notDisturbPara.endMinute = doNotDisturb.getEndMinute();
        // The boolean becomes a flag value: 0xAA when do-not-disturb is enabled, 0x55 when it is
        // disabled.
        notDisturbPara.onOFf = doNotDisturb.getOnOFf() ? 0xAA : 0x55;
        return notDisturbPara;
    }

    /**
     * Copies the reminder window, on/off state, interval and week selection as they are, with no
     * range checks.
     */
    public static DrinkWaterReminder toDrinkWaterReminder(DrinkWaterReminderBean bean) {
        DrinkWaterReminder reminder = new DrinkWaterReminder();
        reminder.setStartHour(bean.getStartHour());
        reminder.setEndHour(bean.getEndHour());
        reminder.setStartMinute(bean.getStartMinute());
        reminder.setEndMinute(bean.getEndMinute());
        reminder.setOnOff(bean.isOnOff());
        reminder.setInterval(bean.getInterval());
        reminder.setWeeks(bean.getWeeks());
        return reminder;
    }

    /**
     * Copies the five activity switches directly between the public fields of the two models.
     */
    public static ActivitySwitch toActivitySwitch(ActivitySwitchBean bean) {
        ActivitySwitch sw = new ActivitySwitch();
        sw.autoIdentifySportWalk = bean.autoIdentifySportWalk;
        sw.autoIdentifySportRun = bean.autoIdentifySportRun;
        sw.autoIdentifySportBicycle = bean.autoIdentifySportBicycle;
        sw.autoPauseOnOff = bean.autoPauseOnOff;
        sw.autoEndRemindOnOffOnOff = bean.autoEndRemindOnOffOnOff;
        return sw;
    }

    /**
     * Copies the heart-rate measuring mode and its optional time window; the window fields are
     * copied even when hasTimeRange says no window applies.
     */
    public static HeartRateMeasureMode toHeartRateMeasureMode(HeartRateMode mode) {
        HeartRateMeasureMode heartRateMeasureMode = new HeartRateMeasureMode();

        heartRateMeasureMode.endHour = mode.endHour;
        heartRateMeasureMode.endMinute = mode.endMinute;
        heartRateMeasureMode.hasTimeRange = mode.hasTimeRange;
        heartRateMeasureMode.mode = mode.mode;
        heartRateMeasureMode.startHour = mode.startHour;
        heartRateMeasureMode.startMinute = mode.startMinute;

        return heartRateMeasureMode;
    }

    /**
     * Converts a scanned device into the app's BleDevice by copying address, name, RSSI, id and
     * the two flag fields.
     */
    public static BleDevice BLEDevice2BleDevice(BLEDevice bleDevice) {
        BleDevice device = new BleDevice();
        device.mDeviceAddress = bleDevice.mDeviceAddress;
        device.mDeviceName = bleDevice.mDeviceName;
        device.mRssi = bleDevice.mRssi;
        device.mDeviceId = bleDevice.mDeviceId;
        device.mIs = bleDevice.mIs;
        device.mIsInDfuMode = bleDevice.mIsInDfuMode;
        return device;
    }

    /**
     * Copies the day's sport summary from the database record. Effective steps are not read from
     * the record but recomputed from the items passed in, so the caller must pass that day's
     * items; null or empty items give 0.
     */
    public static HealthSportBean toHealthSportBean(HealthSport healthSport, List<HealthSportItemBean> items) {
        HealthSportBean sportBean = new HealthSportBean();
        sportBean.setDId(healthSport.getDId());
        sportBean.setDate(healthSport.getDate());
        sportBean.setYear(healthSport.getYear());
        sportBean.setMonth(healthSport.getMonth());
        sportBean.setDay(healthSport.getDay());
        sportBean.setSportDataId(healthSport.getSportDataId());
        sportBean.setStartTime(healthSport.getStartTime());
        sportBean.setTimeSpace(healthSport.getTimeSpace());
        sportBean.setTotalActiveTime(healthSport.getTotalActiveTime());
        sportBean.setTotalCalory(healthSport.getTotalCalory());
        sportBean.setTotalDistance(healthSport.getTotalDistance());
        sportBean.setTotalStepCount(healthSport.getTotalStepCount());
        sportBean.keyword = healthSport.keyword;
        sportBean.setEffectiveSteps(getEffectiveSteps(items));
        return sportBean;
    }

    /***
     * 健康步数，规则是：连续有步数的一段中，步数110（含）及以上且活动时长10（含）及以上的，计为健康步数
     */
    public static int getEffectiveSteps(List<HealthSportItemBean> items) {
        int totalEffectiveSteps = 0;// 总有效步数
        int temporarySteps = 0;// 临时步数。分2个情况，如果当前的不是0的话，消费步数
                               // 如果当前的步数计算合格，需要满足按照上面的逻辑才能加到总的有效步数中
        int temporaryActiveTime = 0;// 临时活动时间
        // Null or empty input skips the loop and returns 0.
        if (items != null && items.size() > 0) {
            int itemSize = items.size();
            for (int i = 0; i < itemSize; i++) {
                HealthSportItemBean item = items.get(i);
                // A non-zero step item extends the current run of consecutive walking items,
                // adding its steps and active time to the run totals.
                if (item.getStepCount() != 0) {
                    temporaryActiveTime += item.getActiveTime();
                    temporarySteps += item.getStepCount();
                } else {
                    // 当当前的步数为0的时候，需要将当前的步数置为0
                    if (temporarySteps >= 110 && temporaryActiveTime >= 10) {
                        totalEffectiveSteps += temporarySteps;
                    }
                    temporarySteps = 0;
                    temporaryActiveTime = 0;
                }
            }
            // The last run has no zero item after it, so it is judged here. Example: steps 50, 70,
            // 0, 30 with active times 5, 6, 0, 3 give a first run of 120 steps and 11 time, which
            // counts, and a second run of 30 and 3, which does not, so 120 is returned.
            if (temporarySteps >= 110 && temporaryActiveTime >= 10) {
                totalEffectiveSteps += temporarySteps;
            }
        }
        return totalEffectiveSteps;
    }

    /**
     * Copies one sport interval from the database item, including the step count and active time
     * that getEffectiveSteps later reads.
     */
    public static HealthSportItemBean toHealthSportItemBean(HealthSportItem item) {
        HealthSportItemBean bean = new HealthSportItemBean();
        bean.setDId(item.getDId());
        bean.setSportDataId(item.getSportDataId());
        bean.setYear(item.getYear());
        bean.setMonth(item.getMonth());
        bean.setDay(item.getDay());
        bean.setDate(item.getDate());
        bean.setActiveTime(item.getActiveTime());
        bean.setCalory(item.getCalory());
        bean.setDistance(item.getDistance());
        bean.setStepCount(item.getStepCount());
        return bean;
    }

    /**
     * Copies the night's sleep summary, with stage counts, minutes, end time and score, into the
     * app bean.
     */
    public static HealthSleepBean toHealthSleepBean(HealthSleep healthSleep) {
        HealthSleepBean sleepBean = new HealthSleepBean();
        sleepBean.setDId(healthSleep.getDId());
        sleepBean.setDate(healthSleep.getDate());
        sleepBean.setYear(healthSleep.getYear());
        sleepBean.setMonth(healthSleep.getMonth());
        sleepBean.setDay(healthSleep.getDay());
        sleepBean.setSleepDataId(healthSleep.getSleepDataId());
        sleepBean.setAwakeCount(healthSleep.getAwakeCount());
        sleepBean.setDeepSleepCount(healthSleep.getDeepSleepCount());
        sleepBean.setLightSleepCount(healthSleep.getLightSleepCount());
        sleepBean.setDeepSleepMinutes(healthSleep.getDeepSleepMinutes());
        sleepBean.setLightSleepMinutes(healthSleep.getLightSleepMinutes());
        sleepBean.setTotalSleepMinutes(healthSleep.getTotalSleepMinutes());
        sleepBean.setSleepEndedTimeH(healthSleep.getSleepEndedTimeH());
        sleepBean.setSleepEndedTimeM(healthSleep.getSleepEndedTimeM());
        sleepBean.setSleepScore(healthSleep.getSleepScore());
        return sleepBean;
    }

    /**
     * Copies one sleep status sample together with its minute offset.
     */
    public static HealthSleepItemBean toHealthSleepItemBean(HealthSleepItem sleepItem) {
        HealthSleepItemBean itemBean = new HealthSleepItemBean();
        itemBean.setDId(sleepItem.getDId());
        itemBean.setSleepDataId(sleepItem.getSleepDataId());
        itemBean.setYear(sleepItem.getYear());
        itemBean.setMonth(sleepItem.getMonth());
        itemBean.setDay(sleepItem.getDay());
        itemBean.setDate(sleepItem.getDate());
        itemBean.setOffsetMinute(sleepItem.getOffsetMinute());
        itemBean.setSleepStatus(sleepItem.getSleepStatus());
        return itemBean;
    }

    /**
     * Copies the day's heart-rate summary, including resting value, user maximum, per-zone minutes
     * and thresholds, and the five range values.
     */
    public static HealthHeartRateBean toHealthHeartRateBean(HealthHeartRate healthHeartRate) {
        HealthHeartRateBean heartRateBean = new HealthHeartRateBean();
        heartRateBean.setDId(healthHeartRate.getDId());
        heartRateBean.setDate(healthHeartRate.getDate());
        heartRateBean.setYear(healthHeartRate.getYear());
        heartRateBean.setMonth(healthHeartRate.getMonth());
        heartRateBean.setDay(healthHeartRate.getDay());
        heartRateBean.setRateDataId(healthHeartRate.getRateDataId());
        heartRateBean.setSilentHeart(healthHeartRate.getSilentHeart());
        heartRateBean.setUserMaxHr(healthHeartRate.getUserMaxHr());
        heartRateBean.setStartTime(healthHeartRate.getStartTime());
        heartRateBean.setWarmUpMins(healthHeartRate.getWarmUpMins());
        heartRateBean.setWarmUpThreshold(healthHeartRate.getWarmUpThreshold());
        heartRateBean.setAerobic_mins(healthHeartRate.getAerobic_mins());
        heartRateBean.setAerobic_threshold(healthHeartRate.getAerobic_threshold());
        heartRateBean.setAnaerobicMins(healthHeartRate.getAnaerobicMins());
        heartRateBean.setAnaerobicThreshold(healthHeartRate.getAnaerobicThreshold());
        heartRateBean.setBurn_fat_mins(healthHeartRate.getBurn_fat_mins());
        heartRateBean.setBurn_fat_threshold(healthHeartRate.getBurn_fat_threshold());
        heartRateBean.setLimit_mins(healthHeartRate.getLimit_mins());
        heartRateBean.setLimit_threshold(healthHeartRate.getLimit_threshold());
        heartRateBean.setRange1(healthHeartRate.getRange1());
        heartRateBean.setRange2(healthHeartRate.getRange2());
        heartRateBean.setRange3(healthHeartRate.getRange3());
        heartRateBean.setRange4(healthHeartRate.getRange4());
        heartRateBean.setRange5(healthHeartRate.getRange5());
        return heartRateBean;
    }

    /**
     * Copies one heart-rate sample together with its minute offset.
     */
    public static HealthHeartRateItemBean toHealthHeartRateItemBean(HealthHeartRateItem healthHeartRateItem) {
        HealthHeartRateItemBean heartRateItemBean = new HealthHeartRateItemBean();
        heartRateItemBean.setDId(healthHeartRateItem.getDId());
        heartRateItemBean.setHeartRateDataId(healthHeartRateItem.getHeartRateDataId());
        heartRateItemBean.setYear(healthHeartRateItem.getYear());
        heartRateItemBean.setMonth(healthHeartRateItem.getMonth());
        heartRateItemBean.setDay(healthHeartRateItem.getDay());
        heartRateItemBean.setDate(healthHeartRateItem.getDate());
        heartRateItemBean.setOffsetMinute(healthHeartRateItem.getOffsetMinute());
        heartRateItemBean.setHeartRaveValue(healthHeartRateItem.getHeartRaveValue());
        return heartRateItemBean;
    }


    public static void saveGpsActivityData(HealthGps healthGps, List<HealthGpsItem> items, String sourceMac) {
    }

    public static void saveActivityData(HealthActivity healthActivity, String sourceMac) {
        // A null record is ignored and nothing is written.
        if (healthActivity == null) {
            return;
        }
        // The record's date, formatted to the second in the default time zone, is the dedup key
        // together with sourceMac. It later becomes both datetime and dataId, so two records from
        // one device with the same start second count as one.
        String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(healthActivity.getDate());
        // 先按照开始时间判断是否保存过数据
        SportHistoryDetailDomain sportHistoryDetailDomain = StepDao.getInstance().getSportDetailByUuid(dateTime, sourceMac);
        // Only a record seen for the first time is built and saved; if a row already exists for
        // this key, nothing is changed.
        if (null == sportHistoryDetailDomain) {
            LogUtil.d("运动数据：同步手环的数据" + dateTime);
            sportHistoryDetailDomain = new SportHistoryDetailDomain();
            // Rows created from the band are marked as having no track (isLocus 0) and get source
            // type 2.
            sportHistoryDetailDomain.setIsLocus(0);
            sportHistoryDetailDomain.setSourceMac(sourceMac);
            sportHistoryDetailDomain.setSourceType(2);
            // The row is assigned to whichever user BusImpl reports at the time of the call.
            sportHistoryDetailDomain.setUserId(BusImpl.getInstance().getUserId());
            sportHistoryDetailDomain.setNumCalories(healthActivity.getCalories());
            sportHistoryDetailDomain.setDistance(healthActivity.getDistance());
            sportHistoryDetailDomain.setSteps(healthActivity.getStep());
            // Total seconds come from the record's duration, which the pace, speed, cadence and
            // end-time steps below also use.
            sportHistoryDetailDomain.setTotalSeconds(healthActivity.getDurations());

            sportHistoryDetailDomain.setDatetime(dateTime);
            sportHistoryDetailDomain.setDataId(dateTime);
            // The heart-rate JSON is copied only when StringUtil accepts it as a valid string;
            // otherwise the field keeps its default.
            if (StringUtil.isValidString(healthActivity.getHr_data_vlaue_json())) {
                sportHistoryDetailDomain.setHeartRates(healthActivity.getHr_data_vlaue_json());
            }

            // The start string is the date text from DateUtil plus zero-padded hour and minute,
            // with seconds fixed at 00. For example, hour 7 and minute 5 add " 07:05:00".
            String startTime = DateUtil.getSportDataStartTime(healthActivity.getYear(), healthActivity.getMonth(), healthActivity.getDay());
            startTime += " " + String.format("%02d", healthActivity.hour) + ":" + String.format("%02d", healthActivity.minute) + ":" + "00";
            sportHistoryDetailDomain.setStartTime(startTime);

            // The end time is the start instant, including seconds, plus the duration in seconds,
            // so it can fall on the next day or in the next month.
            long startTimeValue = DateUtil.getSportStartTime(healthActivity.getYear(), healthActivity.getMonth(), healthActivity.getDay(), healthActivity.getHour(), healthActivity.getMinute(), healthActivity.getSecond());
            Calendar endTimeCalendar = DateUtil.addSecondToCalendar(startTimeValue, healthActivity.getDurations());
            // Calendar.MONTH is zero-based, so 1 is added to match the one-based month passed for
            // the start string.
            String endString = DateUtil.getSportDataStartTime(endTimeCalendar.get(Calendar.YEAR), endTimeCalendar.get(Calendar.MONTH) + 1, endTimeCalendar.get(Calendar.DAY_OF_MONTH));
            // The date part, hour and minute come from the computed end, and seconds are fixed at
            // 00. For example, a 08:15 start plus 1800 seconds gives 08:45:00.
            endString += " " + String.format("%02d", endTimeCalendar.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", endTimeCalendar.get(Calendar.MINUTE)) + ":" + "00";
            sportHistoryDetailDomain.setEndTime(endString);

            // Type, cadence, stride, pace and speed are all derived by SportCalculateUtil from the
            // band's steps, distance and duration; pace is stored as text.
            sportHistoryDetailDomain.setType(SportCalculateUtil.getSportType(healthActivity.getType()));//运动类型
            sportHistoryDetailDomain.setStepRate(SportCalculateUtil.getStepFrequency(healthActivity.getStep(), healthActivity.getDurations()));//步频
            sportHistoryDetailDomain.setStepRange(SportCalculateUtil.getStepStride(healthActivity.getDistance(), healthActivity.getStep()));//步幅
            sportHistoryDetailDomain.setAvgPace(SportCalculateUtil.getBandAvgPace(healthActivity.getDurations(), healthActivity.getDistance()) + "");//平均配速
            sportHistoryDetailDomain.setAvgSpeed(SportCalculateUtil.getBandAvgSpeed(healthActivity.getDurations(), healthActivity.getDistance()));//平均速度
            // The weekday is computed from datetime, so datetime must be set before this line.
            sportHistoryDetailDomain.setDayOfWeek(CommonUtil.getWeek(sportHistoryDetailDomain.getDatetime()));

            // 心率段落计算
            if (healthActivity.getHr_data_vlaue() != null) {
                // The int samples are copied into a list of Integer for getHeartRateDetails.
                List<Integer> items1 = new ArrayList<>();
                for (int one : healthActivity.getHr_data_vlaue()) {
                    items1.add(one);
                }
                int[] heartRateDetail = SportCalculateUtil.getHeartRateDetails(items1);
                // Zone fields are filled only when at least seven values come back. They are read
                // in the order max, min, extreme, anaerobic, aerobic, burn-fat, warm-up; with
                // fewer values they keep their defaults.
                if (heartRateDetail != null && heartRateDetail.length >= 7) {
                    sportHistoryDetailDomain.setMaxHrValue(heartRateDetail[0]);
                    sportHistoryDetailDomain.setMinHrValue(heartRateDetail[1]);
                    sportHistoryDetailDomain.setExtremeSeconds(heartRateDetail[2]);
                    sportHistoryDetailDomain.setAnaerobicSeconds(heartRateDetail[3]);
                    sportHistoryDetailDomain.setAerobicSeconds(heartRateDetail[4]);
                    sportHistoryDetailDomain.setBurnFatSeconds(heartRateDetail[5]);
                    sportHistoryDetailDomain.setWarmupSeconds(heartRateDetail[6]);
                }
            }

            // 平均心率
            sportHistoryDetailDomain.setAvgHrValue(healthActivity.getAvg_hr_value());

            // The detail is saved first, then a list entry is built from the same fully populated
            // detail and saved, so every field above must be set before this point.
            StepDao.getInstance().saveSportDetail(sportHistoryDetailDomain);
            StepDao.getInstance().saveSportListItem(SportUtil.toSportHistoryListDomain(sourceMac, sportHistoryDetailDomain));
        } else {
            LogUtil.d("运动数据：app保存了数据，手环的就不同步了" + healthActivity.getDate().getTime());
        }
    }

    /**
     * 将app中的运动明细表的数据结合gps数据和 {@link SportHistoryDetailDomain}数据，转换成sdk中带有gps详细数据的内容
     */
    public static SportBean toSportBean(SportDetailEntity detailEntity) {
        // detailEntity, its detail domain and its upload items are all dereferenced without
        // checks, so none of them may be null.
        SportHistoryDetailDomain detailDomain = detailEntity.getDetailDomain();
        SportBean sportBean = new SportBean();
        sportBean.setSourceMac(detailDomain.getSourceMac());
        sportBean.setDatetime(detailDomain.getDatetime());
        sportBean.setAerobicSeconds(detailDomain.getAerobicSeconds());
        sportBean.setAnaerobicSeconds(detailDomain.getAnaerobicSeconds());
        sportBean.setExtremeSeconds(detailDomain.getExtremeSeconds());
        sportBean.setBurnFatSeconds(detailDomain.getBurnFatSeconds());
        sportBean.setWarmupSeconds(detailDomain.getWarmupSeconds());
        sportBean.setAvgPace(detailDomain.getAvgPace());
        sportBean.setDeviceSID(detailDomain.getDeviceSID());
        sportBean.setDistance(detailDomain.getDistance());
        sportBean.setEndTime(detailDomain.getEndTime());
        sportBean.setStartTime(detailDomain.getStartTime());
        UpLoadItemsEntity upLoadItemsEntity = detailEntity.getUpLoadItemsEntity();
        // The GPS points are serialized with fastjson and attached only when there is at least one
        // point. With no points the bean gets no Gps, but this Gps object is still read at the
        // end.
        Gps gps = new Gps();
        if (upLoadItemsEntity.getLatlngs() != null && upLoadItemsEntity.getLatlngs().size() > 0) {
            gps.items = JSON.toJSONString(upLoadItemsEntity.getLatlngs());
            sportBean.setGps(gps);
        }
        Hr hr = new Hr();
        // Heart-rate samples follow the same rule: they are serialized and attached only when the
        // list is non-empty.
        if (upLoadItemsEntity.getHeartRates() != null && upLoadItemsEntity.getHeartRates().size() > 0) {
            hr.items = JSON.toJSONString(upLoadItemsEntity.getHeartRates());
            sportBean.setHeartrate(hr);
        }
        sportBean.setIsLocus(detailDomain.getIsLocus());
        sportBean.setMaxHrValue(detailDomain.getMaxHrValue());
        sportBean.setMinHrValue(detailDomain.getMinHrValue());
        sportBean.setAvgHrValue(detailDomain.getAvgHrValue());
        sportBean.setNumCalories(detailDomain.getNumCalories());
        // Paces are set as a JSON string only when present; otherwise the bean's paces stay unset,
        // and getPaces() below reads that unset value.
        if (upLoadItemsEntity.getPaces() != null && upLoadItemsEntity.getPaces().size() > 0) {
            sportBean.setPaces(JSON.toJSONString(upLoadItemsEntity.getPaces()));
        }
        // Source type is copied into the bean here, before the detail is changed below, so the
        // bean keeps the value that was stored.
        sportBean.setSourceType(detailDomain.getSourceType());
        sportBean.setType(detailDomain.getType());
        sportBean.setNumSteps(detailDomain.getSteps());
        sportBean.setStepRange(detailDomain.getStepRange());
        sportBean.setStepRate(detailDomain.getStepRate());
        sportBean.setTotalSeconds(detailDomain.getTotalSeconds());

        // After the copy, the source detail is changed in place. Its source type becomes 1, and
        // its gps, heart-rate and pace fields take the JSON strings built above, or the unfilled
        // defaults of the fresh Gps, Hr and bean when a list was empty.
        detailDomain.setSourceType(1);
        detailDomain.setGps(gps.items);
        detailDomain.setHeartRates(hr.items);
        detailDomain.setPaces(sportBean.getPaces());
        return sportBean;
    }

}
