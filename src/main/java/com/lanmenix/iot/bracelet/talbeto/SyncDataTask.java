/*
 * Pulls the day-by-day health records and then the workout records from a bracelet over a
 * TGConnection, converts each into a domain object and delivers them together in one
 * SyncCommonInfo. run() registers the health callback, starts the health sync and then blocks on
 * syncLock. When the health phase completes or fails, its callback unregisters itself and starts
 * the workout sync. The workout callback's completion or error calls finishSync or
 * finishWithError, which report to both callbacks and wake run(). Breathing-training and workout
 * heart rates are also merged straight into the heart-rate store through saveHeartRateItems.
 * Progress is split so that the health phase covers 0–80 and the workout phase 80–100.
 */
package com.lanmenix.iot.bracelet.talbeto;

import android.text.TextUtils;

import com.lanmenix.iot.bracelet.contract.model.SyncCommonInfo;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.bean.RelaxItemBean;
import com.lanmenix.iot.common.db.data.healthheartrate.HeartRateDateSourceHelper;
import com.lanmenix.iot.common.db.data.relax.RelaxDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.devices.Device;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.RelaxDomain;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.domain.StressIndexItem;
import com.lanmenix.iot.common.entity.SportHistoryDetailExtra;
import com.lanmenix.iot.common.location.LatlngAndSpeedEntity;
import com.lanmenix.iot.common.location.PathSmoothTool;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SportUtil;
import com.lanmenix.link.location.map.MapHelper;
import com.talbeto.sdk.TGConnection;
import com.talbeto.sdk.TGHealthDataCallback;
import com.talbeto.sdk.TGLogger;
import com.talbeto.sdk.TGWorkoutDataCallback;
import com.talbeto.sdk.bean.TGBreathTrain;
import com.talbeto.sdk.bean.TGHeartRateData;
import com.talbeto.sdk.bean.TGSleepData;
import com.talbeto.sdk.bean.TGSportRecord;
import com.talbeto.sdk.bean.TGStepData;
import com.talbeto.sdk.bean.TGStressData;
import com.talbeto.sdk.bean.TGSyncSpo2;
import com.talbeto.sdk.bean.TGSyncSwim;
import com.talbeto.sdk.bean.TGWorkoutRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Runnable for one complete sync. Nothing in the shown code sets finished back to false, so a
 * second run() on the same instance would not block.
 */
class SyncDataTask implements Runnable {
    private final TGConnection connection;
    /**
     * Holds the device and every converted domain list; both callbacks add to it and finishSync
     * hands it over whole.
     */
    private final SyncCommonInfo commonInfo = new SyncCommonInfo();
    private final ISyncDataCallback syncCallback;
    private final OnCompletedCallback completedCallback;
    /**
     * Monitor for run()'s wait and for the notify in both finish methods; finished is read and
     * written only while holding it.
     */
    private final Object syncLock = new Object();
    /**
     * Becomes true when either finish method ends the sync; the while loop in run() re-checks it
     * so a spurious wakeup does not end the wait early.
     */
    private boolean finished;

    /**
     * Health-phase callback: each record is routed by its runtime type to a converter, and the
     * result is appended to the matching list in commonInfo.
     */
    private final TGHealthDataCallback healthDataCallback = new TGHealthDataCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int i) {
            // Maps the SDK's progress onto 0–80, multiplying before the integer divide: 50 gives
            // 200/5 = 40, and 3 gives 12/5 = 2.
            syncCallback.onSyncProgress(i * 4 / 5);
        }

        @Override
        public void onHealthData(Object data) {
            // Every record is logged before dispatch; a type not matched below is logged but not
            // stored.
            TGLogger.d(GsonUtil.toJson(data));
            if (data instanceof TGHeartRateData) {
                addHeartRate((TGHeartRateData) data);
            } else if (data instanceof TGStepData) {
                addSteps((TGStepData) data);
            } else if (data instanceof TGSleepData) {
                addSleep((TGSleepData) data);
            } else if (data instanceof TGSyncSpo2) {
                addBloodOxygen((TGSyncSpo2) data);
            } else if (data instanceof TGStressData) {
                addStress((TGStressData) data);
            } else if (data instanceof TGBreathTrain) {
                addBreathTrain((TGBreathTrain) data);
            }
        }

        // Unregistering first stops this callback from getting more events; both completion and
        // error go on to the workout phase.
        @Override
        public void onCompleted() {
            connection.unregisterHealthDataCallback(this);
            startWorkoutSync();
        }

        // A health-phase failure is only logged. Whatever was collected so far stays in
        // commonInfo, and the sync can still finish successfully after the workout phase.
        @Override
        public void onError(int code, String message) {
            TGLogger.e("同步健康数据失败：code=" + code + ", message=" + message);
            connection.unregisterHealthDataCallback(this);
            startWorkoutSync();
        }

        // toHeartRateDomain can return null, and such a record is skipped; kept records get the
        // device MAC and heart type 1.
        public void addHeartRate(TGHeartRateData data){
            HealthHeartRateDomain heartRateDomain = toHeartRateDomain(data);
            if (heartRateDomain == null) {
                return;
            }
            heartRateDomain.setDeviceId(commonInfo.getDevice().mac);
            heartRateDomain.setHeartType(1);
            TGLogger.d(GsonUtil.toJson(heartRateDomain));
            commonInfo.getHeartRateDomains().add(heartRateDomain);
        }

        // Adds the day's step summary, stamped with the device MAC from commonInfo.
        public void addSteps(TGStepData data){
            HealthSportDomain sportDomain = toHealthSportDomain(data);
            if (sportDomain != null) {
                sportDomain.setDeviceId(commonInfo.getDevice().mac);
                TGLogger.d(GsonUtil.toJson(sportDomain));
                commonInfo.getHealthSportDomains().add(sportDomain);
            }
        }

        // The sleep, SpO2 and stress converters always build an object, so these three add one
        // domain per record with no null check.
        public void addSleep(TGSleepData data){
            HealthSleepDomain sleepDomain = toSleepDomain(data);
            sleepDomain.setDeviceId(commonInfo.getDevice().mac);
            TGLogger.d(GsonUtil.toJson(sleepDomain));
            commonInfo.getHealthSleepDomains().add(sleepDomain);
        }

        public void addBloodOxygen(TGSyncSpo2 data){
            BloodOxgenDomain bloodOxgenDomain = toBloodOxygenDomain(data);
            bloodOxgenDomain.setDeviceId(commonInfo.getDevice().mac);
            TGLogger.d(GsonUtil.toJson(bloodOxgenDomain));
            commonInfo.getBloodOxygenDomains().add(bloodOxgenDomain);
        }


        public void addStress(TGStressData data){
            StressIndexDomain stressIndexDomain = toStressDomain(data);
            stressIndexDomain.setDeviceId(commonInfo.getDevice().mac);
            TGLogger.d(GsonUtil.toJson(stressIndexDomain));
            commonInfo.getStressIndexDomains().add(stressIndexDomain);
        }

        // Adds a breathing session to its day's relax record. First it searches the relax domains
        // already collected in this sync for the same date and device; if none matches,
        // toRelaxDomain falls back to the store or a new domain. The session's heart rates are
        // then also saved as RELAX_HEART samples.
        public void addBreathTrain(TGBreathTrain data) {
            RelaxDomain relaxDomain = null;
            if (commonInfo.getRelaxDomains().size() > 0) {
                for (RelaxDomain relax : commonInfo.getRelaxDomains()) {
                    // The start time is in seconds, hence the multiplication by 1000 for Date; the
                    // key is the same on every pass of the loop.
                    long date = toDateKey(new Date(data.getStartTime() * 1000L));
                    // A match needs both the yyyyMMdd key and the device MAC to agree, so sessions
                    // from another device on the same day start their own domain.
                    if (relax.getDate() == date && relax.getDeviceId().equals(commonInfo.getDevice().mac)) {
                        relaxDomain = relax;
                        break;
                    }
                }
            }

            // When a collected domain was found, toRelaxDomain appends to that same object and it
            // is already in the list; only a domain loaded from the store or newly built is added.
            RelaxDomain updatedDomain = toRelaxDomain(commonInfo.getDevice().mac, data, relaxDomain);
            if (relaxDomain == null) {
                updatedDomain.setDeviceId(commonInfo.getDevice().mac);
                commonInfo.getRelaxDomains().add(updatedDomain);
                relaxDomain = updatedDomain;
            }
            TGLogger.d(GsonUtil.toJson(relaxDomain));

            List<HealthHeartRateItemBean> heartRateEntities = new ArrayList<>();
            // Item offsets are cumulative. With a start of 1000 and offsets 5 and 5, samples land
            // at 1005 and 1010. An item with zero heart rate adds no sample but still moves the
            // time on.
            long time = data.getStartTime();
            List<TGBreathTrain.ItemBean> items = data.getItems();
            if (items != null) {
                for (int index = 0, size = items.size(); index < size; ++index) {
                    TGBreathTrain.ItemBean itemBean = items.get(index);
                    if (itemBean != null) {
                        time += itemBean.getOffset();
                        if (itemBean.getHeartRate() != 0) {
                            HealthHeartRateItemBean item = new HealthHeartRateItemBean();
                            item.setUtcTime(time);
                            item.setHeartRaveValue(itemBean.getHeartRate());
                            heartRateEntities.add(item);
                        }
                    }
                }
            }
            // These samples are merged into the stored RELAX_HEART record for the session's start
            // day, skipping UTC times already present.
            saveHeartRateItems(commonInfo.getDevice().mac, new Date(data.getStartTime() * 1000L), HeartRateDateSourceHelper.HeartType.RELAX_HEART, heartRateEntities);
        }

    };

    /**
     * Workout-phase callback: each record becomes a SportHistoryDetailDomain carrying its summary,
     * heart-rate series, GPS track, paces and swim data, and then the sync finishes.
     */
    private final TGWorkoutDataCallback workoutDataCallback = new TGWorkoutDataCallback() {
        @Override
        public void onProgress(int i) {
            // Maps the SDK's progress onto 80–100: 50 gives 80 + 10 = 90.
            syncCallback.onSyncProgress(80 + i / 5);
        }

        @Override
        public void onCompleted(List<TGWorkoutRecord> list) {
            for (TGWorkoutRecord record : list) {
                TGLogger.d(GsonUtil.toJson(record.getSummary()));
                SportHistoryDetailDomain sportHistoryDomain = toSportHistoryDomain(record.getSummary(), commonInfo.getDevice());
                // Each new workout is marked as not yet uploaded.
                sportHistoryDomain.setIsUpload(0);
                commonInfo.getSportHistoryDomains().add(sportHistoryDomain);
                if (LogUtil.enabled) {
                    if (record.getEvents() != null) {
                        TGLogger.d(GsonUtil.toJson(record.getEvents()));
                    }
                }
                // 心率
                List<TGWorkoutRecord.HeartRate> heartRates = record.getHearts();
                if (heartRates != null) {
                    // items becomes a dense series with zeros filling gaps between offsets and is
                    // stored on the workout. heartRateEntities keeps only the real samples, with
                    // absolute times, for the heart-rate store.
                    List<Integer> items = new ArrayList<>();
                    List<HealthHeartRateItemBean> heartRateEntities = new ArrayList<>();
                    int temOffset = 0;
                    for (TGWorkoutRecord.HeartRate heartRate : heartRates) {
                        // 心率有可能有大量间隔，需要填充数据
                        int distance = heartRate.getOffset() - temOffset;
                        if (distance > 1) {
                            // Fills the offsets strictly between the previous sample and this one.
                            // With a previous offset of 2 and a next offset of 6, j runs over 2, 3
                            // and 4, so offsets 3, 4 and 5 are candidates for a zero, and then the
                            // value for 6 is appended.
                            for (int j = temOffset; j < heartRate.getOffset() - 1; ++j) {
                                // 处于类型 3 与类型 4 事件之间的偏移不补 0
                                TGWorkoutRecord.Event event = null;
                                boolean paused = false;
                                List<TGWorkoutRecord.Event> events = record.getEvents();
                                if (events != null && !events.isEmpty()) {
                                    // The events are scanned in list order. A type-3 event at or
                                    // before offset j+1 is remembered; a later type-4 event at or
                                    // after j+1 marks the offset as paused and stops the scan; any
                                    // other type-3 or type-4 event clears what was remembered.
                                    for (TGWorkoutRecord.Event item : events) {
                                        if (item.getEventType() == 3 && j + 1 >= item.getOffset()) {
                                            event = item;
                                        } else if (event != null && item.getEventType() == 4 && j + 1 <= item.getOffset()) {
                                            paused = true;
                                            break;
                                        } else if (item.getEventType() == 3 || item.getEventType() == 4) {
                                            event = null;
                                        }
                                    }
                                }

                                // Paused offsets get no zero. An offset that follows a remembered
                                // type-3 event also gets none, because j+1 is never below that
                                // event's offset.
                                if (!paused && (event == null || j + 1 < event.getOffset())) {
                                    items.add(0);
                                }
                            }
                        }
                        items.add(heartRate.getValue());

                        // temOffset tracks the last real sample, so the next gap is measured from
                        // it.
                        temOffset = heartRate.getOffset();

                        HealthHeartRateItemBean item = new HealthHeartRateItemBean();
                        // The absolute time is the workout start in seconds plus the sample
                        // offset: a start of 1000 s with offset 30 gives 1030.
                        item.setUtcTime(record.getSummary().getDate().getTime() / 1000 + heartRate.getOffset());
                        item.setHeartRaveValue(heartRate.getValue());
                        heartRateEntities.add(item);
                    }
                    sportHistoryDomain.setHeartRates(GsonUtil.toJson(items));

                    // The real samples are merged into the SPORT_HEART record for the workout's
                    // start day.
                    saveHeartRateItems(commonInfo.getDevice().mac, record.getSummary().getDate(), HeartRateDateSourceHelper.HeartType.SPORT_HEART, heartRateEntities);
                }

                // 轨迹
                List<? extends TGWorkoutRecord.Gps> gpsRest = record.getGpsData();
                // A null or empty GPS list leaves gps unset and marks the workout as having no
                // track (isLocus 0).
                if (gpsRest != null && gpsRest.size() > 0) {
                    String gpsContent = buildGpsJson(gpsRest, record);
                    sportHistoryDomain.setGps(gpsContent);
                    sportHistoryDomain.setIsLocus(1);
                } else {
                    sportHistoryDomain.setIsLocus(0);
                }

                // 配速
                List<TGWorkoutRecord.Pace> paces = record.getPaceData();
                if (paces != null) {
                    List<Integer> paceList = new ArrayList<>();
                    List<Integer> paceKmList = new ArrayList<>();
                    List<Integer> pacesPerKm = new ArrayList<>();
                    for (TGWorkoutRecord.Pace pace : paces) {
                        // Each pace value goes to one list by its type: 5 to paceKmList, 6 to
                        // pacesPerKm and 7 to paceList. Any other type is dropped.
                        if (pace.getType() == 5) {
                            paceKmList.add(pace.getValue());
                            continue;
                        } else if (pace.getType() == 6) {
                            pacesPerKm.add(pace.getValue());
                            continue;
                        } else if (pace.getType() == 7) {
                            paceList.add(pace.getValue());
                            continue;
                        }
                    }

                    // The type-6 and type-5 lists are stored together as one JSON object under the
                    // keys milePace and kmPace; the type-7 values are stored separately as paces.
                    Map<String, List<Integer>> kmPaceMap = new HashMap<>(2);
                    kmPaceMap.put("milePace", pacesPerKm);
                    kmPaceMap.put("kmPace", paceKmList);
                    sportHistoryDomain.setPacesPerKm(GsonUtil.toJson(kmPaceMap));

                    sportHistoryDomain.setPaces(GsonUtil.toJson(paceList));
                }

                // 游泳
                if (record.getSwimData() != null) {
                    // applySwimData overwrites the trips value that toSportHistoryDomain set from
                    // the summary counters.
                    applySwimData(record.getSwimData(), sportHistoryDomain);
                }
                TGLogger.d(GsonUtil.toJson(sportHistoryDomain));
            }
            // Runs after every record is converted. finishSync then delivers commonInfo on this
            // callback's thread and wakes run().
            connection.unregisterWorkoutDataCallback(this);
            finishSync();
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int code, String message) {
            connection.unregisterWorkoutDataCallback(this);
            // Code 20004 still ends the sync as a success, delivering the health data gathered so
            // far. Any other code reports failure with only the code, and commonInfo is not
            // delivered.
            if (code == 20004) {
                // 设备正忙
                TGLogger.w("同步运动数据， 设备正忙");
                finishSync();
            } else {
                TGLogger.e("同步运动数据失败：code=" + code + ", message=" + message);
                finishWithError(code);
            }

        }
    };

    /**
     * The device is stored in commonInfo, and every callback method reads the MAC from there.
     */
    SyncDataTask(TGConnection connection,
                 BleDevice device,
                 ISyncDataCallback syncCallback,
                 OnCompletedCallback completedCallback) {
        this.connection = connection;
        this.syncCallback = syncCallback;
        this.completedCallback = completedCallback;
        commonInfo.setDevice(device);
    }

    @Override
    public void run() {
        // The callback is registered before syncHealthData so that it is in place when the sync
        // starts.
        this.connection.registerHealthDataCallback(this.healthDataCallback);
        this.connection.syncHealthData();
        synchronized (this.syncLock) {
            try {
                // Blocks the thread running this task until finishSync or finishWithError calls
                // notify, so one run() covers both the health and the workout phase. An interrupt
                // prints the trace, keeps the interrupt status and lets run() return.
                while (!this.finished) {
                    this.syncLock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Reached from both the completion and the error path of the health callback, so the workout
     * phase always follows the health phase.
     */
    private void startWorkoutSync() {
        this.connection.registerWorkoutDataCallback(workoutDataCallback);
        this.connection.syncWorkoutData();
    }

    /**
     * Delivers the data and then the completion callback, and only after that sets finished and
     * notifies. run() therefore cannot return before both callbacks have run.
     */
    private void finishSync() {
        this.syncCallback.onDataReceived(commonInfo);
        this.completedCallback.onCompleted();
        synchronized (this.syncLock) {
            this.finished = true;
            this.syncLock.notify();
        }
    }

    /**
     * Failure counterpart of finishSync: it reports only the error code, and the same completion
     * and wake-up steps follow.
     */
    private void finishWithError(int errorCode) {
        this.syncCallback.onSyncFailed(errorCode);
        this.completedCallback.onCompleted();
        synchronized (this.syncLock) {
            this.finished = true;
            this.syncLock.notify();
        }
    }

    /**
     * Builds the day's step summary. Active time is multiplied by 60 for totalTime, so 45 becomes
     * 2700. Because the method is static and synchronized, callers are serialised on the class.
     */
    public synchronized static HealthSportDomain toHealthSportDomain(TGStepData data) {
        HealthSportDomain health = new HealthSportDomain();
        health.setCalories(data.getTotalCal());
        health.setDate(toDateKey(data.getDate()));
        health.setUserId(BusImpl.getInstance().getUserId());
        health.setDistances(data.getTotalDistance());
        health.setSteps(data.getTotalSteps());
        health.setTotalTime(data.getTotalActiveTime() * 60);
        health.setEffectiveSteps(countEffectiveSteps(data.getItems()));
        health.setItems(buildStepItems(health, data.getItems()));
        health.setUpload(0);
        return health;
    }

    /**
     * Counts only the steps in runs of consecutive non-zero slots that reach at least 110 steps
     * and 10 active time; a zero-step slot closes a run. With steps 60, 70, 0, 50 and active times
     * 5, 6, 0, 4, the first run (130 steps, 11 active) counts and the last (50 steps) does not,
     * giving 130.
     */
    private static int countEffectiveSteps(List<TGStepData.ItemBean> items) {
        int totalEffectiveSteps = 0;
        int effectiveSteps = 0;
        int activeTime = 0;
        if (items != null && items.size() > 0) {
            TGStepData.ItemBean itemBean;
            for (int i = 0, size = items.size(); i < size; i++) {
                itemBean = items.get(i);
                if (itemBean.getStepCount() != 0) {
                    effectiveSteps += itemBean.getStepCount();
                    activeTime += itemBean.getActiveTime();
                } else {
                    if (effectiveSteps >= 110 && activeTime >= 10) {
                        totalEffectiveSteps += effectiveSteps;
                    }
                    effectiveSteps = 0;
                    activeTime = 0;
                }
            }

            // The final run has no zero slot after it to close it, so it is checked here.
            if (effectiveSteps >= 110 && activeTime >= 10) {
                totalEffectiveSteps += effectiveSteps;
            }
        }

        return totalEffectiveSteps;
    }

    /**
     * Returns a JSON map from slot index to [steps, calories, distance, activeTime, standFlag] for
     * slots with steps at indices 0–95, and sets standTime. A null list returns the domain's
     * existing items and leaves standTime unchanged.
     */
    private static String buildStepItems(HealthSportDomain domain, List<TGStepData.ItemBean> listItems) {
        if (listItems == null) {
            return domain.getItems();
        }

        Map<Integer, int[]> resultMap = new HashMap<>();
        int ret = 0;
        int standTime = 0;
        for (int index = 0; index < listItems.size(); index++) {
            TGStepData.ItemBean bean = listItems.get(index);
            // 每 4 个时段内只记一次站立
            int standFlag;
            // ret acts as a latch. After a slot with mode > 0 sets it, the remaining slots of that
            // group of four get standFlag 0, and it clears after indices 3, 7, 11 and so on. With
            // modes 0, 1, 1, 1 at indices 0–3, only index 1 is flagged, and index 4 can be flagged
            // again.
            if (ret == 0) {
                ret = bean.getMode() > 0 ? 1 : 0;
                standTime += ret;
                standFlag = ret;
            } else {
                standFlag = 0;
            }

            if (ret != 0 && (index + 1) % 4 == 0) {
                ret = 0;
            }

            // A slot with no steps is left out of the map, but a stand it set is still counted in
            // standTime.
            if (bean.getStepCount() > 0 && index <= 95) {
                int[] pSportsData = new int[]{
                        bean.getStepCount(),
                        bean.getCalories(),
                        bean.getDistance(),
                        bean.getActiveTime(),
                        standFlag
                };

                resultMap.put(index, pSportsData);
            }
        }

        domain.setStandTime(standTime);
        return GsonUtil.toJson(resultMap);
    }

    /**
     * Builds the day's heart-rate record. Stored offsets are gaps: minuteOffset starts at the
     * record's minute offset, adds each item's offset and resets to 0 after each stored sample.
     * With a start of 10, offsets 1, 2, 3 and values 0, 70, 72, the stored offsets are 13 and then
     * 3.
     */
    public static HealthHeartRateDomain toHeartRateDomain(TGHeartRateData data) {
        HealthHeartRateDomain domain = new HealthHeartRateDomain();
        domain.setUserId(BusImpl.getInstance().getUserId());
        domain.setDate(toDateKey(data.getDate()));

        domain.setWarmUpThreshold(data.getWarmUpThreshold());
        domain.setWarmUpMins(data.getWarmUpMinutes());
        domain.setAerobicMinutes(data.getAerobicMinutes());
        domain.setAerobicThreshold(data.getAerobicThreshold());
        domain.setAnaerobicThreshold(data.getAnaerobicThreshold());
        domain.setAnaerobicMins(data.getAnaerobicMinutes());
        domain.setBurnFatMinutes(data.getBurnFatMinutes());
        domain.setBurnFatThreshold(data.getBurnFatThreshold());
        domain.setLimitMinutes(data.getLimitMinutes());
        domain.setLimitThreshold(data.getLimitThreshold());
        domain.setSilentHeartRate(data.getSilentHr());

        domain.setUpload(0);

        List<TGHeartRateData.ItemBean> listHr = data.getItems();
        if (listHr != null && !listHr.isEmpty()) {
            int minuteOffset = data.getMinuteOffset();
            List<HealthHeartRateItemBean> items = new ArrayList<>();
            for (TGHeartRateData.ItemBean item : listHr) {
                minuteOffset += item.getOffset();
                if (item.getData() != 0) {
                    HealthHeartRateItemBean heartRateItemBean = new HealthHeartRateItemBean();
                    heartRateItemBean.setOffsetMinute(minuteOffset);
                    heartRateItemBean.setHeartRaveValue(item.getData() == 0 ? 1 : item.getData());
                    items.add(heartRateItemBean);
                    minuteOffset = 0;
                }
            }

            domain.setItems(GsonUtil.toJson(items));
        }

        // 没有心率数据的记录不同步
        if (TextUtils.isEmpty(domain.getItems())) {
            TGLogger.e("心率items为null剔除(防呆机制)");
            domain = null;
        }

        return domain;
    }

    /**
     * Builds the night's sleep record: adjacent segments with the same status are merged by adding
     * their durations, and runs that total zero are dropped. Statuses A, A, B with durations 10,
     * 20, 5 give [30 A, 5 B]. A null or empty list stores an empty array.
     */
    public synchronized static HealthSleepDomain toSleepDomain(TGSleepData data) {
        HealthSleepDomain domain = new HealthSleepDomain();
        domain.isNeedCorrectData = true;
        domain.setDate(toDateKey(data.getDate()));
        domain.setUserId(BusImpl.getInstance().getUserId());
        domain.setSleepEndedTimeH(data.getEndHour());
        domain.setSleepEndedTimeM(data.getEndMinute());
        domain.setSleepQuality(data.getSleepScore());

        List<HealthSleepItemBean> items = new ArrayList<>();
        List<TGSleepData.ItemBean> listItems = data.getItems();
        if (listItems == null || listItems.isEmpty()) {
            domain.setItems(GsonUtil.toJson(items));
            return domain;
        }

        // 合并相邻且状态相同的睡眠段
        for (int index = 0, combinMinutes = 0; index < listItems.size(); ) {
            TGSleepData.ItemBean itemBean = listItems.get(index);
            TGSleepData.ItemBean nextItemBean = null;
            if (++index < listItems.size()) {
                nextItemBean = listItems.get(index);
            }

            if (nextItemBean != null && nextItemBean.getStatus() == itemBean.getStatus()) {
                combinMinutes += itemBean.getDuration();
                continue;
            }

            combinMinutes += itemBean.getDuration();
            int jiTemp = combinMinutes;
            if (jiTemp != 0) {
                HealthSleepItemBean itemBean1 = new HealthSleepItemBean();
                itemBean1.setOffsetMinute(jiTemp);
                itemBean1.setSleepStatus(itemBean.getStatus());
                items.add(itemBean1);
            }
            combinMinutes = 0;
        }
        domain.setItems(GsonUtil.toJson(items));
        return domain;
    }

    /**
     * Copies each SpO2 sample, then sets max, min and the averages of SpO2 and heart rate. The
     * averages use integer division, so 97 and 98 average to 97. With no samples only the empty
     * items array and the upload flag are set.
     */
    private static BloodOxgenDomain toBloodOxygenDomain(TGSyncSpo2 data) {
        BloodOxgenDomain domain = new BloodOxgenDomain();
        domain.setDate(toDateKey(data.getDate()));
        domain.setUserId(BusImpl.getInstance().getUserId());

        List<BloodOxgenItem> bloodOxgenItems = new ArrayList<>();
        List<TGSyncSpo2.ItemBean> items = data.getItems();
        for (int index = 0; index < items.size(); ++index) {
            TGSyncSpo2.ItemBean item = items.get(index);

            BloodOxgenItem bloodOxgenItem = new BloodOxgenItem();
            bloodOxgenItem.setBloodOxygen(item.getValue());
            bloodOxgenItem.setHeartRate(item.getHeartRate());
            bloodOxgenItem.setUtcTime(item.getTimeSeconds());
            bloodOxgenItems.add(bloodOxgenItem);
        }
        Comparator<BloodOxgenItem> comparator = (source, target) -> compareBloodOxygen(source, target);
        if (!bloodOxgenItems.isEmpty()) {
            domain.setMaxBloodOxgen(Collections.max(bloodOxgenItems, comparator).getBloodOxygen());
            domain.setMinBloodOxgen(Collections.min(bloodOxgenItems, comparator).getBloodOxygen());
        }
        int bloodOxygenTotal = 0;
        int heartRateTotal = 0;
        for (BloodOxgenItem item : bloodOxgenItems) {
            bloodOxygenTotal += item.getBloodOxygen();
            heartRateTotal += item.getHeartRate();
        }

        if (!bloodOxgenItems.isEmpty()) {
            domain.setAvgBloodOxgen(bloodOxygenTotal / bloodOxgenItems.size());
            domain.setAvgHr(heartRateTotal / bloodOxgenItems.size());
        }

        domain.setItems(GsonUtil.toJson(bloodOxgenItems));
        domain.setUpload(0);
        return domain;
    }

    /**
     * Orders samples by SpO2 value, for use with Collections.max and min.
     */
    private static int compareBloodOxygen(BloodOxgenItem source, BloodOxgenItem target) {
        return source.getBloodOxygen() - target.getBloodOxygen();
    }

    /**
     * Same steps as the SpO2 conversion, applied to stress samples: max, min and the truncated
     * integer averages of stress index and heart rate.
     */
    private static StressIndexDomain toStressDomain(TGStressData data) {
        StressIndexDomain domain = new StressIndexDomain();
        domain.setDate(toDateKey(data.getDate()));
        domain.setUserId(BusImpl.getInstance().getUserId());

        List<StressIndexItem> stressIndexItems = new ArrayList<>();
        List<TGStressData.ItemBean> items = data.getItems();
        for (int index = 0; index < items.size(); ++index) {
            TGStressData.ItemBean item = items.get(index);
            StressIndexItem stressIndexItem = new StressIndexItem();
            stressIndexItem.setStressIndex(item.getValue());
            stressIndexItem.setHeartRate(item.getHeartRate());
            stressIndexItem.setUtcTime(item.getTimeSeconds());
            stressIndexItems.add(stressIndexItem);
        }
        Comparator<StressIndexItem> comparator = (source, target) -> compareStressIndex(source, target);
        if (!stressIndexItems.isEmpty()) {
            domain.setMaxStressIndex(Collections.max(stressIndexItems, comparator).getStressIndex());
            domain.setMinStressIndex(Collections.min(stressIndexItems, comparator).getStressIndex());
        }
        int stressIndexTotal = 0;
        int heartRateTotal = 0;
        for (StressIndexItem item : stressIndexItems) {
            stressIndexTotal += item.getStressIndex();
            heartRateTotal += item.getHeartRate();
        }

        if (!stressIndexItems.isEmpty()) {
            domain.setAvgStressIndex(stressIndexTotal / stressIndexItems.size());
            domain.setAvgHr(heartRateTotal / stressIndexItems.size());
        }

        domain.setItems(GsonUtil.toJson(stressIndexItems));
        domain.setUpload(0);
        return domain;
    }

    /**
     * Orders samples by stress index, for use with Collections.max and min.
     */
    private static int compareStressIndex(StressIndexItem source, StressIndexItem target) {
        return source.getStressIndex() - target.getStressIndex();
    }

    /**
     * Appends one RelaxItemBean for this session to the day's relax record. It uses the domain
     * passed in, otherwise the stored one for this MAC and date, otherwise a new one. Existing
     * items are parsed from JSON and the session is added at the end, so sessions accumulate, and
     * the returned object may be the same one that was passed in.
     */
    public static RelaxDomain toRelaxDomain(String sourceMac, TGBreathTrain streeData, RelaxDomain data) {

        long time = streeData.getStartTime();
        long date = toDateKey(new Date(time * 1000));

        RelaxDomain relaxDomain = data;
        if (relaxDomain == null) {
            relaxDomain = RelaxDataSourceHelper.findByDate(sourceMac, date);
        }

        if (relaxDomain == null) {
            relaxDomain = new RelaxDomain();
            relaxDomain.setUserId(BusImpl.getInstance().getUserId());
            relaxDomain.setDate(date);
            relaxDomain.setDeviceId(sourceMac);
        }

        relaxDomain.setUpload(0);

        long startTime = time;
        // The end is the start plus the duration: 1000 + 300 gives 1300.
        long endTime = time + streeData.getDuration();
        RelaxItemBean relaxItemBean = new RelaxItemBean();
        relaxItemBean.setStartTime(startTime);
        relaxItemBean.setEndTime(endTime);

        List<RelaxItemBean> relaxData = GsonUtil.jsonToList(relaxDomain.getItems(), RelaxItemBean.class);
        if (relaxData == null) {
            relaxData = new ArrayList<>();
        } else {
            TGLogger.d("呼吸训练原数据：" + relaxDomain.getItems());
        }

        List<TGBreathTrain.ItemBean> items = streeData.getItems();
        if (items != null) {
            int count = 0;
            int maxHeartRate = 0;
            // 200 is the starting minimum; a minimum still equal to 200 after the loop is stored
            // as 0.
            int minHeartRate = 200;
            int maxPressure = 0;
            int minPressure = 200;
            List<Object> heartRateItems = new ArrayList<>();
            List<Object> pressureItems = new ArrayList<>();

            for (int index = 0, size = items.size(); index < size; ++index) {
                TGBreathTrain.ItemBean item = items.get(index);
                if (item != null) {
                    time += item.getOffset();

                    int heartRate = item.getHeartRate();
                    int pressure = item.getStressValue();
                    // A sample with either a zero heart rate or a zero stress value is left out of
                    // both series but still advances time.
                    if (heartRate == 0 || pressure == 0) {
                        continue;
                    }

                    heartRateItems.add(relaxItemBean.addRelaxData(time, heartRate));
                    pressureItems.add(relaxItemBean.addRelaxData(time, pressure));
                    maxHeartRate = Math.max(maxHeartRate, heartRate);
                    minHeartRate = Math.min(minHeartRate, heartRate);
                    maxPressure = Math.max(maxPressure, pressure);
                    minPressure = Math.min(minPressure, pressure);
                    count++;
                }
            }

            // If no sample survives, the session is stored with only its start and end times.
            if (count > 0) {
                relaxItemBean.setMaxHeartRate(maxHeartRate);
                relaxItemBean.setMinHeartRate(minHeartRate == 200 ? 0 : minHeartRate);
                relaxItemBean.setAvgHeartRate(streeData.getAvgHr());
                relaxItemBean.setHeartRateItems(GsonUtil.toJson(heartRateItems));
                relaxItemBean.setMaxPressure(maxPressure);
                relaxItemBean.setMinPressure(minPressure == 200 ? 0 : minPressure);
                relaxItemBean.setAvgPressure(streeData.getAvgStress());
                relaxItemBean.setPressureItems(GsonUtil.toJson(pressureItems));
            }
        }

        relaxData.add(relaxItemBean);
        relaxDomain.setItems(GsonUtil.toJson(relaxData));
        return relaxDomain;
    }

    /**
     * Maps a workout summary to the history domain. The end time is the start plus the duration in
     * seconds through Calendar, so 10:00:00 plus 90 gives 10:01:30. Max and min speed are divided
     * by 3600.0 (7200 gives 2.0), and average speed by 1000. Trips sums four per-activity
     * counters.
     */
    public static SportHistoryDetailDomain toSportHistoryDomain(TGSportRecord record, Device device) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(record.getDate());

        SportHistoryDetailDomain sportHistoryDetailDomain = new SportHistoryDetailDomain();
        sportHistoryDetailDomain.setSourceMac(device.mac);
        sportHistoryDetailDomain.setSourceType(2);
        sportHistoryDetailDomain.setUserId(BusImpl.getInstance().getUserId());
        sportHistoryDetailDomain.setNumCalories(record.getCalories());
        sportHistoryDetailDomain.setDistance(record.getDistance());
        sportHistoryDetailDomain.setSteps(record.getStep());
        sportHistoryDetailDomain.setTotalSeconds(record.getDuration());

        sportHistoryDetailDomain.setDatetime(time);
        // The formatted start time is used for both datetime and dataId.
        sportHistoryDetailDomain.setDataId(time);
        sportHistoryDetailDomain.setStartTime(formatDateTime(record.getDate()));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(record.getDate());
        calendar.add(Calendar.SECOND, record.getDuration());
        sportHistoryDetailDomain.setEndTime(formatDateTime(calendar.getTime()));
        sportHistoryDetailDomain.setType(SportTypeUtils.toWatchSportType(record.getType()));
        sportHistoryDetailDomain.setDayOfWeek(SportUtil.getWeek(sportHistoryDetailDomain.getDatetime()));
        sportHistoryDetailDomain.setAvgPace(SportUtil.getBandAvgPace(record.getAvgPaceSecs()));
        sportHistoryDetailDomain.setStepRange(record.getAvgStrideLength());
        sportHistoryDetailDomain.setStepRate(record.getAvgStrideFrequency());
        sportHistoryDetailDomain.setMaxSpeed(record.getMaxSpeed() / 3600.0);
        sportHistoryDetailDomain.setMinSpeed(record.getMinSpeed() / 3600.0);
        sportHistoryDetailDomain.setAvgSpeed(record.getAvgSpeed() / 1000f);

        SportHistoryDetailExtra sportHistoryDetailExtra = new SportHistoryDetailExtra();
        sportHistoryDetailExtra.setMaxPace(record.getMaxPace());
        sportHistoryDetailDomain.setSportHistoryDetailExtra(GsonUtil.toJson(sportHistoryDetailExtra));

        sportHistoryDetailDomain.setMaxHrValue(record.getMaxHr());
        sportHistoryDetailDomain.setMinHrValue(record.getMinHr());
        sportHistoryDetailDomain.setAvgHrValue(record.getAvgHr());

        sportHistoryDetailDomain.setTrips(record.getSkipNum() + record.getBoxingNum() + record.getDumbbellNum() + record.getPaddleNum());
        sportHistoryDetailDomain.setSoothingAndRelaxSeconds(record.getRelax());
        sportHistoryDetailDomain.setExtremeSeconds(record.getExtremeExercise());
        sportHistoryDetailDomain.setAnaerobicSeconds(record.getAnaerobicExercise());
        sportHistoryDetailDomain.setAerobicSeconds(record.getAerobicExercise());
        sportHistoryDetailDomain.setBurnFatSeconds(record.getFatBurning());
        sportHistoryDetailDomain.setWarmupSeconds(record.getWarmUp());

        return sportHistoryDetailDomain;
    }

    /**
     * Builds the GPS track JSON. Zero-speed points are dropped, the path is smoothed at level 1,
     * and each point's speed is recomputed from its predecessor. Each point is then written as
     * [pace, latitude, longitude, 0.0].
     */
    private static String buildGpsJson(List<? extends TGWorkoutRecord.Gps> domainGps, TGWorkoutRecord record) {
        List<LatlngAndSpeedEntity> entityList = new ArrayList<>();
        List<LatlngAndSpeedEntity> tempEntityList;
        TGLogger.d("getDomainGps=" + domainGps.size());
        TGLogger.d("entityList=" + GsonUtil.toJsonString(domainGps));


        StringBuilder speedStrBuild2 = new StringBuilder();
        for (TGWorkoutRecord.Gps gps : domainGps) {
            if(gps.getSpeed() == 0) {
                continue;
            }
            LatlngAndSpeedEntity tempAndSpeedEntity = new LatlngAndSpeedEntity();
            tempAndSpeedEntity.setOffset(gps.getOffset());
            tempAndSpeedEntity.setCurrentSpeed(gps.getSpeed());
            tempAndSpeedEntity.setLatitude(gps.getLatitude());
            tempAndSpeedEntity.setLongitude(gps.getLongitude());

            entityList.add(tempAndSpeedEntity);
        }
        List<Double[]> gpsList = new ArrayList<>();

        PathSmoothTool pathSmoothTool = new PathSmoothTool();
        pathSmoothTool.setSmoothLevel(1);
        tempEntityList = pathSmoothTool.smoothPath(entityList);
        // 用平滑后相邻点的距离和时间差重新计算速度
        for (int j = 0; j < tempEntityList.size(); j++) {
            LatlngAndSpeedEntity sportGpsDomain;
            int difTime;
            float dist;
            if (j + 1 < tempEntityList.size()) {
                sportGpsDomain = tempEntityList.get(j);
                LatlngAndSpeedEntity sportGpsDomain2 = tempEntityList.get(j + 1);
                dist = MapHelper.calculateDistanceByCoords(sportGpsDomain.getLatitude(),
                        sportGpsDomain.getLongitude(),
                        sportGpsDomain2.getLatitude(),
                        sportGpsDomain2.getLongitude());
                difTime = sportGpsDomain2.getOffset() - sportGpsDomain.getOffset();
                float speed = dist / difTime;
                sportGpsDomain2.setCurrentSpeed(speed);
                speedStrBuild2.append("dist=");
                speedStrBuild2.append(dist);
                speedStrBuild2.append(" difTime=");
                speedStrBuild2.append(difTime);
                speedStrBuild2.append(" speed=");
                speedStrBuild2.append(speed);
            }
        }

        TGLogger.d("speedStrBuild2=" + speedStrBuild2.toString());

        StringBuilder paceStrBuild3 = new StringBuilder();
        speedStrBuild2.delete(0, speedStrBuild2.length());
        for (LatlngAndSpeedEntity domain : tempEntityList) {
            // A point whose speed is zero gets a pace of 30. Otherwise 1000 / speed, truncated to
            // long, goes to getAvgPace: a speed of 4 passes 250.
            float pace = 30;
            if (domain.getCurrentSpeed() != 0) {
                pace = (SportUtil.getAvgPace((long) (1000f / domain.getCurrentSpeed())));
            }
            paceStrBuild3.append(" pace=");
            paceStrBuild3.append(pace);
            gpsList.add(new Double[]{Double.valueOf(pace), domain.getLatitude(), domain.getLongitude(), Double.valueOf(0.0)});
        }
        TGLogger.d("speedStrBuild3=" + paceStrBuild3.toString());
        return GsonUtil.toJson(gpsList);
    }

    /**
     * Copies posture and average SWOLF, and replaces the trips count taken from the summary.
     */
    private static void applySwimData(TGSyncSwim data, SportHistoryDetailDomain sportHistoryDomain) {
        sportHistoryDomain.setSwimmingPosture(data.getPosture());
        sportHistoryDomain.setAverageSWOLF(data.getAvgSwolf());
        sportHistoryDomain.setTrips(data.getTrips());
    }

    /**
     * Called by finishSync and by finishWithError, after the data or failure has been reported to
     * syncCallback.
     */
    interface OnCompletedCallback {
        void onCompleted();
    }


    /**
     * Merges samples into the stored record for this day, device and heart type: it loads or
     * creates the record, restamps its fields, adds only samples whose UTC time is new and writes
     * it back with replace. Stored times {10, 20} plus new {20, 30} give {10, 20, 30}. When
     * nothing is stored yet, every new sample is added, duplicates included.
     */
    private static void saveHeartRateItems(String deviceId, Date time, HeartRateDateSourceHelper.HeartType heartType, List<HealthHeartRateItemBean> heartRateItemBeans) {
        HealthHeartRateDomain heartRateDomain = HeartRateDateSourceHelper.getByDate(toDateKey(time), deviceId, heartType);
        if (heartRateDomain == null) {
            heartRateDomain = new HealthHeartRateDomain();
        }
        heartRateDomain.setUserId(BusImpl.getInstance().getUserId());
        heartRateDomain.setDate(toDateKey(time));
        heartRateDomain.setDeviceId(deviceId);
        heartRateDomain.setHeartType(heartType.code);
        heartRateDomain.setUpload(0);

        List<HealthHeartRateItemBean> items = GsonUtil.jsonToList(heartRateDomain.getItems(), HealthHeartRateItemBean.class);
        if (items == null) {
            items = new ArrayList<>();
        }
        if (items.size() > 0) {
            for (HealthHeartRateItemBean newItem : heartRateItemBeans) {
                boolean isInside = false;
                for (HealthHeartRateItemBean oldItem : items) {
                    if (newItem.getUtcTime() == oldItem.getUtcTime()) {
                        isInside = true;
                        break;
                    }
                }

                if (!isInside) {
                    items.add(newItem);
                }
            }
        } else {
            items.addAll(heartRateItemBeans);
        }

        heartRateDomain.setItems(GsonUtil.toJson(items));
        HeartRateDateSourceHelper.replace(heartRateDomain);
    }

    /**
     * Turns a date into a yyyyMMdd number in the default time zone, so day keys compare with ==
     * and sort in day order.
     */
    private static long toDateKey(Date date) {
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date));
    }

    /**
     * Used for the start and end times of workouts.
     */
    private static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }
}
