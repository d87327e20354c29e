/*
 * Stores one batch of data synced from a wearable into local storage, in separate stages. The
 * stages cover charge time, blood oxygen, stress, relax, sleep, steps, heart rate and sport
 * history. Each stage sits in its own try block, so one failure is logged to the sync log and the
 * later stages still run. Each per-type saver marks records with upload 0, saves them, then
 * removes them from the list in commonInfo. As a result the batch's lists are drained as they are
 * stored. Sleep saving also sends the last segment to the business module and reports statistics.
 * Step saving first merges with stored rows for the same dates.
 */
package com.lanmenix.iot.bracelet.manager.uitls;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lanmenix.iot.bracelet.contract.business.IBusinessContract;
import com.lanmenix.iot.bracelet.contract.model.SyncCommonInfo;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.dao.SleepDataProcessHelper;
import com.lanmenix.iot.common.db.data.bloodoxgen.BloodOxgenDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthheartrate.HeartRateDateSourceHelper;
import com.lanmenix.iot.common.db.data.healthsleep.SleepDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsleep.SleepSegmentDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDetailDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsport.SportHistoryListDataSourceHelper;
import com.lanmenix.iot.common.db.data.relax.RelaxDataSourceHelper;
import com.lanmenix.iot.common.db.data.stressindex.StressIndexDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.devices.DeviceType;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.DeviceDomain;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSleepSegmentDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.RelaxDomain;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.utils.NumUtil;
import com.lanmenix.iot.common.utils.SPUtils;
import com.lanmenix.iot.common.utils.SportUtil;
import com.lanmenix.iot.statistics.StatisticsHelper;
import com.lanmenix.link.location.utils.SportDataBuriedUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Description: 数据保存工具类
 */

public class DataBaseUtils {
    /**
     * 用户id+-+类型+-+
     */
    public static String buildKeyPrefix(String type) {
        // Example: user id "u1" and type "t" give "u1-t-". saveChargeTime then adds "charge_time"
        // to make the key "u1-t-charge_time".
        String userId = BusImpl.getInstance().getUserId();
        return userId + "-" + type + "-";
    }

    /**
     * 保存充电时间
     */
    public static void saveChargeTime(String type, long utc) {
        String prefix = buildKeyPrefix(type);

        // Each type value gets one key, so a later save for the same type and user overwrites the
        // earlier one.
        SPUtils.put(prefix + "charge_time", utc);
    }

    /**
     * The batch is logged first. This order matters because the save stages below empty the lists
     * in commonInfo, and logging after them would print empty lists.
     */
    public static void saveSyncData(SyncCommonInfo commonInfo) {
        //日志数据打印
        logSyncInfo(commonInfo);
        //保存ChargeTime
        try {
            // The device MAC is the type part of the key, and the batch start UTC is stored as the
            // charge time.
            saveChargeTime(commonInfo.getDevice().getMac(), commonInfo.getStartUtc());
            LogUtil.debugCallerAndSave("save ChargeTime success", LogPath.syncDir);
        } catch (Exception e) {
            LogUtil.debugCallerAndSave("save ChargeTime error = " + e.getMessage(), LogPath.syncDir);
        }
        //保存血氧数据
        try {
            saveBloodOxygenInfo(commonInfo.getBloodOxygenDomains());
            LogUtil.debugCallerAndSave("save BloodOxygenInfo success", LogPath.syncDir);
        } catch (Exception e) {
            LogUtil.debugCallerAndSave("save BloodOxygenInfo error = " + e.getMessage(), LogPath.syncDir);
        }
        //保存压力数据
        try {
            saveStressIndexInfo(commonInfo.getStressIndexDomains());
            LogUtil.debugCallerAndSave("save StressIndexInfo success", LogPath.syncDir);
        } catch (Exception e) {
            LogUtil.debugCallerAndSave("save StressIndexInfo error = " + e.getMessage(), LogPath.syncDir);
        }
        // 保存放松
        try {
            saveRelaxInfo(commonInfo.getRelaxDomains());
            LogUtil.debugCallerAndSave("save RelaxInfo success", LogPath.syncDir);
        } catch (Exception e) {
            LogUtil.debugCallerAndSave("save RelaxInfo error = " + e.getMessage(), LogPath.syncDir);
        }
        // 保存睡眠数据
        try {
            List<HealthSleepDomain> healthSleepDomains = commonInfo.getHealthSleepDomains();
            // Records already stored are dropped first. The rest go through SleepDataSyncHelper
            // before being saved.
            healthSleepDomains = filterExistingSleepDomains(healthSleepDomains);
            healthSleepDomains = SleepDataSyncHelper.syncSleepData(commonInfo.getDevice(), healthSleepDomains);
            saveSleepDomains(commonInfo, healthSleepDomains);
            LogUtil.debugCallerAndSave("save SleepDomains success", LogPath.syncDir);
        } catch (Exception e) {
            LogUtil.debugCallerAndSave("save SleepDomains error = " + e.getMessage(), LogPath.syncDir);
        }

        // 保存计步
        try {
            // These start values work for any non-empty list. Example: dates 100, 300 and 200 give
            // a range of 100 to 300. An empty list leaves minDate at Long.MAX_VALUE and maxDate at
            // 0, so the query range is inverted.
            long minDate = Long.MAX_VALUE;
            long maxDate = 0;
            for (HealthSportDomain mHealthSportDomain : commonInfo.getHealthSportDomains()) {
                LogUtil.debugCallerAndSave("commonInfo.getDevice().getName()=" + commonInfo.getDevice().getName(), LogPath.syncDir);
                mHealthSportDomain.setDeviceName(commonInfo.getDevice().getName());
                if (mHealthSportDomain.getDate() < minDate) {
                    minDate = mHealthSportDomain.getDate();
                }

                if (mHealthSportDomain.getDate() > maxDate) {
                    maxDate = mHealthSportDomain.getDate();
                }
            }

            // Stored step rows for this device in the date range are fetched. Correcting and
            // saving happen inside the subscribe callback rather than in this block, and a query
            // error is only logged by handleStepQueryError.
            HealthSportDataSourceHelper.observeByDateRangeAndDevice(minDate, maxDate, commonInfo.getDevice().getMac())
                    .subscribe((healthSportDomains -> {
                                correctStepDomains(commonInfo, healthSportDomains);
                            }
                            ), (throwable) -> {
                        handleStepQueryError(throwable);
                    });

        } catch (Exception e) {
            LogUtil.debugCallerAndSave("save StepDomains error = " + e.getMessage(), LogPath.syncDir);
        }

        // 保存心率
        try {
            saveHeartRateDomains(commonInfo.getHeartRateDomains());
            LogUtil.debugCallerAndSave("save HeartRateDomain success", LogPath.syncDir);
        } catch (Exception e) {
            LogUtil.debugCallerAndSave("save HeartRateDomain error = " + e.getMessage(), LogPath.syncDir);
        }

        // 保存运动
        try {
            // Every record gets the device name, and records of a type that supports a track are
            // marked isLocus 1. Both happen before saving.
            for (SportHistoryDetailDomain sportHistoryDetailDomain : commonInfo.getSportHistoryDomains()) {
                //保存运动数据原字段
                LogUtil.debugCallerAndSave("commonInfo.getDevice().getName()=" + commonInfo.getDevice().getName(), LogPath.syncDir);
                sportHistoryDetailDomain.setDeviceName(commonInfo.getDevice().getName());
                if (SportUtil.isSupportLocus(commonInfo.getDevice(), sportHistoryDetailDomain.getType())) {
                    sportHistoryDetailDomain.setIsLocus(1);
                }
            }

            saveSportDetailDomains(commonInfo.getDevice().getMac(), commonInfo.getSportHistoryDomains());
        } catch (Exception e) {
            LogUtil.debugCallerAndSave("save SportDetailDomain error = " + e.getMessage(), LogPath.syncDir);
        }

    }

    /**
     * For each incoming daily record, every stored row with the same date is compared. Each field
     * then keeps the larger value. Example: incoming steps 500 against stored 800 becomes 800,
     * while incoming calories 40 against stored 30 stays 40. Incoming days with no stored row keep
     * their values.
     */
    private static void correctStepDomains(SyncCommonInfo commonInfo, List<HealthSportDomain> healthSportDomains) throws Exception {

        for (HealthSportDomain newD : commonInfo.getHealthSportDomains()) {
            for (HealthSportDomain d : healthSportDomains) {
                //只更新相同日期的数据
                if (d.getDate() == newD.getDate()) {
                    LogUtil.debugCallerAndSave("纠正前newD=" + newD.toString(), LogPath.syncDir);
                    //取出最大的设置
                    if (newD.getSteps() < d.getSteps()) {
                        newD.setSteps(d.getSteps());
                    }
                    if (newD.getCalories() < d.getCalories()) {
                        newD.setCalories(d.getCalories());
                    }
                    if (newD.getTotalTime() < d.getTotalTime()) {
                        newD.setTotalTime(d.getTotalTime());
                    }
                    if (newD.getStandTime() < d.getStandTime()) {
                        newD.setStandTime(d.getStandTime());
                    }
                    if (newD.getDistances() < d.getDistances()) {
                        newD.setDistances(d.getDistances());
                    }
                    if (newD.getEffectiveSteps() < d.getEffectiveSteps()) {
                        newD.setEffectiveSteps(d.getEffectiveSteps());
                    }
                    LogUtil.debugCallerAndSave("纠正后newD=" + newD.toString(), LogPath.syncDir);
                }
            }
        }
        //保存数据
        saveStepDomains(commonInfo.getHealthSportDomains());

        LogUtil.debugCallerAndSave("save StepDomains success", LogPath.syncDir);
    }

    private static void handleStepQueryError(Throwable throwable) throws Exception {
        LogUtil.debugCallerAndSave("获取需要纠正数据的列表发生异常" + throwable.getMessage(), LogPath.syncDir);

    }

    /**
     * For each new sleep record: the record is saved, split into segments, and the segments are
     * saved. The segments are then passed to notifyBusinessSleep and reportSleepStatistics, and
     * the record is removed from the list. A null list throws at isEmpty, and saveSyncData catches
     * and logs that.
     */
    private static void saveSleepDomains(SyncCommonInfo commonInfo, List<HealthSleepDomain> data) {
        if (data.isEmpty()) {
            LogUtil.saveVerbose("saveSleepDomains,data is null");
        } else {
            ListIterator<HealthSleepDomain> listIterator = data.listIterator();
            while (listIterator.hasNext()) {
                HealthSleepDomain next = listIterator.next();
                //防止直接同步上去
                next.setUpload(0);

                SleepDataSourceHelper.saveDomainNow(next);
                // convertToMultiSegment can turn one record into several segments. Both the notify
                // and report steps below work on this list.
                List<HealthSleepSegmentDomain> healthSleepSegmentDomains = SleepDataProcessHelper.convertToMultiSegment(next);
                SleepSegmentDataSourceHelper.exists(next.getDate(), next.getDeviceId());
                SleepSegmentDataSourceHelper.saveSegmentsBlocking(healthSleepSegmentDomains);
                notifyBusinessSleep(healthSleepSegmentDomains);
                reportSleepStatistics(commonInfo, healthSleepSegmentDomains);
                listIterator.remove();
            }

        }
    }

    /**
     * Keeps only the records for which SleepDataSourceHelper.hasMatchingRecord is false, in their
     * original order. A null input is passed through as null.
     */
    private static List<HealthSleepDomain> filterExistingSleepDomains(List<HealthSleepDomain> domains) {
        if (domains == null) {
            return null;
        }
        List<HealthSleepDomain> allowToSaveDomains = new ArrayList<>();
        for (HealthSleepDomain healthSleepDomain : domains) {
            if (SleepDataSourceHelper.hasMatchingRecord(healthSleepDomain)) {
                LogUtil.debugAndSave("the sleep data has existed on database, not save again!!" +
                        healthSleepDomain, LogPath.syncDir);
            } else {
                allowToSaveDomains.add(healthSleepDomain);
            }
        }
        return allowToSaveDomains;
    }

    /**
     * Sends one "health" statistics event for each segment. Each segment has its own try block, so
     * a bad segment is logged to the bug log and the rest are still reported.
     */
    private static void reportSleepStatistics(SyncCommonInfo commonInfo, List<HealthSleepSegmentDomain> healthSleepSegmentDomains) {

        if (healthSleepSegmentDomains == null) {
            return;
        }
        for (HealthSleepSegmentDomain healthSleepSegmentDomain : healthSleepSegmentDomains) {
            // sleep_time 睡觉时间（小时）  awake_time 起床时间（小时）    sleep_duration睡觉时长（小时 小数点后一位） score 分数  device_ID 手表名称（string）
            try {
                // The total counts awake minutes as well as eye, deep and light sleep minutes.
                int totalSleepMins = healthSleepSegmentDomain.getAwakeSleepMinutes()
                        + healthSleepSegmentDomain.getEyeSleepMinutes()
                        + healthSleepSegmentDomain.getDeepSleepMinutes()
                        + healthSleepSegmentDomain.getLightSleepMinutes();
                Bundle stateParams = new Bundle();
                // Only the hour part before the first ":" of the start time is kept. Example:
                // "23:10" gives 23.
                stateParams.putInt("sleep_time",
                        NumUtil.parseIntOrZero(healthSleepSegmentDomain.getSleepStartTime().split(":")[0]));
                stateParams.putInt("awake_time", healthSleepSegmentDomain.getSleepEndedTimeH());
                // Minutes are converted to hours with one decimal. Example: 450 / 60f = 7.5 gives
                // "7.5".
                stateParams.putString("sleep_duration", String.format(
                        "%.1f", totalSleepMins / 60f));
                stateParams.putInt("score", healthSleepSegmentDomain.getSleepQuality());
                stateParams.putString("device_ID", commonInfo.getDevice().getName());
                StatisticsHelper.getApi().onEvent("health",
                        "percentage_users_using_wearables_sleeping", stateParams);
            } catch (Exception e) {
                LogUtil.debugAndSave("stats percentage_users_using_wearables_sleeping"
                        + " failed --> " + e.getMessage(), LogPath.bugDir);
            }
        }
    }

    /**
     * Returns without doing anything when there are no segments, or when the ARouter lookup of
     * "/bracelet/business" returns null.
     */
    private static void notifyBusinessSleep(List<HealthSleepSegmentDomain> sleepSegmentDomains) {
        if (sleepSegmentDomains == null || sleepSegmentDomains.size() < 1) {
            return;
        }

        IBusinessContract businessContract = (IBusinessContract) ARouter.getInstance()
                .build("/bracelet/business").navigation();
        if (businessContract == null) {
            return;
        } else {
            // Only the last segment in the list is sent.
            businessContract.handleSleepSegment(sleepSegmentDomains.get(sleepSegmentDomains.size() - 1));
        }
    }

    /**
     * Handles a null or empty list by logging it. Each save returns a stream that is subscribed to
     * without handlers, and the record is removed from the caller's list straight after that call.
     */
    private static void saveBloodOxygenInfo(List<BloodOxgenDomain> bloodOxgenDomains) {
        if (bloodOxgenDomains == null || bloodOxgenDomains.isEmpty()) {
            LogUtil.saveVerbose("saveBloodOxygenInfo,data is null");
        } else {
            ListIterator<BloodOxgenDomain> listIterator = bloodOxgenDomains.listIterator();
            while (listIterator.hasNext()) {
                BloodOxgenDomain next = listIterator.next();
                //防止直接同步上去
                next.setUpload(0);
                BloodOxgenDataSourceHelper.save(next)
                        .subscribe();
                listIterator.remove();
            }
        }
    }

    /**
     * Works the same way as saveBloodOxygenInfo, but uses StressIndexDataSourceHelper.saveDomain.
     */
    private static void saveStressIndexInfo(List<StressIndexDomain> stressIndexDomains) {
        if (stressIndexDomains == null || stressIndexDomains.isEmpty()) {
            LogUtil.saveVerbose("saveStressIndexInfo,data is null");
        } else {
            ListIterator<StressIndexDomain> listIterator = stressIndexDomains.listIterator();
            while (listIterator.hasNext()) {
                StressIndexDomain next = listIterator.next();
                //防止直接同步上去
                next.setUpload(0);
                StressIndexDataSourceHelper.saveDomain(next)
                        .subscribe();
                listIterator.remove();
            }
        }
    }

    /**
     * Works the same way as saveBloodOxygenInfo, but uses RelaxDataSourceHelper.save. It logs the
     * same message text as the stress saver.
     */
    private static void saveRelaxInfo(List<RelaxDomain> relaxDomains) {
        if (relaxDomains == null || relaxDomains.isEmpty()) {
            LogUtil.saveVerbose("saveStressIndexInfo,data is null");
        } else {
            ListIterator<RelaxDomain> listIterator = relaxDomains.listIterator();
            while (listIterator.hasNext()) {
                RelaxDomain next = listIterator.next();
                //防止直接同步上去
                next.setUpload(0);
                RelaxDataSourceHelper.save(next)
                        .subscribe();

                listIterator.remove();
            }
        }
    }

    /**
     * Unlike the savers above, there is no null check. Each record is written with
     * HeartRateDateSourceHelper.replace and then removed from the list.
     */
    private static void saveHeartRateDomains(List<HealthHeartRateDomain> heartRateDomains) {
        if (heartRateDomains.size() <= 0) {
            LogUtil.saveVerbose("saveHealthHeartRateDomain,data is null");
        } else {
            ListIterator<HealthHeartRateDomain> listIterator = heartRateDomains.listIterator();
            while (listIterator.hasNext()) {
                HealthHeartRateDomain next = listIterator.next();
                //防止直接同步上去
                next.setUpload(0);
                HeartRateDateSourceHelper.replace(next);
                listIterator.remove();
            }
        }
    }

    /**
     * Each record is written with a blocking upsert, so saving records for dates already stored
     * updates those rows rather than adding new ones.
     */
    private static void saveStepDomains(List<HealthSportDomain> data) {
        if (data.isEmpty()) {
            LogUtil.saveVerbose("saveStepDomains,data is null");
        } else {
            ListIterator<HealthSportDomain> listIterator = data.listIterator();
            while (listIterator.hasNext()) {
                HealthSportDomain next = listIterator.next();
                //防止直接同步上去
                next.setUpload(0);
                HealthSportDataSourceHelper.upsertDomainBlocking(next);
                listIterator.remove();
            }
        }
    }

    /**
     * saveSyncData passes the device MAC as lastSyncType. Here it is used only when building the
     * history list entry.
     */
    private static void saveSportDetailDomains(String lastSyncType, List<SportHistoryDetailDomain> data) {
        if (data != null && data.size() > 0) {
            LogUtil.debugAndSave("saveSportDetailDomain" + data.size(), LogPath.sportDir);
            ListIterator<SportHistoryDetailDomain> listIterator = data.listIterator();
            while (listIterator.hasNext()) {
                SportHistoryDetailDomain next = listIterator.next();
                // The check for an existing record uses the record's datetime and source MAC. The
                // insert, the history list entry and the sport data report all happen only when no
                // record is found.
                SportHistoryDetailDomain oldData = HealthSportDetailDataSourceHelper.getSportDetailByDateWithBlocking(next.getDatetime(), next.getSourceMac());
                //防止重复数据插入运动数据
                if (oldData == null) {
                    HealthSportDetailDataSourceHelper.insertSportDetailItemWithBlocking(next);
                    SportHistoryListDataSourceHelper.save(SportUtil.toSportHistoryListDomain(lastSyncType, next));

                    SportDataBuriedUtils.Companion.reportSportData(next);

                } else {
                    LogUtil.saveVerbose("sport history already exist");
                }
                LogUtil.debugAndSave("saveSportDetailDomain" + next.getDatetime(), LogPath.sportDir);
                // The record is removed whether it was inserted or skipped, so the list is always
                // empty at the end.
                listIterator.remove();
            }
        }
    }

    /**
     * Returns null unless the device type is UNKNOWN or uses a Bluetooth protocol and the name is
     * non-empty. In that case it builds a BleDevice from the MAC and name, then copies the type
     * and group flag onto it.
     */
    public static Device toDevice(DeviceDomain deviceDomain) {
        DeviceType deviceType = DeviceType.getDeviceType(deviceDomain.getDeviceType());
        Device device = null;
        if ((deviceType == DeviceType.UNKNOWN || deviceType.isBluetoothProtocol()) && !TextUtils.isEmpty(deviceDomain.getName())) {
            device = new BleDevice(deviceDomain.getMacAddress(), deviceDomain.getName());
            device.setDeviceType(deviceType);
            device.setGroup(deviceDomain.isGroup());
        }

        return device;
    }

    /**
     * Builds one multi-line message with each list's toString and the device, then saves it with
     * the LogUtil.tagSuffix tag.
     */
    private static void logSyncInfo(SyncCommonInfo commonInfo) {
        String message = "手表数据日志打印-------------------》" + "\n" +
                "同步血氧数据---》" + commonInfo.getBloodOxygenDomains().toString() + "\n" +
                "同步心率数据---》" + commonInfo.getHeartRateDomains().toString() + "\n" +
                "同步睡眠数据---》" + commonInfo.getHealthSleepDomains().toString() + "\n" +
                "同步放松数据---》" + commonInfo.getRelaxDomains().toString() + "\n" +
                "同步压力数据---》" + commonInfo.getStressIndexDomains().toString() + "\n" +
                "同步运动数据---》" + commonInfo.getSportHistoryDomains().toString() + "\n" +
                "同步步数数据---》" + commonInfo.getHealthSportDomains().toString() + "\n" +
                "获取设备信息---》" + commonInfo.getDevice().toString() + "\n";
        LogUtil.debugCallerAndSave(message, LogUtil.tagSuffix);
    }


}
