/*
 * Turns one batch of synced device data sets into the app's daily records (sport history,
 * whole-day activity, heart rate, blood oxygen and sleep) and collects them in a SyncCommonInfo.
 * Body-status pieces are assembled into sessions by session id and serial number. Sessions still
 * missing pieces are saved per device under the files dir and read back at the start of the next
 * sync. Complete sessions are bucketed by day for sport, whole-day and sleep processing, and sleep
 * sessions are reduced by doSleepMerge to one main period that is then trimmed with sleep-assist
 * points. After the result is reported, the main method requests the device's sleep chart, which
 * may add one more sleep record, and notifySyncComplete then prunes old sleep files and delivers
 * the info; existing records for a date and device are loaded and updated rather than created
 * anew.
 */
package com.lanmenix.iot.bracelet.ralvalia.utils;

import android.text.TextUtils;

import com.lanmenix.iot.bracelet.contract.model.SyncCommonInfo;
import com.lanmenix.iot.bracelet.ralvalia.DeviceManager;
import com.lanmenix.iot.bracelet.ralvalia.model.entity.HeartRateValue;
import com.lanmenix.iot.bracelet.ralvalia.model.entity.SessionRecord;
import com.lanmenix.iot.bracelet.ralvalia.model.entity.SleepAssist;
import com.lanmenix.iot.bracelet.ralvalia.model.entity.SleepSection;
import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.ISyncDataCallback;
import com.lanmenix.iot.common.LibApp;
import com.lanmenix.iot.common.db.data.bloodoxgen.BloodOxgenDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthheartrate.HeartRateDateSourceHelper;
import com.lanmenix.iot.common.db.data.healthsleep.SleepDataSourceHelper;
import com.lanmenix.iot.common.db.data.healthsport.HealthSportDataSourceHelper;
import com.lanmenix.iot.common.devices.BleDevice;
import com.lanmenix.iot.common.domain.BloodOxgenDomain;
import com.lanmenix.iot.common.domain.BloodOxgenItem;
import com.lanmenix.iot.common.domain.HealthHeartRateDomain;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.domain.SportHistoryDetailDomain;
import com.lanmenix.iot.common.eventbus.EventBusHelper;
import com.lanmenix.iot.common.log.LogPath;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.HealthHeartRateItemBean;
import com.lanmenix.iot.common.model.HealthSleepItemBean;
import com.lanmenix.iot.common.utils.FileUtil;
import com.lanmenix.iot.common.utils.GsonUtil;
import com.lanmenix.iot.common.utils.SportUtil;
import com.lanmenix.link.location.utils.GpsUti;
import com.ralvalia.ble.common.device.IResultCallback;
import com.ralvalia.ble.common.model.entity.DeviceActivities;
import com.ralvalia.ble.common.model.entity.SleepResult;
import com.ralvalia.ble.connector.callback.AsyncBleCallback;
import com.ralvalia.ble.connector.error.BleError;
import com.ralvalia.ble.connector.log.BleLogger;
import com.ralvalia.watch.adapter.model.entity.BodyStatus;
import com.ralvalia.watch.adapter.model.entity.DeviceDataSet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static, and all state that survives between syncs lives in per-device folders.
 * The dataSet folder holds incomplete sessions and the sleep folder holds each sleep day's session
 * list. The sleep_assist folder is only read in this class, and the temp folders receive debug
 * copies when LogUtil.enabled is set.
 */
public class SyncDataHelper {

    /**
     * Drives the whole sync in one pass and needs a non-null device and list; todayActivity is
     * read whenever a whole-day date exists. iResultCallback fires once: false for an empty list,
     * or true after all domains are built. iSyncDataCallback gets the info at once for an empty
     * list; otherwise it gets it later from the sleep-chart callback through notifySyncComplete.
     * So the info is not final when the result callback runs.
     */
    public static void parseToSyncCommonInfo(BleDevice bleDevice, List<DeviceDataSet> dataSetList, long startUtc, DeviceActivities todayActivity, ISyncDataCallback iSyncDataCallback, IResultCallback iResultCallback) {

        BleLogger.i("RalvaliaSyncData", "parseToSyncCommonInfo:" + bleDevice.getMac() + " dataSetList:" + dataSetList.size() + " lastChargeTime:" + startUtc);
        SyncCommonInfo syncCommonInfo = new SyncCommonInfo();
        syncCommonInfo.setDevice(bleDevice);
        // Any non-positive start is normalized to -1, so 0 and -30 both reach setStartUtc as -1,
        // while 1700 passes unchanged.
        if (startUtc <= 0) {
            startUtc = -1;
        }
        syncCommonInfo.setStartUtc(startUtc);

        // With no data sets the caller still gets an info object carrying only the device and
        // start time. No folders are read, written or deleted, and no sleep chart is requested.
        if (dataSetList.isEmpty()) { // 无同步数据
            if (iSyncDataCallback != null) {
                iSyncDataCallback.onDataReceived(syncCommonInfo);
            }
            if (iResultCallback != null) {
                iResultCallback.onResult(false);
            }
            return;
        }

        // 将同步到的原数据保存下来
        if (LogUtil.enabled) {
            // Debug-only copy of the raw list in the log folder, named by the current second; a
            // file already at that name is removed before writing.
            File folderTemp = new File(getTempDir(bleDevice.getMac()));
            folderTemp.mkdirs();
            String tempPath = folderTemp.getAbsolutePath() + File.separator + TimeFormat.formatTimestamp(System.currentTimeMillis() / 1000, "yyyyMMddHHmmss") + ".json";
            FileUtil.deleteFile(tempPath);
            BleLogger.i("RalvaliaSyncData", "folderTemp save temp data:" + tempPath);
            FileUtil.writeFile(tempPath, GsonUtil.toJson(dataSetList));
        }

        // Maps session id to the assembled record, in insertion order: sessions restored from disk
        // come first, then new sessions in the order their first piece arrives. notAllDataSetsMap
        // starts as the saved incomplete pieces and, after the session pass, holds the sessions to
        // write back.
        Map<Integer, SessionRecord> sessionRecordsMap = new LinkedHashMap<>();// key:sessionId
        Map<Integer, List<BodyStatus>> notAllDataSetsMap = new LinkedHashMap<>();

        // Each file in the dataSet folder holds one incomplete session as a JSON list of pieces
        // and is named by its session id. Integer.parseInt throws on a file name that is not an
        // integer, and an empty file is ignored.
        File dataSetDir = new File(getDataSetDir(bleDevice.getMac()));
        if (dataSetDir.exists()) {
            File[] files = dataSetDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    String json = FileUtil.readFile(file.getAbsolutePath());
                    if (!TextUtils.isEmpty(json)) {
                        List<BodyStatus> list = GsonUtil.jsonToList(json, BodyStatus.class);
                        notAllDataSetsMap.put(Integer.parseInt(file.getName()), list);
                    }
                }
            }
        }

        BleLogger.i("RalvaliaSyncData", "local notAllDataSetMap size=" + notAllDataSetsMap.size());
        if (!notAllDataSetsMap.isEmpty()) {
            // Rebuilds a SessionRecord from saved pieces. The first usable piece sets the start
            // time, each later one moves the end time, and pieces are keyed by serial number in
            // natural order. Completeness compares the piece count with the total of the latest
            // piece, so total 3 with saved serials 0 and 1 gives a record that is not yet
            // complete. A list whose pieces are all unusable adds no record.
            for (Integer sessionId : notAllDataSetsMap.keySet()) {
                List<BodyStatus> list = notAllDataSetsMap.get(sessionId);
                if (list == null) {
                    continue;
                }
                SessionRecord sessionRecord = new SessionRecord();
                sessionRecord.setBodyStatusMap(new TreeMap<>());
                for (BodyStatus bodyStatus : list) {
                    if (bodyStatus != null && bodyStatus.getCommon() != null) {
                        sessionRecord.setSessionId(bodyStatus.getCommon().getSessionId());
                        sessionRecord.setType(bodyStatus.getType());
                        if (sessionRecord.getBodyStatusMap().isEmpty()) {
                            sessionRecord.setStartTime(bodyStatus.getCommon().getStartTime());
                        }
                        sessionRecord.setEndTime(bodyStatus.getCommon().getEndTime());
                        sessionRecord.getBodyStatusMap().put(bodyStatus.getCommon().getSn(), bodyStatus);
                        sessionRecord.setAll(sessionRecord.getBodyStatusMap().size() == bodyStatus.getCommon().getTotal());
                        // The record is stored under the id taken from the file name, the same key
                        // that incomplete sessions are written back under.
                        sessionRecordsMap.put(sessionId, sessionRecord);
                    }
                }
            }
        }

        BleLogger.i("RalvaliaSyncData", "from device dataSetList size=" + dataSetList.size());
        // Counts accepted pieces only for the log line below; it has no other effect.
        int index = 0;
        for (int i = 0; i < dataSetList.size(); i++) {
            DeviceDataSet deviceDataSet = dataSetList.get(i);
            for (int j = 0; j < deviceDataSet.getDataRecords().size(); j++) {
                DeviceDataSet.DataRecord dataRecord = deviceDataSet.getDataRecords().get(j);
                // Only BODY_STATUS records are assembled into sessions; records of any other data
                // type in the set are ignored here.
                if (dataRecord.getDataType() == DeviceDataSet.DataRecord.DataType.BODY_STATUS) {
                    BodyStatus bodyStatus = dataRecord.getBodyStatus();
                    if (bodyStatus != null && bodyStatus.getCommon() != null) {
                        int sessionId = bodyStatus.getCommon().getSessionId();
                        index++;
                        // A piece with session id 0 becomes a one-piece session: total 1 and
                        // serial 0 make it complete on arrival. Its id is the int cast of its
                        // start time minus 1000000000, so a start of 1000003600 gives id 3600. Two
                        // such pieces with the same start time share an id, and the later one
                        // replaces the earlier at serial 0.
                        if (sessionId == 0) {
                            // sessionId为0时, 用startTime-1000000000代替
                            BleLogger.i("RalvaliaSyncData", "sessionRecord sessionId=0 and set startTime-1000000000=" + bodyStatus.getCommon().getStartTime());
                            sessionId = (int) bodyStatus.getCommon().getStartTime() - 1000000000;
                            bodyStatus.getCommon().setSessionId(sessionId);
                            bodyStatus.getCommon().setTotal(1);
                            bodyStatus.getCommon().setSn(0);
                        }
                        BleLogger.i("RalvaliaSyncData", "sessionRecord sessionId=" + sessionId + " total=" + bodyStatus.getCommon().getTotal() + " sn=" + bodyStatus.getCommon().getSn() + " index=" + index);
                        SessionRecord sessionRecord;
                        // A piece for a known session, whether restored from disk or seen earlier
                        // in this list, is stored by serial number, so a repeated serial replaces
                        // the old piece. Completeness is rechecked against this piece's total, and
                        // the end time follows the latest piece processed while the start time
                        // stays as first set.
                        if (sessionRecordsMap.containsKey(sessionId)) {
                            sessionRecord = sessionRecordsMap.get(sessionId);
                            if (sessionRecord != null) {
                                TreeMap<Integer, BodyStatus> bodyStatusMap = sessionRecord.getBodyStatusMap();
                                bodyStatusMap.put(bodyStatus.getCommon().getSn(), bodyStatus);
                                sessionRecord.setAll(bodyStatusMap.size() == bodyStatus.getCommon().getTotal());
                                sessionRecord.setEndTime(bodyStatus.getCommon().getEndTime());
                            }
                        } else {
                            // Orders serial numbers ascending, with null keys comparing as equal,
                            // so iterating the map walks pieces in serial order; the code below
                            // depends on that when it treats serial 0 as the first piece.
                            TreeMap<Integer, BodyStatus> bodyStatusMap = new TreeMap<>(new Comparator() {
                                @Override
                                public int compare(Object left, Object right) {
                                    return this.compareIntKeys((Integer) left, (Integer) right);
                                }

                                public int compareIntKeys(Integer left, Integer right) {
                                    if (left != null && right != null) {
                                        return left.compareTo(right);
                                    }

                                    return 0;
                                }
                            });
                            bodyStatusMap.put(bodyStatus.getCommon().getSn(), bodyStatus);

                            // A new session takes its start time and type from whichever of its
                            // pieces is processed first, which need not be serial 0.
                            sessionRecord = new SessionRecord();
                            sessionRecord.setSessionId(bodyStatus.getCommon().getSessionId());
                            sessionRecord.setStartTime(bodyStatus.getCommon().getStartTime());
                            sessionRecord.setEndTime(bodyStatus.getCommon().getEndTime());
                            sessionRecord.setType(bodyStatus.getType());
                            sessionRecord.setBodyStatusMap(bodyStatusMap);
                            sessionRecord.setAll(bodyStatusMap.size() == bodyStatus.getCommon().getTotal());
                            sessionRecordsMap.put(sessionId, sessionRecord);
                        }
                    }
                }

            }
        }

        BleLogger.i("RalvaliaSyncData", "sessionRecordsMap size=" + sessionRecordsMap.size());

        // Three per-day buckets in ascending key order. Every piece of every complete session goes
        // in by the date of its own start. Complete sleep sessions go in by the sleep day of
        // serial 0, and complete sport sessions by the date of serial 0. The comparators order the
        // Long keys ascending and treat a null key as equal to any other.
        Map<Long, List<BodyStatus>> dateWholeDayBodyStatusMap = new TreeMap<Long, List<BodyStatus>>(new Comparator() {
            @Override
            public int compare(Object left, Object right) {
                return this.compareLongKeys((Long) left, (Long) right);
            }

            public int compareLongKeys(Long left, Long right) {
                if (left != null && right != null) {
                    return left.compareTo(right);
                }
                return 0;
            }
        });
        Map<Long, List<SessionRecord>> dateSleepBodyStatusMap = new TreeMap<Long, List<SessionRecord>>(new Comparator() {
            @Override
            public int compare(Object left, Object right) {
                return this.compareLongKeys((Long) left, (Long) right);
            }

            public int compareLongKeys(Long left, Long right) {
                if (left != null && right != null) {
                    return left.compareTo(right);
                }

                return 0;
            }
        });
        Map<Long, List<SessionRecord>> dateSportSessionsMap = new TreeMap<Long, List<SessionRecord>>(new Comparator() {
            @Override
            public int compare(Object left, Object right) {
                return this.compareLongKeys((Long) left, (Long) right);
            }

            public int compareLongKeys(Long left, Long right) {
                if (left != null && right != null) {
                    return left.compareTo(right);
                }

                return 0;
            }
        });


        for (Integer sessionId : sessionRecordsMap.keySet()) {
            SessionRecord sessionRecordObj = sessionRecordsMap.get(sessionId);
            // A record with no pieces is skipped; if it came from disk its saved list stays in
            // notAllDataSetsMap and is written back.
            if (sessionRecordObj == null || sessionRecordObj.getBodyStatusMap().isEmpty()) {
                continue;
            }
            // An incomplete session replaces any saved list for its id with its current pieces in
            // serial order, so pieces from disk and from this sync are written back together and
            // reassembled next time. It contributes nothing to any day until complete.
            if (!sessionRecordObj.isAll()) {// 等待后续数据到齐
                BleLogger.i("RalvaliaSyncData", "sessionRecord SN not all:" + sessionRecordObj.getSessionId() + " current=" + sessionRecordObj.getBodyStatusMap().size());
                List<BodyStatus> dataSets = new ArrayList<>();
                for (Integer sn : sessionRecordObj.getBodyStatusMap().keySet()) {
                    dataSets.add(sessionRecordObj.getBodyStatusMap().get(sn));
                }
                notAllDataSetsMap.put(sessionId, dataSets);
                continue;
            }
            // SESSION集满
            // A session completed from saved pieces is no longer kept on disk.
            notAllDataSetsMap.remove(sessionId);
            // Each piece is filed under the date of its own start time, so a session running past
            // midnight feeds the whole-day totals of two dates.
            for (Integer sn : sessionRecordObj.getBodyStatusMap().keySet()) {
                BodyStatus bodyStatus = sessionRecordObj.getBodyStatusMap().get(sn);
                if (bodyStatus != null && bodyStatus.getCommon() != null) {
                    long dateNumber = TimeFormat.getDateNumber(bodyStatus.getCommon().getStartTime());
                    List<BodyStatus> bodyStatuses1;
                    if (dateWholeDayBodyStatusMap.containsKey(dateNumber)) {
                        bodyStatuses1 = dateWholeDayBodyStatusMap.get(dateNumber);
                        if (bodyStatuses1 != null) {
                            bodyStatuses1.add(bodyStatus);
                        }
                    } else {
                        bodyStatuses1 = new ArrayList<>();
                        bodyStatuses1.add(bodyStatus);
                        dateWholeDayBodyStatusMap.put(dateNumber, bodyStatuses1);
                    }
                }
            }

            if (sessionRecordObj.getType() == BodyStatus.Type.SLEEP_LITE) {
                // A sleep session needs its serial-0 piece to pick a day; without it, the continue
                // also skips the sport bucketing below for this session. Sessions starting at
                // 22:00 one evening and at 03:00 the next morning land in the same sleep day.
                BodyStatus bodyStatus = sessionRecordObj.getBodyStatusMap().get(0);
                if (bodyStatus == null || bodyStatus.getCommon() == null) {
                    continue;
                }
                long dateNumber = getSleepDayTimestamp(bodyStatus.getCommon().getStartTime());
                List<SessionRecord> bodyStatuses1;
                if (dateSleepBodyStatusMap.containsKey(dateNumber)) {
                    bodyStatuses1 = dateSleepBodyStatusMap.get(dateNumber);
                    if (bodyStatuses1 != null) {
                        bodyStatuses1.add(sessionRecordObj);
                    }
                } else {
                    bodyStatuses1 = new ArrayList<>();
                    bodyStatuses1.add(sessionRecordObj);
                    dateSleepBodyStatusMap.put(dateNumber, bodyStatuses1);
                }
            }


            // toSportId returns -1 for types that are not sports; any other value routes the
            // session into the sport bucket by the calendar date of serial 0, not by sleep day.
            int sportTypeId = RySportUtil.toSportId(sessionRecordObj.getType());
            BleLogger.i("RalvaliaSyncData", "dateWholeDayBodyStatusMap sportType=" + sportTypeId);

            if (sportTypeId != -1) { // 表示为运动类
                BodyStatus bodyStatus = sessionRecordObj.getBodyStatusMap().get(0);
                if (bodyStatus != null && bodyStatus.getCommon() != null) {
                    long dateNumber = TimeFormat.getDateNumber(bodyStatus.getCommon().getStartTime());
                    List<SessionRecord> bodyStatuses1;
                    if (dateSportSessionsMap.containsKey(dateNumber)) {
                        bodyStatuses1 = dateSportSessionsMap.get(dateNumber);
                        if (bodyStatuses1 != null) {
                            bodyStatuses1.add(sessionRecordObj);
                        }
                    } else {
                        bodyStatuses1 = new ArrayList<>();
                        bodyStatuses1.add(sessionRecordObj);
                        dateSportSessionsMap.put(dateNumber, bodyStatuses1);
                    }
                }
            }
        }

        BleLogger.i("RalvaliaSyncData", "dateWholeDayBodyStatusMap size=" + dateWholeDayBodyStatusMap.size());
        BleLogger.i("RalvaliaSyncData", "dateSleepBodyStatusMap size=" + dateSleepBodyStatusMap.size());
        BleLogger.i("RalvaliaSyncData", "dateSportSessionsMap size=" + dateSportSessionsMap.size());

        // Per date, dateSportDistances sums each sport session's active seconds and dateSportSteps
        // sums each session's distance. Both are added into the whole-day record of that date
        // further down.
        Map<Long, Long> dateSportDistances = new HashMap<>();
        Map<Long, Integer> dateSportSteps = new HashMap<>();

        for (Long date : dateSportSessionsMap.keySet()) {

            BleLogger.i("RalvaliaSyncData", "-----------------" + date + " dateSportSessionsMap start----------");
            List<SessionRecord> sessionRecords = dateSportSessionsMap.get(date);
            if (sessionRecords == null) {
                continue;
            }

            BleLogger.i("RalvaliaSyncData", "dateSportSessionsMap date=" + date + " sessionRecord size=" + sessionRecords.size());
            for (SessionRecord sessionRecord : sessionRecords) {
                if (!sessionRecord.isAll()) {
                    BleLogger.e("RalvaliaSyncData", "dateSportSessionsMap sessionRecord not all sessionId:" + sessionRecord.getSessionId());
                    continue;
                }
                // Per-session accumulators. sportType ends as the id of the last supported piece,
                // and temPointTime carries over between pieces so a pause spanning two pieces is
                // still measured from the previous piece's last point.
                int sportType = -1;
                List<HeartRateValue> heartRateValues = new ArrayList<>();
                // 运动类型分类 SportHistory
                // 计算时长及每公里
                long endTime = 0;
                long startTime = 0;
                int total_sport_calories = 0;
                int total_sport_steps = 0;
                int totalSportDistances = 0;
                int pauseTotalTime = 0;
                long temPointTime = 0;
                TreeMap<Integer, BodyStatus> bodyStatusMap = sessionRecord.getBodyStatusMap();
                for (Integer sn : bodyStatusMap.keySet()) {
                    BodyStatus bodyStatus = bodyStatusMap.get(sn);
                    if (bodyStatus == null || bodyStatus.getCommon() == null) {
                        continue;
                    }

                    BodyStatus.Common common = bodyStatus.getCommon();
                    // Start comes from serial 0 and end from serial size-1, which assumes serials
                    // run 0..size-1. If either serial is absent, its time stays 0 and the duration
                    // below is computed from 0.
                    if (sn == 0) {
                        startTime = common.getStartTime();
                    }
                    if (sn == bodyStatusMap.size() - 1) {
                        endTime = common.getEndTime();
                    }

                    sportType = RySportUtil.toSportId(bodyStatus.getType());
                    if (sportType == -1) {
                        BleLogger.i("RalvaliaSyncData", "not support sport type:" + bodyStatus.getType());
                        continue;
                    }

                    // After the first point, a pause point adds the seconds since the previous
                    // point to the pause total and nothing else, while an active point adds its
                    // calories, steps and a heart-rate sample. The first point, while temPointTime
                    // is still 0, counts as active whatever its flag. Distance comes only from the
                    // final point of the final piece, and only if that point is active. Points at
                    // 100 (active), 160 (pause) and 220 (active) give 60 s of pause and take
                    // distance from the point at 220.
                    if (bodyStatus.getType() == BodyStatus.Type.RUN) {
                        BodyStatus.RunStatusRecord runStatusRecord = bodyStatus.getRunStatusRecord();
                        for (int i = 0; i < runStatusRecord.getPoints().size(); i++) {
                            BodyStatus.RunStatusRecord.Point point = runStatusRecord.getPoints().get(i);
                            if (temPointTime > 0) {
                                if (point.isPauseStatus()) {
                                    long seconds = point.getTime() - temPointTime;
                                    pauseTotalTime += seconds;
                                    temPointTime = point.getTime();
                                } else {
                                    temPointTime = point.getTime();
                                    if (sn == (bodyStatusMap.size() - 1) && i == (runStatusRecord.getPoints().size() - 1)) {
                                        //若整个运动是以继续结束,则取最后一条size作为整个运动的有效距离
                                        totalSportDistances += point.getDistance();
                                    }
                                    total_sport_calories += point.getCalorie();
                                    total_sport_steps += point.getStep();
                                    HeartRateValue heartRateValue = new HeartRateValue(point.getTime(), point.getHeartRate());
                                    heartRateValues.add(heartRateValue);
                                }
                            } else {
                                temPointTime = point.getTime();
                                if (sn == (bodyStatusMap.size() - 1) && i == (runStatusRecord.getPoints().size() - 1)) {
                                    //若整个运动是以继续结束,则取最后一条size作为整个运动的有效距离
                                    totalSportDistances += point.getDistance();
                                }
                                total_sport_calories += point.getCalorie();
                                total_sport_steps += point.getStep();
                                HeartRateValue heartRateValue = new HeartRateValue(point.getTime(), point.getHeartRate());
                                heartRateValues.add(heartRateValue);
                            }
                        }
                    } else if (bodyStatus.getType() == BodyStatus.Type.OUTDOOR_RIDE) {
                        // Same rules as the run branch, applied to outdoor ride points; as with
                        // runs, calories and steps are added as read, without nonNegative.
                        BodyStatus.OutdoorBikeStatusRecord outdoorBikeStatusRecord = bodyStatus.getOutdoorBikeStatusRecord();
                        for (int i = 0; i < outdoorBikeStatusRecord.getPoints().size(); i++) {
                            BodyStatus.OutdoorBikeStatusRecord.Point point = outdoorBikeStatusRecord.getPoints().get(i);
                            if (temPointTime > 0) {
                                if (point.isPauseStatus()) {
                                    long seconds = point.getTime() - temPointTime;
                                    pauseTotalTime += seconds;
                                    temPointTime = point.getTime();
                                } else {
                                    temPointTime = point.getTime();
                                    if (sn == (bodyStatusMap.size() - 1) && i == (outdoorBikeStatusRecord.getPoints().size() - 1)) {
                                        //若整个运动是以继续结束,则取最后一条size作为整个运动的有效距离
                                        totalSportDistances += point.getDistance();
                                    }
                                    total_sport_calories += point.getCalorie();
                                    total_sport_steps += point.getStep();
                                    HeartRateValue heartRateValue = new HeartRateValue(point.getTime(), point.getHeartRate());
                                    heartRateValues.add(heartRateValue);
                                }
                            } else {
                                temPointTime = point.getTime();
                                if (sn == (bodyStatusMap.size() - 1) && i == (outdoorBikeStatusRecord.getPoints().size() - 1)) {
                                    //若整个运动是以继续结束,则取最后一条size作为整个运动的有效距离
                                    totalSportDistances += point.getDistance();
                                }
                                total_sport_calories += point.getCalorie();
                                total_sport_steps += point.getStep();
                                HeartRateValue heartRateValue = new HeartRateValue(point.getTime(), point.getHeartRate());
                                heartRateValues.add(heartRateValue);
                            }
                        }
                    } else if (bodyStatus.getType() == BodyStatus.Type.INDOOR_RIDE) {
                        // Indoor ride points give pause time, calories, steps and heart rate but
                        // never distance, so the session's distance stays 0 and the
                        // distance-derived fields below are left unset.
                        BodyStatus.IndoorBikeStatusRecord indoorBikeStatusRecord = bodyStatus.getIndoorBikeStatusRecord();
                        for (int i = 0; i < indoorBikeStatusRecord.getPoints().size(); i++) {
                            BodyStatus.IndoorBikeStatusRecord.Point point = indoorBikeStatusRecord.getPoints().get(i);
                            if (temPointTime > 0) {
                                if (point.isPauseStatus()) {
                                    long seconds = point.getTime() - temPointTime;
                                    pauseTotalTime += seconds;
                                    temPointTime = point.getTime();
                                } else {
                                    temPointTime = point.getTime();
                                    total_sport_calories += point.getCalorie();
                                    total_sport_steps += point.getStep();
                                    HeartRateValue heartRateValue = new HeartRateValue(point.getTime(), point.getHeartRate());
                                    heartRateValues.add(heartRateValue);
                                }
                            } else {
                                temPointTime = point.getTime();
                                total_sport_calories += point.getCalorie();
                                total_sport_steps += point.getStep();
                                HeartRateValue heartRateValue = new HeartRateValue(point.getTime(), point.getHeartRate());
                                heartRateValues.add(heartRateValue);
                            }
                        }
                    } else if (bodyStatus.getType() == BodyStatus.Type.INDOOR_RUN || bodyStatus.getType() == BodyStatus.Type.INDOOR_WALK) {
                        // Indoor run and indoor walk share this record type; the same pause and
                        // distance rules as a run apply, with negative calories and steps clamped
                        // to 0.
                        BodyStatus.IndoorRunStatusRecord indoorRunStatusRecord = bodyStatus.getIndoorRunStatusRecord();
                        for (int i = 0; i < indoorRunStatusRecord.getPoints().size(); i++) {
                            BodyStatus.IndoorRunStatusRecord.Point point = indoorRunStatusRecord.getPoints().get(i);
                            if (temPointTime > 0) {
                                if (point.isPauseStatus()) {
                                    long seconds = point.getTime() - temPointTime;
                                    pauseTotalTime += seconds;
                                    temPointTime = point.getTime();
                                } else {
                                    temPointTime = point.getTime();
                                    if (sn == (bodyStatusMap.size() - 1) && i == (indoorRunStatusRecord.getPoints().size() - 1)) {
                                        //若整个运动是以继续结束,则取最后一条size作为整个运动的有效距离
                                        totalSportDistances += point.getDistance();
                                    }
                                    total_sport_calories += nonNegative(point.getCalorie());
                                    total_sport_steps += nonNegative(point.getStep());
                                    HeartRateValue heartRateValue = new HeartRateValue(point.getTime(), point.getHeartRate());
                                    heartRateValues.add(heartRateValue);
                                }
                            } else {
                                temPointTime = point.getTime();
                                if (sn == (bodyStatusMap.size() - 1) && i == (indoorRunStatusRecord.getPoints().size() - 1)) {
                                    //若整个运动是以继续结束,则取最后一条size作为整个运动的有效距离
                                    totalSportDistances += point.getDistance();
                                }
                                total_sport_calories += nonNegative(point.getCalorie());
                                total_sport_steps += nonNegative(point.getStep());
                                HeartRateValue heartRateValue = new HeartRateValue(point.getTime(), point.getHeartRate());
                                heartRateValues.add(heartRateValue);
                            }
                        }
                    } else if (bodyStatus.getType() == BodyStatus.Type.OUTDOOR_WALK) {
                        // Outdoor walk points follow the indoor run rules exactly, including
                        // distance from the final active point and clamping of calories and steps.
                        BodyStatus.OutdoorWalkStatusRecord outdoorWalkStatusRecord = bodyStatus.getOutdoorWalkStatusRecord();
                        for (int i = 0; i < outdoorWalkStatusRecord.getPoints().size(); i++) {
                            BodyStatus.OutdoorWalkStatusRecord.Point point = outdoorWalkStatusRecord.getPoints().get(i);
                            if (temPointTime > 0) {
                                if (point.isPauseStatus()) {
                                    long seconds = point.getTime() - temPointTime;
                                    pauseTotalTime += seconds;
                                    temPointTime = point.getTime();
                                } else {
                                    temPointTime = point.getTime();
                                    if (sn == (bodyStatusMap.size() - 1) && i == (outdoorWalkStatusRecord.getPoints().size() - 1)) {
                                        //若整个运动是以继续结束,则取最后一条size作为整个运动的有效距离
                                        totalSportDistances += point.getDistance();
                                    }
                                    total_sport_calories += nonNegative(point.getCalorie());
                                    total_sport_steps += nonNegative(point.getStep());
                                    HeartRateValue heartRateValue = new HeartRateValue(point.getTime(), point.getHeartRate());
                                    heartRateValues.add(heartRateValue);
                                }
                            } else {
                                temPointTime = point.getTime();
                                if (sn == (bodyStatusMap.size() - 1) && i == (outdoorWalkStatusRecord.getPoints().size() - 1)) {
                                    //若整个运动是以继续结束,则取最后一条size作为整个运动的有效距离
                                    totalSportDistances += point.getDistance();
                                }
                                total_sport_calories += nonNegative(point.getCalorie());
                                total_sport_steps += nonNegative(point.getStep());
                                HeartRateValue heartRateValue = new HeartRateValue(point.getTime(), point.getHeartRate());
                                heartRateValues.add(heartRateValue);
                            }
                        }
                    } else if (bodyStatus.getType() == BodyStatus.Type.INDOOR_SWIM) {
                        // Swim points follow the same rules as the walk branches, so a swim also
                        // takes its distance from the final active point of the last piece.
                        BodyStatus.IndoorSwimmingStatusRecord indoorSwimmingStatusRecord = bodyStatus.getIndoorSwimmingStatusRecord();
                        for (int i = 0; i < indoorSwimmingStatusRecord.getPoints().size(); i++) {
                            BodyStatus.IndoorSwimmingStatusRecord.Point point = indoorSwimmingStatusRecord.getPoints().get(i);
                            if (temPointTime > 0) {
                                if (point.isPauseStatus()) {
                                    long seconds = point.getTime() - temPointTime;
                                    pauseTotalTime += seconds;
                                    temPointTime = point.getTime();
                                } else {
                                    temPointTime = point.getTime();
                                    if (sn == (bodyStatusMap.size() - 1) && i == (indoorSwimmingStatusRecord.getPoints().size() - 1)) {
                                        //若整个运动是以继续结束,则取最后一条size作为整个运动的有效距离
                                        totalSportDistances += point.getDistance();
                                    }
                                    total_sport_calories += nonNegative(point.getCalorie());
                                    total_sport_steps += nonNegative(point.getStep());
                                    HeartRateValue heartRateValue = new HeartRateValue(point.getTime(), point.getHeartRate());
                                    heartRateValues.add(heartRateValue);
                                }
                            } else {
                                temPointTime = point.getTime();
                                if (sn == (bodyStatusMap.size() - 1) && i == (indoorSwimmingStatusRecord.getPoints().size() - 1)) {
                                    //若整个运动是以继续结束,则取最后一条size作为整个运动的有效距离
                                    totalSportDistances += point.getDistance();
                                }
                                total_sport_calories += nonNegative(point.getCalorie());
                                total_sport_steps += nonNegative(point.getStep());
                                HeartRateValue heartRateValue = new HeartRateValue(point.getTime(), point.getHeartRate());
                                heartRateValues.add(heartRateValue);
                            }
                        }
                    } else if (bodyStatus.getType() == BodyStatus.Type.YOGA) {
                        // Yoga points, like indoor ride, give pause time, clamped calories and
                        // steps, and heart rate, but no distance.
                        BodyStatus.YogaStatusRecord yogaStatusRecord = bodyStatus.getYogaStatusRecord();
                        for (int i = 0; i < yogaStatusRecord.getPoints().size(); i++) {
                            BodyStatus.YogaStatusRecord.Point point = yogaStatusRecord.getPoints().get(i);
                            if (temPointTime > 0) {
                                if (point.isPauseStatus()) {
                                    long seconds = point.getTime() - temPointTime;
                                    pauseTotalTime += seconds;
                                    temPointTime = point.getTime();
                                } else {
                                    temPointTime = point.getTime();
                                    total_sport_calories += nonNegative(point.getCalorie());
                                    total_sport_steps += nonNegative(point.getStep());
                                    HeartRateValue heartRateValue = new HeartRateValue(point.getTime(), point.getHeartRate());
                                    heartRateValues.add(heartRateValue);
                                }
                            } else {
                                temPointTime = point.getTime();
                                total_sport_calories += nonNegative(point.getCalorie());
                                total_sport_steps += nonNegative(point.getStep());
                                HeartRateValue heartRateValue = new HeartRateValue(point.getTime(), point.getHeartRate());
                                heartRateValues.add(heartRateValue);
                            }
                        }
                    } else {
                        // Any other supported sport type is read as a free-training record. A
                        // missing record or point list leaves the piece contributing only its
                        // start or end time.
                        BodyStatus.FreeTrainingStatusRecord freeTrainingStatusRecord = bodyStatus.getFreeTrainingStatusRecord();
                        if (freeTrainingStatusRecord != null && freeTrainingStatusRecord.getPoints() != null) {
                            for (int i = 0; i < freeTrainingStatusRecord.getPoints().size(); i++) {
                                BodyStatus.FreeTrainingStatusRecord.Point point = freeTrainingStatusRecord.getPoints().get(i);
                                if (temPointTime > 0) {
                                    if (point.isPauseStatus()) {
                                        long seconds = point.getTime() - temPointTime;
                                        pauseTotalTime += seconds;
                                        temPointTime = point.getTime();
                                    } else {
                                        temPointTime = point.getTime();
                                        total_sport_calories += nonNegative(point.getCalorie());
                                        total_sport_steps += nonNegative(point.getStep());
                                        HeartRateValue heartRateValue = new HeartRateValue(point.getTime(), point.getHeartRate());
                                        heartRateValues.add(heartRateValue);
                                    }
                                } else {
                                    temPointTime = point.getTime();
                                    total_sport_calories += nonNegative(point.getCalorie());
                                    total_sport_steps += nonNegative(point.getStep());
                                    HeartRateValue heartRateValue = new HeartRateValue(point.getTime(), point.getHeartRate());
                                    heartRateValues.add(heartRateValue);
                                }
                            }
                        }
                    }
                }


                // Only sessions with at least one supported piece produce a history entry.
                if (sportType != -1) {

                    // Active seconds are the wall-clock span minus pauses: start 1000, end 4600
                    // and 600 s of pause give 3000.
                    long totalSeconds = endTime - startTime - pauseTotalTime;
                    // The day sums are updated before the duration check below, so a session
                    // dropped there still adds its seconds and distance to its date.
                    if (dateSportDistances.containsKey(date)) {
                        dateSportDistances.put(date, dateSportDistances.get(date) + totalSeconds);
                    } else {
                        dateSportDistances.put(date, totalSeconds);
                    }

                    if (dateSportSteps.containsKey(date)) {
                        dateSportSteps.put(date, totalSportDistances + dateSportSteps.get(date));
                    } else {
                        dateSportSteps.put(date, totalSportDistances);
                    }

                    BleLogger.i("RalvaliaSyncData", "sportHistoryDetailDomain sportType:" + sportType + " endTime:" + endTime + " startTime:" + startTime + " pauseTotalTime:" + pauseTotalTime + " totalSportCalories=" + total_sport_calories + " totalSportDistances=" + totalSportDistances + " totalSportSteps=" + total_sport_steps + " totalSeconds=" + totalSeconds);

                    if (totalSeconds <= 0) {
                        BleLogger.e("RalvaliaSyncData", "sportHistoryDetailDomain sportType:" + sportType + "totalSeconds <=0");
                        continue;
                    }
                    String datetime = TimeFormat.formatTimestamp(startTime, "yyyy-MM-dd HH:mm:ss");
                    SportHistoryDetailDomain sportHistoryDomain = new SportHistoryDetailDomain();
                    // GPS history is matched by start time in milliseconds and device MAC, and
                    // isLocus records whether a track was paired.
                    if (GpsUti.pairGpsWithHistoryIfPresent(startTime * 1000, sportHistoryDomain, bleDevice.getMac())) {
                        sportHistoryDomain.setIsLocus(1);
                    } else {
                        sportHistoryDomain.setIsLocus(0);
                    }
                    sportHistoryDomain.setSourceMac(bleDevice.getMac());
                    sportHistoryDomain.setSourceType(2);
                    sportHistoryDomain.setUserId(BusImpl.getInstance().getUserId());
                    // Calories are divided by 1000 with integer division, so 45600 becomes 45;
                    // steps are kept exactly as summed.
                    sportHistoryDomain.setNumCalories(total_sport_calories / 1000);
                    sportHistoryDomain.setSteps(total_sport_steps);
                    sportHistoryDomain.setTotalSeconds(totalSeconds);
                    sportHistoryDomain.setDatetime(datetime);
                    // The formatted start time serves as both datetime and data id.
                    sportHistoryDomain.setDataId(datetime);
                    sportHistoryDomain.setStartTime(TimeFormat.formatTimestamp(startTime, "yyyy-MM-dd HH:mm:ss"));
                    sportHistoryDomain.setEndTime(TimeFormat.formatTimestamp(endTime, "yyyy-MM-dd HH:mm:ss"));
                    sportHistoryDomain.setType(sportType);
                    // Gives steps per minute over active time; totalSeconds is positive here, so
                    // 3000 steps in 1500 s gives 120, with the int cast truncating any fraction.
                    int stepRate = (int) (total_sport_steps * 60 / totalSeconds);
                    sportHistoryDomain.setStepRate(stepRate);
                    // Distance-derived fields are set only when some distance was taken. Stride is
                    // 100 times distance over steps with integer division, so 2400 and 3000 steps
                    // give 80; it stays unset when there are no steps.
                    if (totalSportDistances > 0) {
                        int stepRange = 0;
                        if (total_sport_steps > 0) {
                            stepRange = 100 * totalSportDistances / total_sport_steps;
                            sportHistoryDomain.setStepRange(stepRange);
                        }
                        sportHistoryDomain.setDistance(totalSportDistances);
                        String avgPace = SportUtil.getBandAvgPace(totalSeconds, totalSportDistances);
                        sportHistoryDomain.setAvgPace(avgPace);
                        double avgSpeed = SportUtil.getBandAvgSpeed(totalSeconds, totalSportDistances);
                        sportHistoryDomain.setAvgSpeed(avgSpeed);
                    }
                    sportHistoryDomain.setDayOfWeek(SportUtil.getWeek(sportHistoryDomain.getDatetime()));

                    // parseHeartRateRegion fills eight slots: seconds in five zones from warm-up
                    // to extreme, then the max, min and average rate. everyHeartRate collects
                    // every valid sample for the JSON list stored below.
                    float[] dataRegions = new float[8];
                    ArrayList<Integer> everyHeartRate = new ArrayList<>();
                    parseHeartRateRegion(dataRegions, everyHeartRate, startTime, endTime, heartRateValues);

                    int warmupSeconds = (int) dataRegions[0];
                    int burnFatSeconds = (int) dataRegions[1];
                    int aerobicSeconds = (int) dataRegions[2];
                    int anaerobicSeconds = (int) dataRegions[3];
                    int extremeSeconds = (int) dataRegions[4];
                    int maxHrValue = (int) dataRegions[5];
                    int minHrValue = (int) dataRegions[6];
                    int avgHrValue = (int) dataRegions[7];

                    sportHistoryDomain.setBurnFatSeconds(burnFatSeconds);
                    sportHistoryDomain.setWarmupSeconds(warmupSeconds);
                    sportHistoryDomain.setAerobicSeconds(aerobicSeconds);
                    sportHistoryDomain.setAnaerobicSeconds(anaerobicSeconds);
                    sportHistoryDomain.setExtremeSeconds(extremeSeconds);
                    sportHistoryDomain.setMaxHrValue(maxHrValue);
                    sportHistoryDomain.setMinHrValue(minHrValue);
                    sportHistoryDomain.setAvgHrValue(avgHrValue);

                    sportHistoryDomain.setHeartRates(GsonUtil.toJson(everyHeartRate));
                    sportHistoryDomain.setIsUpload(0);

                    BleLogger.i("RalvaliaSyncData", "sportHistoryDetailDomain:" + GsonUtil.toJson(sportHistoryDomain));

                    // isUpload 0 marks the entry as not sent, and the entry is only added to the
                    // info; nothing is written to the database here.
                    syncCommonInfo.getSportHistoryDomains().add(sportHistoryDomain);
                }
            }
            BleLogger.i("RalvaliaSyncData", "-----------------" + date + " dateSportSessionsMap end----------");
        }

        // Heart-rate items and resting rates keyed by the date of each measurement, not by the
        // loop's date. addHeartRateSpO2Record fills them while the whole-day loop runs, and they
        // are turned into records after it.
        Map<Long, List<HealthHeartRateItemBean>> heartRateRegionMap = new TreeMap<Long, List<HealthHeartRateItemBean>>(
                new Comparator() {
                    @Override
                    public int compare(Object left, Object right) {
                        return this.compareLongKeys((Long) left, (Long) right);
                    }

                    public int compareLongKeys(Long left, Long right) {
                        if (left != null && right != null) {
                            return left.compareTo(right);
                        }
                        return 0;
                    }
                });
        Map<Long, List<Integer>> silentHeartRateMap = new TreeMap<Long, List<Integer>>(
                new Comparator() {
                    @Override
                    public int compare(Object left, Object right) {
                        return this.compareLongKeys((Long) left, (Long) right);
                    }

                    public int compareLongKeys(Long left, Long right) {
                        if (left != null && right != null) {
                            return left.compareTo(right);
                        }
                        return 0;
                    }
                });
        for (Long date : dateWholeDayBodyStatusMap.keySet()) {
            BleLogger.i("RalvaliaSyncData", "-----------------" + date + " dateWholeDayBodyStatusMap start----------");
            List<BodyStatus> bodyStatuses1 = dateWholeDayBodyStatusMap.get(date);
            if (bodyStatuses1 == null || bodyStatuses1.isEmpty()) {
                continue;
            }

            // Step buckets for this date: a quarter-hour index maps to a one-element array holding
            // the steps, built by indexSteps and later merged into the stored items.
            Map<Integer, int[]> itemsNew = new LinkedHashMap<>();
            int totalSteps = 0;
            int totalDistances = 0;
            int totalCalories = 0;
            List<BloodOxgenItem> bloodOxgenItems = new ArrayList<>();

            for (BodyStatus bodyStatus : bodyStatuses1) {
                if (bodyStatus == null || bodyStatus.getCommon() == null) {
                    continue;
                }
                BodyStatus.Common common = bodyStatus.getCommon();

                // Heart-rate and SpO2 readings ride on each piece's common block. They are routed
                // by their own time, while the SpO2 items gathered here are attached to this
                // loop's date below.
                for (BodyStatus.Common.HeartRateSpO2Record record : common.getHeartRateRecords()) {
                    addHeartRateSpO2Record(record, heartRateRegionMap, silentHeartRateMap, bloodOxgenItems);
                }

                int step = 0;
                int calorie = 0;
                int distance = 0;
                // Rest, light activity, step, brisk walk and sleep pieces carry one step count in
                // their type record, while calories and distance come from the common block. All
                // three are clamped to 0, and the steps are bucketed at the piece's start time.
                if (bodyStatus.getType() == BodyStatus.Type.REST) {

                    step = nonNegative(bodyStatus.getRestStatusRecord().getStep());
                    calorie = nonNegative(common.getCalorie());
                    distance = nonNegative(common.getDistance());

                    totalSteps += step;
                    totalCalories += calorie;
                    totalDistances += distance;

                    indexSteps(itemsNew, common.getStartTime(), step);


                    BleLogger.i("RalvaliaSyncData", bodyStatus.getType() + " step:" + step + " totalStep:" + totalSteps + "   calorie:" + calorie + " totalCalories:" + totalCalories + "    distance:" + distance + " totalDistances:" + totalDistances);
                } else if (bodyStatus.getType() == BodyStatus.Type.LITE_ACTIVITY) {
                    step = nonNegative(bodyStatus.getLiteActivityStatusRecord().getStep());
                    calorie = nonNegative(common.getCalorie());
                    distance = nonNegative(common.getDistance());

                    totalSteps += step;
                    totalCalories += calorie;
                    totalDistances += distance;

                    indexSteps(itemsNew, common.getStartTime(), step);

                    BleLogger.i("RalvaliaSyncData", bodyStatus.getType() + " step:" + step + " totalStep:" + totalSteps + "   calorie:" + calorie + " totalCalories:" + totalCalories + "    distance:" + distance + " totalDistances:" + totalDistances);
                } else if (bodyStatus.getType() == BodyStatus.Type.STEP) {
                    step = nonNegative(bodyStatus.getStepStatusRecord().getStep());
                    calorie = nonNegative(common.getCalorie());
                    distance = nonNegative(common.getDistance());

                    totalSteps += step;
                    totalCalories += calorie;
                    totalDistances += distance;

                    indexSteps(itemsNew, common.getStartTime(), step);

                    BleLogger.i("RalvaliaSyncData", bodyStatus.getType() + " step:" + step + " totalStep:" + totalSteps + "   calorie:" + calorie + " totalCalories:" + totalCalories + "    distance:" + distance + " totalDistances:" + totalDistances);
                } else if (bodyStatus.getType() == BodyStatus.Type.BRISK_WALK) {
                    step = nonNegative(bodyStatus.getBriskWalkStatusRecord().getStep());
                    calorie = nonNegative(common.getCalorie());
                    distance = nonNegative(common.getDistance());

                    totalSteps += step;
                    totalCalories += calorie;
                    totalDistances += distance;

                    indexSteps(itemsNew, common.getStartTime(), step);

                    BleLogger.i("RalvaliaSyncData", bodyStatus.getType() + " step:" + step + " totalStep:" + totalSteps + "   calorie:" + calorie + " totalCalories:" + totalCalories + "    distance:" + distance + " totalDistances:" + totalDistances);
                } else if (bodyStatus.getType() == BodyStatus.Type.SLEEP_LITE) {
                    step = nonNegative(bodyStatus.getSleepLiteStatusRecord().getStep());
                    calorie = nonNegative(common.getCalorie());
                    distance = nonNegative(common.getDistance());

                    totalSteps += step;
                    totalCalories += calorie;
                    totalDistances += distance;

                    indexSteps(itemsNew, common.getStartTime(), step);

                    BleLogger.i("RalvaliaSyncData", bodyStatus.getType() + " step:" + step + " totalStep:" + totalSteps + "   calorie:" + calorie + " totalCalories:" + totalCalories + "    distance:" + distance + " totalDistances:" + totalDistances);
                } else if (RySportUtil.toSportId(bodyStatus.getType()) == -1) {

                    BleLogger.i("RalvaliaSyncData", "not support sport type:" + bodyStatus.getType());

                } else if (bodyStatus.getType() == BodyStatus.Type.RUN) {
                    BodyStatus.RunStatusRecord runStatusRecord = bodyStatus.getRunStatusRecord();
                    for (int i = 0; i < runStatusRecord.getPoints().size(); i++) {
                        BodyStatus.RunStatusRecord.Point point = runStatusRecord.getPoints().get(i);
                        step = nonNegative(point.getStep());
                        calorie = nonNegative(point.getCalorie());

                        totalSteps += step;
                        totalCalories += calorie;

                        indexSteps(itemsNew, point.getTime(), step);

                        BleLogger.i("RalvaliaSyncData", bodyStatus.getType() + " point i=" + i + " step:" + step + " totalStep:" + totalSteps + "   calorie:" + calorie + " totalCalories:" + totalCalories);
                    }
                } else if (bodyStatus.getType() == BodyStatus.Type.OUTDOOR_RIDE) {
                    BodyStatus.OutdoorBikeStatusRecord outdoorBikeStatusRecord = bodyStatus.getOutdoorBikeStatusRecord();
                    for (int i = 0; i < outdoorBikeStatusRecord.getPoints().size(); i++) {
                        BodyStatus.OutdoorBikeStatusRecord.Point point = outdoorBikeStatusRecord.getPoints().get(i);
                        step = nonNegative(point.getStep());
                        calorie = nonNegative(point.getCalorie());

                        totalSteps += step;
                        totalCalories += calorie;

                        indexSteps(itemsNew, point.getTime(), step);

                        BleLogger.i("RalvaliaSyncData", bodyStatus.getType() + " point i=" + i + " step:" + step + " totalStep:" + totalSteps + "   calorie:" + calorie + " totalCalories:" + totalCalories);
                    }
                } else if (bodyStatus.getType() == BodyStatus.Type.INDOOR_RIDE) {

                    BodyStatus.IndoorBikeStatusRecord indoorBikeStatusRecord = bodyStatus.getIndoorBikeStatusRecord();
                    for (int i = 0; i < indoorBikeStatusRecord.getPoints().size(); i++) {
                        BodyStatus.IndoorBikeStatusRecord.Point point = indoorBikeStatusRecord.getPoints().get(i);
                        step = nonNegative(point.getStep());
                        calorie = nonNegative(point.getCalorie());

                        totalSteps += step;
                        totalCalories += calorie;

                        indexSteps(itemsNew, point.getTime(), step);

                        BleLogger.i("RalvaliaSyncData", bodyStatus.getType() + " point i=" + i + " step:" + step + " totalStep:" + totalSteps + "   calorie:" + calorie + " totalCalories:" + totalCalories);
                    }
                } else if (bodyStatus.getType() == BodyStatus.Type.INDOOR_RUN || bodyStatus.getType() == BodyStatus.Type.INDOOR_WALK) {

                    BodyStatus.IndoorRunStatusRecord indoorRunStatusRecord = bodyStatus.getIndoorRunStatusRecord();
                    for (int i = 0; i < indoorRunStatusRecord.getPoints().size(); i++) {
                        BodyStatus.IndoorRunStatusRecord.Point point = indoorRunStatusRecord.getPoints().get(i);
                        step = nonNegative(point.getStep());
                        calorie = nonNegative(point.getCalorie());

                        totalSteps += step;
                        totalCalories += calorie;

                        indexSteps(itemsNew, point.getTime(), step);

                        BleLogger.i("RalvaliaSyncData", bodyStatus.getType() + " point i=" + i + " step:" + step + " totalStep:" + totalSteps + "   calorie:" + calorie + " totalCalories:" + totalCalories);
                    }

                } else if (bodyStatus.getType() == BodyStatus.Type.OUTDOOR_WALK) {
                    BodyStatus.OutdoorWalkStatusRecord outdoorWalkStatusRecord = bodyStatus.getOutdoorWalkStatusRecord();
                    for (int i = 0; i < outdoorWalkStatusRecord.getPoints().size(); i++) {
                        BodyStatus.OutdoorWalkStatusRecord.Point point = outdoorWalkStatusRecord.getPoints().get(i);
                        step = nonNegative(point.getStep());
                        calorie = nonNegative(point.getCalorie());

                        totalSteps += step;
                        totalCalories += calorie;

                        indexSteps(itemsNew, point.getTime(), step);

                        BleLogger.i("RalvaliaSyncData", bodyStatus.getType() + " point i=" + i + " step:" + step + " totalStep:" + totalSteps + "   calorie:" + calorie + " totalCalories:" + totalCalories);
                    }
                } else if (bodyStatus.getType() == BodyStatus.Type.FREE || bodyStatus.getType() == BodyStatus.Type.SOCCER || bodyStatus.getType() == BodyStatus.Type.STRENGTH_TRAINING || bodyStatus.getType() == BodyStatus.Type.BASKETBALL || bodyStatus.getType() == BodyStatus.Type.TABLE_TENNIS || bodyStatus.getType() == BodyStatus.Type.BADMINTON || bodyStatus.getType() == BodyStatus.Type.ELLIPTICAL || bodyStatus.getType() == BodyStatus.Type.CRICKET) {

                    BodyStatus.FreeTrainingStatusRecord freeTrainingStatusRecord = bodyStatus.getFreeTrainingStatusRecord();
                    for (int i = 0; i < freeTrainingStatusRecord.getPoints().size(); i++) {
                        BodyStatus.FreeTrainingStatusRecord.Point point = freeTrainingStatusRecord.getPoints().get(i);
                        step = nonNegative(point.getStep());
                        calorie = nonNegative(point.getCalorie());

                        totalSteps += step;
                        totalCalories += calorie;

                        indexSteps(itemsNew, point.getTime(), step);

                        BleLogger.i("RalvaliaSyncData", bodyStatus.getType() + " point i=" + i + " step:" + step + " totalStep:" + totalSteps + "   calorie:" + calorie + " totalCalories:" + totalCalories);
                    }
                } else if (bodyStatus.getType() == BodyStatus.Type.INDOOR_SWIM) {
                    BodyStatus.IndoorSwimmingStatusRecord indoorSwimmingStatusRecord = bodyStatus.getIndoorSwimmingStatusRecord();
                    for (int i = 0; i < indoorSwimmingStatusRecord.getPoints().size(); i++) {
                        BodyStatus.IndoorSwimmingStatusRecord.Point point = indoorSwimmingStatusRecord.getPoints().get(i);
                        step = nonNegative(point.getStep());
                        calorie = nonNegative(point.getCalorie());

                        totalSteps += step;
                        totalCalories += calorie;

                        indexSteps(itemsNew, point.getTime(), step);

                        BleLogger.i("RalvaliaSyncData", bodyStatus.getType() + " point i=" + i + " step:" + step + " totalStep:" + totalSteps + "   calorie:" + calorie + " totalCalories:" + totalCalories);
                    }
                } else if (bodyStatus.getType() == BodyStatus.Type.YOGA) {
                    BodyStatus.YogaStatusRecord yogaStatusRecord = bodyStatus.getYogaStatusRecord();
                    for (int i = 0; i < yogaStatusRecord.getPoints().size(); i++) {
                        BodyStatus.YogaStatusRecord.Point point = yogaStatusRecord.getPoints().get(i);
                        step = nonNegative(point.getStep());
                        calorie = nonNegative(point.getCalorie());

                        totalSteps += step;
                        totalCalories += calorie;

                        indexSteps(itemsNew, point.getTime(), step);

                        BleLogger.i("RalvaliaSyncData", bodyStatus.getType() + " point i=" + i + " step:" + step + " totalStep:" + totalSteps + "   calorie:" + calorie + " totalCalories:" + totalCalories);
                    }
                }

            }


            // totalTime is the sum of active sport seconds for this date, or 0 if no sport session
            // started on it.
            long totalTime = 0;
            if (dateSportDistances.containsKey(date)) {
                totalTime = dateSportDistances.get(date);
            }

            // 加上运动的距离
            if (dateSportSteps.containsKey(date)) {
                BleLogger.i("RalvaliaSyncData", date + " wholeDay healthSportDomain dateSportDistances=" + dateSportSteps.get(date));
                totalDistances += dateSportSteps.get(date);
            }


            BleLogger.i("RalvaliaSyncData", date + " wholeDay healthSportDomain totalSteps=" + totalSteps + " totalDistances=" + totalDistances + " totalCalories=" + totalCalories + " totalTime=" + totalTime);

            // The stored record for this date and device is loaded so past days accumulate: 5000
            // stored steps plus 1200 synced are saved as 6200.
            HealthSportDomain healthSportDomain = HealthSportDataSourceHelper.getByDateAndDevice(date, bleDevice.getMac());
            if (healthSportDomain == null) {
                healthSportDomain = new HealthSportDomain();
            }

            BleLogger.i("RalvaliaSyncData", date + " wholeDay healthSportDomain old totalSteps=" + healthSportDomain.getSteps() + " totalDistances=" + healthSportDomain.getDistances() + " totalCalories=" + healthSportDomain.getCalories() + " totalTime=" + healthSportDomain.getTotalTime());

            // Today is detected by comparing with the date number of the current time. For today,
            // calories, distance and steps are replaced by the todayActivity snapshot, with
            // calories divided by 1000; totalTime is added on either path.
            boolean isToday = date == TimeFormat.getDateNumber(System.currentTimeMillis() / 1000);
            BleLogger.i("RalvaliaSyncData", date + " wholeDay healthSportDomain isToday=" + isToday + " totalSteps=" + todayActivity.getStep() + " totalDistances=" + todayActivity.getDistance() + " totalCalories=" + todayActivity.getCalories());

            healthSportDomain.setDeviceId(bleDevice.getMac());
            healthSportDomain.setDate(date);
            healthSportDomain.setUserId(BusImpl.getInstance().getUserId());
            healthSportDomain.setCalories((isToday ? (todayActivity.getCalories() / 1000) : (healthSportDomain.getCalories() + totalCalories / 1000)));
            healthSportDomain.setDistances((isToday ? todayActivity.getDistance() : (healthSportDomain.getDistances() + totalDistances)));
            healthSportDomain.setSteps(isToday ? todayActivity.getStep() : (healthSportDomain.getSteps() + totalSteps));
            healthSportDomain.setTotalTime((healthSportDomain.getTotalTime() + (int) totalTime));
            healthSportDomain.setUpload(0);



            // Stored quarter-hour items are parsed back and merged. A shared index adds the new
            // steps to the stored first element, and a new index is inserted, so stored {4:[300]}
            // plus new {4:[50], 5:[20]} gives {4:[350], 5:[20]}. The merge runs for today as well,
            // even though today's step total is replaced.
            String itemsJson = healthSportDomain.getItems();
            Map<Integer, int[]> items = null;
            if (!TextUtils.isEmpty(itemsJson)) {
                items = GsonUtil.jsonToIntArrayMap(itemsJson);
            }

            if (items == null) {
                items = new LinkedHashMap<>();
            }

            if (!itemsNew.isEmpty()) {
                BleLogger.i("RalvaliaSyncData", "healthSportDomain:" + date + "-->itemsNew:" + GsonUtil.toJson(itemsNew));

                for (Integer itemIndex : itemsNew.keySet()) {
                    if (items.containsKey(itemIndex)) {
                        items.get(itemIndex)[0] += itemsNew.get(itemIndex)[0];
                    } else {
                        items.put(itemIndex, itemsNew.get(itemIndex));
                    }
                }
            }
            healthSportDomain.setItems(GsonUtil.toJson(items));

            BleLogger.i("RalvaliaSyncData", "healthSportDomain:" + date + "-->" + GsonUtil.toJson(healthSportDomain));
            syncCommonInfo.getHealthSportDomains().add(healthSportDomain);

            if (!bloodOxgenItems.isEmpty()) {
                // SpO2 readings are appended to the stored items for this date. Max and min are
                // updated per new reading, with a stored min of 0 treated as unset, so a first
                // reading of 95 sets the min to 95.
                BloodOxgenDomain bloodOxgenDomain = BloodOxgenDataSourceHelper.findSingle(bleDevice.getMac(), date);
                List<BloodOxgenItem> items1 = BloodOxgenDataSourceHelper.fetchItems(bleDevice.getMac(), date);
                if (bloodOxgenDomain == null) {
                    bloodOxgenDomain = new BloodOxgenDomain();
                    bloodOxgenDomain.setDate(date);
                    bloodOxgenDomain.setDeviceId(bleDevice.getMac());
                    bloodOxgenDomain.setUserId(BusImpl.getInstance().getUserId());
                }
                if (items1 == null) {
                    items1 = new ArrayList<>();
                }

                for (BloodOxgenItem bloodOxgenItem : bloodOxgenItems) {
                    if (bloodOxgenItem == null) {
                        continue;
                    }
                    items1.add(bloodOxgenItem);
                    BleLogger.i("RalvaliaSyncData", "new bloodOxgenItem:" + bloodOxgenItem.toString());
                    bloodOxgenDomain.setMaxBloodOxgen(Math.max(bloodOxgenItem.getBloodOxygen(), bloodOxgenDomain.getMaxBloodOxgen()));
                    bloodOxgenDomain.setMinBloodOxgen(Math.min(bloodOxgenItem.getBloodOxygen(), bloodOxgenDomain.getMinBloodOxgen() == 0 ? bloodOxgenItem.getBloodOxygen() : bloodOxgenDomain.getMinBloodOxgen()));
                    bloodOxgenDomain.setMaxHr(Math.max(0, bloodOxgenDomain.getAvgHr()));
                    bloodOxgenDomain.setMinHr(Math.min(0, bloodOxgenDomain.getMinHr() == 0 ? 0 : bloodOxgenDomain.getMinHr()));
                }
                // Averages are recomputed over all items, stored and new, with integer division,
                // so 97, 95 and 99 give 97. The items are then sorted by UTC time and saved as
                // JSON.
                if (!items1.isEmpty()) {
                    int bloodOxgenNum = 0;
                    int hrNum = 0;
                    for (BloodOxgenItem item : items1) {
                        bloodOxgenNum += item.getBloodOxygen();
                        hrNum += item.getHeartRate();
                    }
                    bloodOxgenDomain.setAvgBloodOxgen(bloodOxgenNum / items1.size());
                    bloodOxgenDomain.setAvgHr(hrNum / items1.size());

                    Collections.sort(items1, new Comparator<BloodOxgenItem>() {
                        @Override
                        public int compare(BloodOxgenItem o1, BloodOxgenItem o2) {
                            if ((o1.getUtcTime() - o2.getUtcTime()) > 0) {
                                return 1;
                            } else if ((o1.getUtcTime() - o2.getUtcTime()) < 0) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });
                }
                bloodOxgenDomain.setItems(GsonUtil.toJson(items1));
                bloodOxgenDomain.setUpload(0);
                BleLogger.i("RalvaliaSyncData", "bloodOxgenDomain:" + date + "-->" + GsonUtil.toJson(bloodOxgenDomain));
                syncCommonInfo.getBloodOxygenDomains().add(bloodOxgenDomain);
            }
            BleLogger.i("RalvaliaSyncData", "-----------------" + date + " dateWholeDayBodyStatusMap end----------");
        }

        if (!heartRateRegionMap.isEmpty()) {
            // Each date's record is loaded as DAILY_HEART and merged: stored items are parsed, new
            // ones appended, items without a date dropped, and all sorted by date.
            for (Long date : heartRateRegionMap.keySet()) {

                List<HealthHeartRateItemBean> healthHeartRateItemBeans = heartRateRegionMap.get(date);
                HealthHeartRateDomain healthHeartRateDomain = HeartRateDateSourceHelper.getByDate(date, bleDevice.getMac(), HeartRateDateSourceHelper.HeartType.DAILY_HEART);
                if (healthHeartRateDomain == null) {
                    healthHeartRateDomain = new HealthHeartRateDomain();
                }
                healthHeartRateDomain.setDate(date);
                healthHeartRateDomain.setDeviceId(bleDevice.getMac());
                healthHeartRateDomain.setStartTimeValue("0");
                healthHeartRateDomain.setUserId(BusImpl.getInstance().getUserId());
                // Resting rate is the integer mean of that date's resting readings, so 58, 61 and
                // 60 give 59. It is left as stored when the date has no resting readings.
                if (!silentHeartRateMap.isEmpty()) {
                    List<Integer> integers = silentHeartRateMap.get(date);
                    if (integers != null && !integers.isEmpty()) {
                        int num = 0;
                        for (int i : integers) {
                            num += i;
                        }
                        healthHeartRateDomain.setSilentHeartRate(num / integers.size());
                    }
                }

                healthHeartRateDomain.setUpload(0);

                List<HealthHeartRateItemBean> items = new ArrayList<>();

                String json = healthHeartRateDomain.getItems();
                if (!TextUtils.isEmpty(json)) {
                    items.addAll(GsonUtil.jsonArrayToList(json, HealthHeartRateItemBean[].class));
                }
                if (!items.isEmpty()) {
                    BleLogger.i("RalvaliaSyncData", "healthHeartRateDomain old:" + date + "-->" + items.size() + "-->" + GsonUtil.toJson(items));
                }

                if (healthHeartRateItemBeans != null && !healthHeartRateItemBeans.isEmpty()) {
                    items.addAll(healthHeartRateItemBeans);
                }
                Iterator<HealthHeartRateItemBean> iterator = items.iterator();
                while (iterator.hasNext()) {
                    HealthHeartRateItemBean item = iterator.next();
                    if (item == null || item.getDate() == null) {
                        BleLogger.e("RalvaliaSyncData", "healthHeartRateDomain invalid date itemBean:" + item);
                        iterator.remove();
                    }
                }

                Collections.sort(items, new Comparator<HealthHeartRateItemBean>() {
                    @Override
                    public int compare(HealthHeartRateItemBean o1, HealthHeartRateItemBean o2) {
                        if (o1 != null && o2 != null) {
                            if (o1.getDate() == null && o2.getDate() == null) {
                                return 0;
                            } else if (o1.getDate() != null && o2.getDate() == null) {
                                return 1;
                            } else if (o1.getDate() == null && o2.getDate() != null) {
                                return -1;
                            } else {
                                return o1.getDate().compareTo(o2.getDate());
                            }
                        } else {
                            return 0;
                        }
                    }
                });

                // Offsets are saved as gaps between items, so the absolute minute of day is
                // rebuilt from each item's date before re-encoding; that is what lets stored and
                // new items be mixed.
                Calendar instance = Calendar.getInstance();

                for (int i = 0; i < items.size(); i++) {
                    HealthHeartRateItemBean item = items.get(i);
                    if (item == null) {
                        continue;
                    }
                    if (item.getDate() != null) {
                        instance.setTime(item.getDate());
                    } else {
                        instance.setTimeInMillis(date);
                    }

                    int offsetFromZero = instance.get(Calendar.HOUR_OF_DAY) * 60 + instance.get(Calendar.MINUTE);
                    // A last item at exactly 00:00, with at least one item before it, counts as
                    // minute 1440. This keeps the midnight copy added for the previous day at the
                    // end: after 1430, a 0 would give a gap of -1430, while 1440 gives 10.
                    if (offsetFromZero == 0 && i > 0 && i == items.size() - 1) {
                        offsetFromZero = 1440;
                        BleLogger.i("RalvaliaSyncData", "healthHeartRateDomain getDate:" + item.getDate() + " offsetFromZero=1440");
                    }
                    item.setOffsetMinute(offsetFromZero);
                }

                // Absolute minutes become gaps from the previous item, so 60, 75 and 1440 turn
                // into 60, 15 and 1365; the first item keeps its absolute minute.
                int total = 0;
                for (HealthHeartRateItemBean item : items) {
                    item.setOffsetMinute(item.getOffsetMinute() - total);
                    total += item.getOffsetMinute();
                }

                BleLogger.i("RalvaliaSyncData", "healthHeartRateDomain new:" + date + "-->" + items.size() + "-->" + GsonUtil.toJson(items));
                healthHeartRateDomain.setItems(GsonUtil.toJson(items));
                BleLogger.i("RalvaliaSyncData", "healthHeartRateDomain:" + date + "-->" + GsonUtil.toJson(healthHeartRateDomain));
                syncCommonInfo.getHeartRateDomains().add(healthHeartRateDomain);
            }
        }

        long todayNumber = TimeFormat.getDateNumber(System.currentTimeMillis() / 1000);
        // Each sleep-day bucket goes to parseHealthSleepDomain, which also rewrites that day's
        // sleep file with the combined session list.
        for (Long date : dateSleepBodyStatusMap.keySet()) {
            BleLogger.i("RalvaliaSyncData", "-----------------" + date + " dateSleepSessionRecordMap start----------");
            List<SessionRecord> sessionRecords = dateSleepBodyStatusMap.get(date);
            if (sessionRecords == null) {
                continue;
            }
            BleLogger.i("RalvaliaSyncData", "date=" + date + " sleep sessionRecord size=" + sessionRecords.size());
            if (!sessionRecords.isEmpty()) {
                // The bucket whose sleep day equals the current date number is skipped, so its
                // sessions are neither parsed nor written to the sleep file in this sync.
                if (todayNumber == date) { // 不保存今天的数据
                    continue;
                }

                HealthSleepDomain healthSleepDomain = parseHealthSleepDomain(bleDevice, date, sessionRecords);
                if (healthSleepDomain != null) {
                    BleLogger.i("RalvaliaSyncData", "has sleep healthSleepDomain:" + GsonUtil.toJson(healthSleepDomain));
                    syncCommonInfo.getHealthSleepDomains().add(healthSleepDomain);
                }
            }

            BleLogger.i("RalvaliaSyncData", "-----------------" + date + " dateSleepSessionRecordMap end----------");
        }

        // Success is reported before the incomplete sessions are rewritten and before the sleep
        // chart is requested.
        if (iResultCallback != null) {
            iResultCallback.onResult(true);
        }

        try {
            // The dataSet folder is deleted with its contents and rebuilt below from
            // notAllDataSetsMap, so a saved session completed in this sync is not restored next
            // time; a failed delete is only printed.
            com.ralvalia.ble.common.utils.FileUtil.deleteDirectory(getDataSetDir(bleDevice.getMac()), true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 保存未集齐的session数据
        if (!notAllDataSetsMap.isEmpty()) {
            BleLogger.d("RalvaliaSyncData", "notAllDataSetMap:" + GsonUtil.toJson(notAllDataSetsMap));
            // save
            File folderDataSet = new File(getDataSetDir(bleDevice.getMac()));
            // Writes one file per session, named by the session id and holding its pieces as JSON,
            // in the format read back at the start of the next sync.
            folderDataSet.mkdirs();
            for (Integer sessionId : notAllDataSetsMap.keySet()) {
                BleLogger.d("RalvaliaSyncData", "save not complete data session:" + sessionId);
                FileUtil.writeFile(folderDataSet.getAbsolutePath() + File.separator + sessionId, GsonUtil.toJson(notAllDataSetsMap.get(sessionId)));
            }
        }

        // Asks the connected device for its sleep chart, so DeviceManager must still return a
        // device for this MAC. Each branch of the callback ends in notifySyncComplete, which means
        // the data callback is delivered only when this request finishes.
        DeviceManager.getInstance().getDevice(bleDevice.getMac()).getSleepChart(new AsyncBleCallback() {
            @Override
            public void onSuccess(Object o) {
                onSleepChartResult((SleepResult) o);
            }

            public void onSleepChartResult(SleepResult result) {

                BleLogger.i("RalvaliaSyncData", "getSleepChart onSuccess:" + GsonUtil.toJson(result));

                // With under 7200 s of total sleep, or with no items, no chart record is added and
                // the sync just completes.
                if (result.getTotalDuration() < 2 * 60 * 60) {
                    BleLogger.e("RalvaliaSyncData", "getSleepChart no sleep data");
                    notifySyncComplete(bleDevice, iSyncDataCallback, syncCommonInfo);
                    return;
                }

                if (result.getSleepItems().isEmpty()) {
                    BleLogger.e("RalvaliaSyncData", "getSleepChart no sleep items");
                    notifySyncComplete(bleDevice, iSyncDataCallback, syncCommonInfo);
                    return;
                }

                List<HealthSleepItemBean> itemBeans = new ArrayList<>();
                for (int i = 0; i < result.getSleepItems().size(); i++) {
                    SleepResult.SleepItem sleepItem = result.getSleepItems().get(i);
                    if (sleepItem == null) {
                        continue;
                    }
                    HealthSleepItemBean healthSleepItemBean = new HealthSleepItemBean();
                    // Each item's offset is its length in whole minutes from floored start and end
                    // minutes, so 3590 s to 3700 s gives 61 - 59 = 2. Chart states 0, 1 and 3 map
                    // to statuses 3, 2 and 1; any other state leaves the item's default status.
                    int startMinute = (int) (sleepItem.getStart() / 60);
                    int endMinute = (int) (sleepItem.getEnd() / 60);
                    int durationMinute = endMinute - startMinute;
                    healthSleepItemBean.setOffsetMinute(durationMinute);
                    if (sleepItem.getState() == 0) { // 深睡
                        healthSleepItemBean.setSleepStatus(3);
                    } else if (sleepItem.getState() == 1) { // 浅睡
                        healthSleepItemBean.setSleepStatus(2);
                    } else if (sleepItem.getState() == 3) { // 醒
                        healthSleepItemBean.setSleepStatus(1);
                    }
                    itemBeans.add(healthSleepItemBean);
                }

                // The chart record is filed by the sleep day of its start and written onto the
                // stored record for that day, so the info can hold this record next to ones built
                // by parseHealthSleepDomain.
                long date = getSleepDayTimestamp(result.getStartTime());
                HealthSleepDomain healthSleepDomain = SleepDataSourceHelper.getByDateAndDeviceSync(date, bleDevice.getMac());
                if (healthSleepDomain == null) {
                    healthSleepDomain = new HealthSleepDomain();
                }
                // Durations round to the nearest minute by adding 30 s before dividing, so 5429 s
                // gives 90 and 5430 gives 91. Light sleep is what remains of the total after deep
                // and awake, and REM is set to 0.
                int totalMinutes = (int) ((result.getTotalDuration() + 30) / 60);
                int deepSleepMinutes = (int) ((result.getDeepDuration() + 30) / 60);
                int awakeMinutes = (int) ((result.getWakeDuration() + 30) / 60);
                Calendar endCalendar = Calendar.getInstance();
                // The chart end time is in seconds and is converted to milliseconds for the local
                // end hour and minute.
                endCalendar.setTimeInMillis(result.getEndTime() * 1000);
                healthSleepDomain.setDate(date);
                healthSleepDomain.setDeviceId(bleDevice.getMac());
                healthSleepDomain.setUserId(BusImpl.getInstance().getUserId());
                healthSleepDomain.setTotalMinutes(totalMinutes);
                healthSleepDomain.setDeepSleepMinutes(deepSleepMinutes);
                healthSleepDomain.setLightSleepMinutes(totalMinutes - deepSleepMinutes - awakeMinutes);
                healthSleepDomain.setAwakeSleepMinutes(awakeMinutes);
                healthSleepDomain.setEyeSleepMinutes(0);
                healthSleepDomain.setSleepEndedTimeH(endCalendar.get(Calendar.HOUR_OF_DAY));
                healthSleepDomain.setSleepEndedTimeM(endCalendar.get(Calendar.MINUTE));
                healthSleepDomain.setUpload(0);
                healthSleepDomain.setItems(GsonUtil.toJson(itemBeans));
                BleLogger.i("RalvaliaSyncData", "has sleep healthSleepDomain:" + GsonUtil.toJson(healthSleepDomain));
                syncCommonInfo.getHealthSleepDomains().add(healthSleepDomain);

                notifySyncComplete(bleDevice, iSyncDataCallback, syncCommonInfo);
            }

            @Override
            public void onFailure(BleError e) {
                BleLogger.e("RalvaliaSyncData", "getSleepChart onFailure:" + e);
                notifySyncComplete(bleDevice, iSyncDataCallback, syncCommonInfo);
            }
        });
    }

    /**
     * Runs at the end of every non-empty sync. Sleep files named by a date number below that of
     * this moment one day earlier are deleted. The data callback and event code 105 are sent only
     * when a callback was given.
     */
    private static void notifySyncComplete(BleDevice bleDevice, ISyncDataCallback iSyncDataCallback, SyncCommonInfo syncCommonInfo) {

        // 清除IOT的睡眠保存数据,只保留最近2天
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        long minNumber = TimeFormat.getDateNumber(calendar.getTimeInMillis() / 1000);
        File sleepDir = new File(getSleepDir(bleDevice.getMac()));
        if (sleepDir.exists()) {
            File[] sleepFiles = sleepDir.listFiles();
            if (sleepFiles != null && sleepFiles.length > 0) {
                for (File sleepFile : sleepFiles) {
                    // Every file in the sleep folder must be named by a number, or Long.parseLong
                    // throws before the callback is reached.
                    long sleepTime = Long.parseLong(sleepFile.getName());
                    if (sleepTime < minNumber) {
                        BleLogger.i("RalvaliaSyncData", "delete sleep file date=" + sleepTime + " path=" + sleepFile.getAbsolutePath());
                        FileUtil.deleteFile(sleepFile.getAbsolutePath());
                    }
                }
            }
        }

        if (iSyncDataCallback != null) {
            BleLogger.i("RalvaliaSyncData", "parseToSyncCommonInfo onSuccess");
            iSyncDataCallback.onDataReceived(syncCommonInfo);
            EventBusHelper.post(105);
        }
    }

    /**
     * Sorts one reading by measure type. Heart rates within 35..255 become per-minute items for
     * the date of the reading, and SpO2 values within 70..100 become blood-oxygen items.
     * Out-of-range values are logged and dropped, and other measure types are ignored.
     */
    private static void addHeartRateSpO2Record(BodyStatus.Common.HeartRateSpO2Record record, Map<Long, List<HealthHeartRateItemBean>> heartRateRegionMap, Map<Long, List<Integer>> silentHeartRateMap, List<BloodOxgenItem> bloodOxgenItems) {
        Date timeDate = new Date(record.getTime() * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(timeDate);
        // The date number here is that of the reading's own time, not of the current day; it keys
        // both the item list and the resting list.
        long todayNumber = TimeFormat.getDateNumber(calendar.getTimeInMillis() / 1000);
        if (record.getMeasureType() == BodyStatus.Common.HeartRateSpO2Record.MeasureType.MANUAL_HEART_RATE || record.getMeasureType() == BodyStatus.Common.HeartRateSpO2Record.MeasureType.AUTO_HEART_RATE) {
            if (record.getRate() < 35 || record.getRate() > 255) {
                BleLogger.e("RalvaliaSyncData", "healthHeartRateItemBean invalid heartRate=" + record.getRate());
                return;
            }
            HealthHeartRateItemBean healthHeartRateItemBean = new HealthHeartRateItemBean();
            healthHeartRateItemBean.setDate(timeDate);
            healthHeartRateItemBean.setYear(calendar.get(Calendar.YEAR));
            healthHeartRateItemBean.setMonth(calendar.get(Calendar.MONTH) + 1);
            healthHeartRateItemBean.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            // Minute of day in local time: a reading at 07:45 gives 465.
            int offsetMinute = (calendar.get(Calendar.HOUR_OF_DAY) * 60) + calendar.get(Calendar.MINUTE);
            healthHeartRateItemBean.setOffsetMinute(offsetMinute);
            healthHeartRateItemBean.setHeartRaveValue(record.getRate());

            List<HealthHeartRateItemBean> healthHeartRateItemBeans = heartRateRegionMap.get(todayNumber);
            if (healthHeartRateItemBeans == null) {
                healthHeartRateItemBeans = new ArrayList<>();
                heartRateRegionMap.put(todayNumber, healthHeartRateItemBeans);
            }

            // Within one sync only one reading per minute is kept for a date, the latest replacing
            // earlier ones; items already stored are merged later without this check.
            Iterator<HealthHeartRateItemBean> healthHeartRateItemBeanIterator = healthHeartRateItemBeans.iterator();
            while (healthHeartRateItemBeanIterator.hasNext()) {
                HealthHeartRateItemBean healthHeartRateItemBean2 = healthHeartRateItemBeanIterator.next();
                if (healthHeartRateItemBean2.getOffsetMinute() == healthHeartRateItemBean.getOffsetMinute()) { // 该分钟已存在数据,则需替换
                    healthHeartRateItemBeanIterator.remove();
                }
            }
            healthHeartRateItemBeans.add(healthHeartRateItemBean);

            // 跨天
            if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0 && calendar.get(Calendar.SECOND) == 0) {

                // A reading at exactly 00:00:00 is also copied to the previous day's list as
                // minute 1440. This happens only when that day already has a list from an earlier
                // reading in this sync. The calendar is moved back a day, but the date number was
                // taken before that, so the resting list below still uses the reading's own day.
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                long lastDayNumber = TimeFormat.getDateNumber(calendar.getTimeInMillis() / 1000);
                BleLogger.i("RalvaliaSyncData", "healthHeartRateItemBean 0 clock =" + record.getTime() + " previousDate=" + lastDayNumber);
                if (heartRateRegionMap.containsKey(lastDayNumber)) {

                    List<HealthHeartRateItemBean> healthHeartRateItemBeans1 = heartRateRegionMap.get(lastDayNumber);
                    HealthHeartRateItemBean healthHeartRateItemBean1 = new HealthHeartRateItemBean();
                    healthHeartRateItemBean1.setDate(healthHeartRateItemBean.getDate());
                    healthHeartRateItemBean1.setYear(healthHeartRateItemBean.getYear());
                    healthHeartRateItemBean1.setMonth(healthHeartRateItemBean.getMonth());
                    healthHeartRateItemBean1.setDay(healthHeartRateItemBean.getDay());
                    healthHeartRateItemBean1.setOffsetMinute(24 * 60);
                    healthHeartRateItemBean1.setHeartRaveValue(record.getRate());
                    healthHeartRateItemBeans1.add(healthHeartRateItemBean1);
                }

            }

            // Resting readings are only gathered here; the main method averages them per date into
            // the silent heart rate.
            if (record.isResting()) {
                List<Integer> integers = silentHeartRateMap.get(todayNumber);
                if (integers == null) {
                    integers = new ArrayList<>();
                    silentHeartRateMap.put(todayNumber, integers);
                }
                integers.add(record.getRate());
            }


        } else if (record.getMeasureType() == BodyStatus.Common.HeartRateSpO2Record.MeasureType.MANUAL_SpO2 || record.getMeasureType() == BodyStatus.Common.HeartRateSpO2Record.MeasureType.AUTO_SpO2) {
            if (record.getRate() < 70 || record.getRate() > 100) {
                BleLogger.e("RalvaliaSyncData", "healthHeartRateItemBean invalid heartRateSpO=" + record.getRate());
                return;
            }
            // Only the saturation value and UTC time are set on the item; its heart rate is left
            // as constructed.
            BloodOxgenItem bloodOxgenItem = new BloodOxgenItem();
            bloodOxgenItem.setBloodOxygen(record.getRate());
            bloodOxgenItem.setUtcTime(record.getTime());
            bloodOxgenItems.add(bloodOxgenItem);
        }
    }


    // 15分钟归档
    private static void indexSteps(Map<Integer, int[]> itemsNew, long time, int s) {
        // Maps a time to a quarter-hour bucket index. Minute 0 and minutes 1..15 share bucket 0,
        // minutes 16..30 use 1, and 23:59 (minute 1439) gives ceil(1439/15) - 1 = 95, so indices
        // stay in 0..95. Zero or negative counts are ignored, and a bucket's steps add up across
        // calls: 40 then 25 in bucket 3 leave [65].
        if (s <= 0) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000L);
        int offsetFromZero = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

        int index = 0;
        if (offsetFromZero == 0) {
            index = 0;
        } else {
            int mod = offsetFromZero % 15;
            int div = offsetFromZero / 15;
            if (mod != 0) {
                div = div + 1;
            }
            index = div - 1;
        }
        BleLogger.i("RalvaliaSyncData", "indexSteps index=" + index + " time=" + time + " step=" + s);

        if (index <= 96 - 1) {
            if (itemsNew.containsKey(index)) {
                int step = itemsNew.get(index)[0] + s;
                itemsNew.put(index, new int[]{step});
            } else {
                itemsNew.put(index, new int[]{s});
            }
        }
    }

    /**
     * Splits a sport session's heart-rate samples into time per intensity zone plus max, min and
     * average rate, writing results into the caller's eight-slot array and sample list.
     */
    private static void parseHeartRateRegion(float[] dataRegions, List<Integer> everyHeartRate, long startTime, long endTime, List<HeartRateValue> heartRateValues) {
        // Age defaults to 25 and is otherwise the current year minus the user's stored year, so a
        // stored year 30 below the current one gives 30.
        int age = 25;
        if (DeviceManager.getInstance().getUserYear() > 0) {
            age = Calendar.getInstance().get(Calendar.YEAR) - DeviceManager.getInstance().getUserYear();
        }

        BleLogger.d("RalvaliaSyncData", "parseHeartRateRegion age=" + age);

        // The estimated maximum heart rate is 208 - 0.7 × age, which gives 190.5 for age 25.
        float maxHeartRate = (float) (208 - 0.7 * age);

        int maxHrValue = 0;
        int minHrValue = 0;
        int totalHeartRate = 0;
        int heartRatesSize = 0;
        float warmupSeconds = 0;
        float burnFatSeconds = 0;
        float aerobicSeconds = 0;

        float anaerobicSeconds = 0;
        float extremeSeconds = 0;
        float rateRegion = 0f;
        long temPointTime = startTime;

        for (HeartRateValue heartRateValue : heartRateValues) {
            if (heartRateValue == null) {
                continue;
            }
            int heartRate = heartRateValue.getValue();

            long heartRateTime = heartRateValue.getTime();
            // Samples outside 35..255 are skipped entirely, so they neither count toward the stats
            // nor move the time marker.
            if (heartRate >= 35 && heartRate <= 255) { // has valid data
                everyHeartRate.add(heartRate);
                totalHeartRate += heartRate;
                heartRatesSize++;
                // Both extremes still at 0 marks the first valid sample; since valid rates are at
                // least 35, this can happen only once.
                if (maxHrValue == 0 && minHrValue == 0) { // first
                    minHrValue = heartRate;
                    maxHrValue = minHrValue;
                } else {
                    if (maxHrValue < heartRate) {
                        maxHrValue = heartRate;
                    }
                    if (minHrValue > heartRate) {
                        minHrValue = heartRate;
                    }
                }
                // The time since the previous valid sample, or since the session start for the
                // first one, is credited to the zone of the current sample. With max 190.5, a rate
                // of 150 at 60 s after start gives ratio 0.787 and 60 s of aerobic time.
                rateRegion = heartRate / maxHeartRate;
                if (rateRegion <= 0.6) { // 热身
                    warmupSeconds += (heartRateTime - temPointTime);
                } else if (rateRegion <= 0.7) { // 燃脂
                    burnFatSeconds += (heartRateTime - temPointTime);
                } else if (rateRegion <= 0.8) { // 有氧
                    aerobicSeconds += (heartRateTime - temPointTime);
                } else if (rateRegion <= 0.9) { // 无氧
                    anaerobicSeconds += (heartRateTime - temPointTime);
                } else { // 极限
                    extremeSeconds += (heartRateTime - temPointTime);
                }
                temPointTime = heartRateTime;
            }
        }

        // The tail from the last valid sample to the end goes to that sample's zone; with no valid
        // samples the ratio stays 0 and the whole span counts as warm-up. Continuing the example,
        // an end at 120 s adds 60 s more aerobic time.
        if (rateRegion <= 0.6) { // 热身
            warmupSeconds += (endTime - temPointTime);
        } else if (rateRegion <= 0.7) { // 燃脂
            burnFatSeconds += (endTime - temPointTime);
        } else if (rateRegion <= 0.8) { // 有氧
            aerobicSeconds += (endTime - temPointTime);
        } else if (rateRegion <= 0.9) { // 无氧
            anaerobicSeconds += (endTime - temPointTime);
        } else { // 极限
            extremeSeconds += (endTime - temPointTime);
        }

        dataRegions[0] = warmupSeconds;
        dataRegions[1] = burnFatSeconds;
        dataRegions[2] = aerobicSeconds;
        dataRegions[3] = anaerobicSeconds;
        dataRegions[4] = extremeSeconds;
        dataRegions[5] = maxHrValue;
        dataRegions[6] = minHrValue;

        BleLogger.i("RalvaliaSyncData", "parseHeartRateRegion totalHeartRate:" + totalHeartRate + " size=" + heartRatesSize);
        // The average is rounded rather than truncated: 150 and 151 give 151.
        if (heartRatesSize > 0) {
            dataRegions[7] = Math.round(((float) totalHeartRate / heartRatesSize));
        } else {
            dataRegions[7] = 0f;
        }
    }

    /**
     * Builds one sleep record for a sleep day. It merges in the sessions saved for that day, saves
     * the combined list back, and turns the sleep pieces into state sections. doSleepMerge picks
     * the main period, whose ends are trimmed with sleep-assist points when close enough, and
     * minutes per state are totalled. Returns null when doSleepMerge finds no block of an hour or
     * more, or when non-awake time is under two hours; the caller's list is modified in place.
     */
    private static HealthSleepDomain parseHealthSleepDomain(BleDevice bleDevice, Long date, List<SessionRecord> sleepSessionRecordList) {


        BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain:" + bleDevice.getMac() + " size=" + sleepSessionRecordList.size() + " sleepSessionRecordList:" + GsonUtil.toJson(sleepSessionRecordList));

        // 先添加本地的数据
        File sleepDir = new File(getSleepDir(bleDevice.getMac()));
        if (sleepDir.exists()) {
            File[] files = sleepDir.listFiles();
            List<SessionRecord> localSleepSessionRecordList = new ArrayList<>();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Sleep files are named by date number. Only the first file matching this date
                    // is read, and a name that is not a number makes Long.parseLong throw.
                    long fileDate = Long.parseLong(file.getName());
                    if (fileDate == date) {
                        String json = FileUtil.readFile(file.getAbsolutePath());
                        if (!TextUtils.isEmpty(json)) {
                            List<SessionRecord> temList = GsonUtil.jsonToList(json, SessionRecord.class);
                            if (temList != null && !temList.isEmpty()) {
                                localSleepSessionRecordList.addAll(temList);
                            }
                        }
                        break;
                    }
                }
            }

            if (!localSleepSessionRecordList.isEmpty()) {
                BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain localSleepSessionRecordList:" + localSleepSessionRecordList.size());
                BleLogger.d("RalvaliaSyncData", "parseHealthSleepDomain localSleepSessionRecordList:" + GsonUtil.toJson(localSleepSessionRecordList));

                // Saved sessions are appended and the list re-sorted by start time; without saved
                // sessions the list keeps the order of the session map.
                sleepSessionRecordList.addAll(localSleepSessionRecordList);

                Collections.sort(sleepSessionRecordList, new Comparator<SessionRecord>() {
                    @Override
                    public int compare(SessionRecord o1, SessionRecord o2) {
                        if ((o1.getStartTime() - o2.getStartTime()) > 0) {
                            return 1;
                        } else if ((o1.getStartTime() - o2.getStartTime()) < 0) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
            }
        }


        BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain sleepSessionRecordList:" + sleepSessionRecordList.size());
        if (!sleepSessionRecordList.isEmpty()) {
            BleLogger.d("RalvaliaSyncData", "parseHealthSleepDomain sleepSessionRecordList:" + GsonUtil.toJson(sleepSessionRecordList));
            // save local
            File folderSleep = new File(getSleepDir(bleDevice.getMac()));
            folderSleep.mkdirs();
            // The combined list replaces the day's file, so each sync for a day starts from
            // everything saved for it so far.
            String path = folderSleep.getAbsolutePath() + File.separator + date;
            FileUtil.deleteFile(path);
            BleLogger.d("RalvaliaSyncData", "parseHealthSleepDomain save sleep data :" + path);
            FileUtil.writeFile(path, GsonUtil.toJson(sleepSessionRecordList));
        }


        // Flattens the pieces in session order, then serial order, so the section builder sees
        // them as one timeline.
        List<BodyStatus> bodyStatusList = new ArrayList<>();
        for (SessionRecord sessionRecord : sleepSessionRecordList) {
            TreeMap<Integer, BodyStatus> bodyStatusMap = sessionRecord.getBodyStatusMap();
            if (bodyStatusMap == null) {
                continue;
            }
            for (Integer sn : bodyStatusMap.keySet()) {
                BodyStatus bodyStatus = bodyStatusMap.get(sn);
                if (bodyStatus == null) {
                    continue;
                }
                bodyStatusList.add(bodyStatus);
            }
        }

        List<SleepSection> sleepSectionList = new ArrayList<>();
        SleepSection sleepSection = null;
        // _preType starts at 2, the light-sleep status. A section starts at the first piece (i ==
        // 0), after a gap, or on a change of state; a contiguous piece of the same state only
        // extends the current section's end.
        int _preType = 2;
        for (int i = 0; i < bodyStatusList.size(); i++) {
            BodyStatus bodyStatus = bodyStatusList.get(i);
            if (bodyStatus == null || bodyStatus.getCommon() == null) {
                continue;
            }
            if (bodyStatus.getType() != BodyStatus.Type.SLEEP_LITE) {
                continue;
            }
            BodyStatus.SleepLiteStatusRecord sleepLiteStatusRecord = bodyStatus.getSleepLiteStatusRecord();
            long startTime = bodyStatus.getCommon().getStartTime();
            long endTime = bodyStatus.getCommon().getEndTime();

            int type;
            // Device sleep types map onto the status codes used in the stored items: 1→2, 2→4, 3→1
            // and 0→3. Any other type skips the piece without updating _preType.
            if (sleepLiteStatusRecord.getType() == 1) { // 浅睡
                type = 2;
            } else if (sleepLiteStatusRecord.getType() == 2) {  // 快速眼动
                type = 4;
            } else if (sleepLiteStatusRecord.getType() == 3) { // 醒
                type = 1;
            } else if (sleepLiteStatusRecord.getType() == 0) { // 深睡
                type = 3;
            } else {
                continue;
            }
            if (i == 0) {
                sleepSection = new SleepSection();
                sleepSection.setStartTime(startTime);
                sleepSection.setEndTime(endTime);
                sleepSection.setState(type);
            } else {
                // A piece starting after the previous piece's end closes the current section and
                // inserts an awake section over the gap. A previous end of 1200 and a start of
                // 1800 give awake 1200–1800, then a new section from 1800.
                long _endTime = bodyStatusList.get(i - 1).getCommon().getEndTime();
                if (startTime > _endTime) { // 出现时间区间(如10-20分钟和30-40分钟)
                    if (sleepSection != null) {
                        sleepSectionList.add(sleepSection);
                    }

                    SleepSection sleepSection12 = new SleepSection();
                    sleepSection12.setStartTime(_endTime);
                    sleepSection12.setEndTime(startTime);
                    sleepSection12.setState(1); // 醒
                    sleepSectionList.add(sleepSection12);

                    sleepSection = new SleepSection();
                    sleepSection.setStartTime(startTime);
                    sleepSection.setEndTime(endTime);
                    sleepSection.setState(type);

                } else { // 为连续的
                    if (_preType == type) {
                        if (sleepSection != null) {
                            sleepSection.setEndTime(endTime);
                        }
                    } else { // 状态改了，则要重新创建
                        if (sleepSection != null) {
                            sleepSectionList.add(sleepSection);
                        }

                        sleepSection = new SleepSection();
                        sleepSection.setStartTime(startTime);
                        sleepSection.setEndTime(endTime);
                        sleepSection.setState(type);
                    }
                }
            }

            _preType = type;

        }

        // Flushes the section still open after the last piece.
        if (sleepSection != null) {
            sleepSectionList.add(sleepSection);
        }

        // 删除不超过60秒的醒
        Iterator<SleepSection> iterator = sleepSectionList.iterator();
        // An awake section of at most 60 s that follows another section is folded into it, so
        // light 0–2400 followed by awake 2400–2460 becomes light 0–2460. A leading awake section
        // is never folded.
        SleepSection _preSecion = null;
        while (iterator.hasNext()) {
            SleepSection temSection = iterator.next();
            if (temSection == null) {
                continue;
            }
            if (_preSecion != null && temSection.getState() == 1) {
                int seconds = (int) (temSection.getEndTime() - temSection.getStartTime());
                if (seconds <= 60) {
                    _preSecion.setEndTime(temSection.getEndTime());
                    iterator.remove();
                }
            }
            _preSecion = temSection;
        }
        BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain sleepSectionList:" + sleepSectionList.size() + "-->" + GsonUtil.toJson(sleepSectionList));


        // A null or empty merge result means there is no main sleep period, and no record is built
        // for the day.
        List<SleepSection> sleepSectionListFilter = doSleepMerge(sleepSectionList);
        if (sleepSectionListFilter == null || sleepSectionListFilter.isEmpty()) {
            return null;
        }

        if (LogUtil.enabled) {
            // Debug copy of the merged sections in the log folder, named by the current second.
            File folderTempSleep = new File(getTempSleepDir(bleDevice.getMac()));
            folderTempSleep.mkdirs();
            String tempSleepPath = folderTempSleep.getAbsolutePath() + File.separator + TimeFormat.formatTimestamp(System.currentTimeMillis() / 1000, "yyyyMMddHHmmss");
            FileUtil.deleteFile(tempSleepPath);
            BleLogger.d("RalvaliaSyncData", "folderTemp save temp_sleep data:" + tempSleepPath);
            FileUtil.writeFile(tempSleepPath, GsonUtil.toJson(sleepSectionListFilter));
        }

        // 辅导睡眠数据
        long sleepAssistantStartTime = 0;
        long sleepAssistantEndTime = 0;

        // Sleep-assist input is a folder per sleep day under the device's sleep_assist folder,
        // with its files read in name order. Each file gives one point per minute from
        // data.start_time, so index 3 of a file starting at t lies at t + 180. A JSON error stops
        // that file but keeps points already taken from it.
        File sleepTip = new File(getSleepAssistDir(bleDevice.getMac()) + File.separator + date);
        if (sleepTip.exists()) {
            File[] sleepTipFiles = sleepTip.listFiles();
            if (sleepTipFiles != null && sleepTipFiles.length > 0) {
                List<File> files = Arrays.asList(sleepTipFiles);
                Collections.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {

                        if (o1 != null && o2 != null) {
                            return o1.getName().compareTo(o2.getName());
                        }

                        return 0;
                    }
                }); // 按文件名升序排序
                // {"type":1,"data":{"start_time":1538114040,"point":[2, 2, 2, 1, 1, 2, 3, 3, 3, 3, 3, 2, 3, 2, 1, 1, 3, 3, 1, 2, 4, 2, 2, 4, 1, 1, 1, 4, 4, 1, 1, 1, 2, 2, 2, 2, 1, 1, 1, 4, 1, 1, 2, 2, 1, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 2, 2, 1, 1, 3, 3, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1]}}
                List<SleepAssist> sleepAssistAllList = new ArrayList<>();
                for (File tipFile : files) {
                    String json = FileUtil.readFile(tipFile.getAbsolutePath());
                    BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain Assistant file:" + tipFile.getName() + "-->" + json);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            if (jsonObject.has("data")) {
                                JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                long startTime = 0;
                                if (dataJsonObject.has("start_time")) {
                                    startTime = dataJsonObject.getLong("start_time");
                                }
                                BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain Assistant startTime:" + startTime);
                                if (dataJsonObject.has("point")) {
                                    JSONArray jsonArray = dataJsonObject.getJSONArray("point");
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            SleepAssist assist = new SleepAssist();
                                            assist.setStartTime(startTime + i * 60);
                                            int state = jsonArray.getInt(i);
                                            assist.setState(state);
                                            sleepAssistAllList.add(assist);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain sleepAssistAllList:" + sleepAssistAllList.size());
                Calendar sleepAssistantCalendar = Calendar.getInstance();
                // Scans points in order. Inside the 21:00–01:59 window, the latest state-1 point
                // becomes the assist start. The first state-1 point outside the window becomes the
                // assist end and stops the scan, so a state-1 point at 20:00 before any window
                // point ends it with no start.
                for (SleepAssist sleepAssist : sleepAssistAllList) {
                    sleepAssistantCalendar.setTimeInMillis(sleepAssist.getStartTime() * 1000);
                    int hour = sleepAssistantCalendar.get(Calendar.HOUR_OF_DAY);
                    boolean isHourMatch = false;
                    if (hour < 21 && hour >= 2) {
                        isHourMatch = false;
                    } else { // time >= 21:00 或 time < 2:00
                        isHourMatch = true;
                    }
                    if (sleepAssistantStartTime == 0) { // 第一次
                        if (isHourMatch && sleepAssist.getState() == 1) { // 醒
                            sleepAssistantStartTime = sleepAssist.getStartTime();
                        }
                    } else {
                        if (isHourMatch && sleepAssist.getState() == 1 && sleepAssistantStartTime < sleepAssist.getStartTime()) { // 醒、大于sleepAssistantStartTime 则重新赋值
                            sleepAssistantStartTime = sleepAssist.getStartTime();
                        }
                    }
                    if (!isHourMatch && sleepAssist.getState() == 1) {
                        sleepAssistantEndTime = sleepAssist.getStartTime();
                        break;
                    }
                }
            }
        }

        BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain sleepAssistantStartTime=" + sleepAssistantStartTime + "   " + TimeFormat.formatTimestamp(sleepAssistantStartTime, "yyyy-MM-dd HH:mm:ss"));
        BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain sleepAssistantEndTime=" + sleepAssistantEndTime + "    " + TimeFormat.formatTimestamp(sleepAssistantEndTime, "yyyy-MM-dd HH:mm:ss"));

        // The period's start is moved only when the assist start falls 0–3 h after the first
        // section's start, both bounds exclusive. Sections ending at or before it are dropped; the
        // first section ending after it is dropped if awake, or otherwise starts at the assist
        // start when that falls inside it. Sections 22:00–23:00 and 23:00–01:00 with an assist
        // start of 23:30 leave one section, 23:30–01:00.
        if (sleepAssistantStartTime > 0 && !sleepSectionListFilter.isEmpty()) {

            long sleepSectionFirst = sleepSectionListFilter.get(0).getStartTime();
            if (sleepAssistantStartTime - sleepSectionFirst > 0 && sleepAssistantStartTime - sleepSectionFirst < 3 * 60 * 60) { // 需保证开始时间不能大于3小时
                for (Iterator<SleepSection> it = sleepSectionListFilter.iterator(); it.hasNext(); ) {
                    SleepSection sleepSection2 = it.next();
                    if (sleepAssistantStartTime < sleepSection2.getEndTime()) {
                        if (sleepSection2.getState() == 1) {
                            it.remove();
                        } else if (sleepAssistantStartTime >= sleepSection2.getStartTime()) {
                            sleepSection2.setStartTime(sleepAssistantStartTime);
                        }
                        break;
                    } else {
                        it.remove(); // 辅导睡开始时间不早于当前结束时间，则需要将当前数据删除掉
                    }
                }
            }
        }

        // Mirrors the start trim from the other end and applies when the last end is 0–3 h after
        // the assist end. Walking back, sections starting at or after it are dropped; the first
        // earlier one is dropped if awake, or otherwise cut to end there. Sections 05:00–06:30 and
        // 06:30–07:30 with an assist end of 07:00 leave the second as 06:30–07:00.
        if (sleepAssistantEndTime > 0 && !sleepSectionListFilter.isEmpty()) {
            long sleepSectionLast = sleepSectionListFilter.get(sleepSectionListFilter.size() - 1).getEndTime();
            if (sleepSectionLast - sleepAssistantEndTime > 0 && sleepSectionLast - sleepAssistantEndTime < 3 * 60 * 60) { // 需保证结束时间不能大于3小时
                ListIterator<SleepSection> listIterator = sleepSectionListFilter.listIterator();
                while (listIterator.hasNext()) { // 先到最后
                    listIterator.next();
                }

                while (listIterator.hasPrevious()) {
                    SleepSection sleepSection1 = listIterator.previous();
                    if (sleepAssistantEndTime <= sleepSection1.getStartTime()) {
                        listIterator.remove(); // 辅导睡结束时间不晚于当前开始时间，则需要将当前数据删除掉
                    } else if (sleepSection1.getState() == 1) { // 醒
                        listIterator.remove();
                        break;
                    } else { // 其他
                        sleepSection1.setEndTime(sleepAssistantEndTime);
                        break;
                    }
                }
            }
        }


        // Awake sections add to awake seconds and all others to sleep seconds; the two-hour test
        // below uses sleep seconds alone.
        long totalSleepSeconds = 0;
        long awakeSeconds = 0;
        long startTime = 0;
        long endTime = 0;
        for (int i = 0; i < sleepSectionListFilter.size(); i++) {
            SleepSection sleepSection2 = sleepSectionListFilter.get(i);
            if (sleepSection2 == null) {
                continue;
            }
            if (sleepSection2.getState() != 1) { // 非醒
                totalSleepSeconds += (sleepSection2.getEndTime() - sleepSection2.getStartTime());
            } else { // 醒
                awakeSeconds += (sleepSection2.getEndTime() - sleepSection2.getStartTime());
            }

            if (i == 0) {
                startTime = sleepSection2.getStartTime();
            }
            if (i == sleepSectionListFilter.size() - 1) {
                endTime = sleepSection2.getEndTime();
            }
        }


        BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain totalSleepTime=" + totalSleepSeconds + " totalAwakeTime=" + awakeSeconds);
        if (totalSleepSeconds < 2 * 60 * 60) {
            BleLogger.e("RalvaliaSyncData", "parseHealthSleepDomain sleep duration less than 2 hour");
            return null;
        }

        BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain startTime:" + startTime + "   endTime:" + endTime + "  validSleepSectionList:" + sleepSectionListFilter.size());

        List<HealthSleepItemBean> healthSleepItemBeans = new ArrayList<>();

        // Each item's length is the difference of floored minute marks, so 1000 s to 1130 s counts
        // 18 - 16 = 2 minutes even though 130 s passed.
        for (int i = 0; i < sleepSectionListFilter.size(); i++) {
            SleepSection sleepSection2 = sleepSectionListFilter.get(i);
            if (sleepSection2 == null) {
                continue;
            }
            int startMinute = (int) (sleepSection2.getStartTime() / 60);
            int endMinute = (int) (sleepSection2.getEndTime() / 60);
            int durationMinute = endMinute - startMinute;
            BleLogger.d("RalvaliaSyncData", "parseHealthSleepDomain startMinute=" + startMinute + " endMinute=" + endMinute + " durationMinute=" + durationMinute + " type=" + sleepSection2.getState() + " i=" + i);

            HealthSleepItemBean healthSleepItemBean = new HealthSleepItemBean();
            healthSleepItemBean.setOffsetMinute(durationMinute);
            healthSleepItemBean.setSleepStatus(sleepSection2.getState());
            healthSleepItemBeans.add(healthSleepItemBean);
        }

        BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain healthSleepItemBeans=" + healthSleepItemBeans.size());

        int totalLogicMinutes = 0;
        int lightSleepMinutes = 0;
        int deepSleepMinutes = 0;
        int eyeSleepMinutes = 0;
        int awakeSleepMinutes = 0;
        // Per-status minutes are summed from the item lengths, so they add up to the total except
        // for items whose status is none of the four.
        for (HealthSleepItemBean itemBean : healthSleepItemBeans) {
            totalLogicMinutes += itemBean.getOffsetMinute();
            if (itemBean.getSleepStatus() == 3) { // 深睡
                deepSleepMinutes += itemBean.getOffsetMinute();
            } else if (itemBean.getSleepStatus() == 2) { // 浅睡
                lightSleepMinutes += itemBean.getOffsetMinute();
            } else if (itemBean.getSleepStatus() == 4) { // 快速眼动
                eyeSleepMinutes += itemBean.getOffsetMinute();
            } else if (itemBean.getSleepStatus() == 1) { // 醒
                awakeSleepMinutes += itemBean.getOffsetMinute();
            }
        }

        // The end hour and minute come from the first start plus the summed item minutes, not from
        // the last section's end.
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis((startTime + totalLogicMinutes * 60) * 1000);

        // The stored record is looked up by the sleep day of the first section, but it is saved
        // under the date passed in.
        HealthSleepDomain healthSleepDomain = SleepDataSourceHelper.getByDateAndDeviceSync(getSleepDayTimestamp(startTime), bleDevice.getMac());
        if (healthSleepDomain == null) {
            healthSleepDomain = new HealthSleepDomain();
        }
        healthSleepDomain.setDate(date);
        healthSleepDomain.setDeviceId(bleDevice.getMac());
        healthSleepDomain.setUserId(BusImpl.getInstance().getUserId());
        healthSleepDomain.setDeepSleepMinutes(deepSleepMinutes);
        healthSleepDomain.setLightSleepMinutes(lightSleepMinutes);
        healthSleepDomain.setTotalMinutes(totalLogicMinutes);
        healthSleepDomain.setEyeSleepMinutes(eyeSleepMinutes);
        healthSleepDomain.setAwakeSleepMinutes(awakeSleepMinutes);
        healthSleepDomain.setSleepEndedTimeH(endCalendar.get(Calendar.HOUR_OF_DAY));
        healthSleepDomain.setSleepEndedTimeM(endCalendar.get(Calendar.MINUTE));
        healthSleepDomain.setUpload(0);
        healthSleepDomain.setItems(GsonUtil.toJson(healthSleepItemBeans));
        return healthSleepDomain;
    }

    /**
     * 睡眠合并算法
     */
    private static List<SleepSection> doSleepMerge(List<SleepSection> sleepSectionList) {

        // Picks the main sleep period. Non-awake sections are split into blocks at each awake
        // section. Each block is ranked by the time from the previous awake end, or the first
        // start, to the next awake start, or its own end: 60 min or more is level2, over 30 min
        // level1, else level0. Level2 blocks are joined into groups, level0 and level1 blocks
        // attach to groups, the group with the longest span wins, and gaps inside it are filled
        // with awake sections.
        BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain doSleepMerge sleepSectionList:" + sleepSectionList.size() + " -->" + GsonUtil.toJson(sleepSectionList));

        List<List<SleepSection>> level2 = new ArrayList<>();
        List<List<SleepSection>> level1 = new ArrayList<>();
        List<List<SleepSection>> level0 = new ArrayList<>();

        List<SleepSection> tempItems = new ArrayList<>();

        long startTime = 0;
        // Sections deep 22:00–23:10, awake 23:10–23:20, light 23:20–23:45 and awake 23:45–23:50
        // give a first block spanning 70 min (level2) and a second spanning 25 min (level0). An
        // awake section first in the list, or two in a row, yields an empty block.
        for (int i = 0; i < sleepSectionList.size(); i++) {
            SleepSection sleepSection = sleepSectionList.get(i);
            if (i == 0) {
                startTime = sleepSection.getStartTime();
            }

            if (sleepSection.getState() == 1) { // 醒
                BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain doSleepMerge SLEEP_AWAKE  section.getStartTime=" + TimeFormat.formatTimestamp(sleepSection.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
                BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain doSleepMerge SLEEP_AWAKE  startTime=" + TimeFormat.formatTimestamp(startTime, "yyyy-MM-dd HH:mm:ss"));
                long interval = sleepSection.getStartTime() - startTime;
                if (interval >= 60 * 60) {
                    level2.add(tempItems);
                } else if (interval > 30 * 60) {
                    level1.add(tempItems);
                } else {
                    level0.add(tempItems);
                }

                startTime = sleepSection.getEndTime();
                tempItems = new ArrayList<>();
            } else { // 非醒
                tempItems.add(sleepSection);
            }


        }

        // The trailing block after the last awake section is measured up to its own last end.
        if (!tempItems.isEmpty()) {
            long endTime = tempItems.get(tempItems.size() - 1).getEndTime();
            long interval = endTime - startTime;
            if (interval >= 60 * 60) {
                level2.add(tempItems);
            } else if (interval > 30 * 60) {
                level1.add(tempItems);
            } else {
                level0.add(tempItems);
            }
        }


        BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain doSleepMerge level2:" + level2.size() + " level1:" + level1.size() + " level0:" + level0.size());

        // Without a block of an hour or more there is no main period, and the caller builds no
        // record for the day.
        if (level2.isEmpty()) {
            BleLogger.e("RalvaliaSyncData", "parseHealthSleepDomain doSleepMerge level2 is empty and return");
            return null;
        }

        List<List<SleepSection>> level2MergeList = new ArrayList<>();

        // Neighbouring level2 blocks join one group when the gap from the earlier end to the next
        // start is short enough. The limit is 24 h if both hours are before 08:00, 2 h if only one
        // is, and 80 min otherwise; a larger gap closes the group. A block ending 23:00 and the
        // next starting 00:30 join (1.5 h < 2 h), but ending 14:00 and starting 16:00 do not.
        if (level2.size() > 1) {
            Calendar calendar = Calendar.getInstance();

            List<SleepSection> temMergeList = new ArrayList<>();
            for (int i = 1; i < level2.size(); i++) {
                if (i == 1) {
                    temMergeList.addAll(level2.get(0));
                }
                List<SleepSection> listThis = level2.get(i);
                List<SleepSection> listNext = level2.get(i - 1);
                if (listThis.isEmpty() || listNext.isEmpty()) {
                    continue;
                }

                long nextStartTime = listThis.get(0).getStartTime();
                long endTime = listNext.get(listNext.size() - 1).getEndTime();

                calendar.setTimeInMillis(endTime * 1000);
                long endHour = calendar.get(Calendar.HOUR_OF_DAY);

                calendar.setTimeInMillis(nextStartTime * 1000);
                long nextStartHour = calendar.get(Calendar.HOUR_OF_DAY);

                long framemintes = nextStartTime - endTime;
                if (endHour < 8 && nextStartHour < 8) {
                    if (framemintes < 24 * 60 * 60) {
                        temMergeList.addAll(listThis);
                    } else {
                        level2MergeList.add(temMergeList);
                        temMergeList = new ArrayList<>(listThis);
                    }

                } else if (endHour < 8) {
                    if (framemintes < 2 * 60 * 60) {
                        temMergeList.addAll(listThis);
                    } else {
                        level2MergeList.add(temMergeList);
                        temMergeList = new ArrayList<>(listThis);
                    }


                } else if (nextStartHour < 8) {
                    if (framemintes < 2 * 60 * 60) {
                        temMergeList.addAll(listThis);
                    } else {
                        level2MergeList.add(temMergeList);
                        temMergeList = new ArrayList<>(listThis);
                    }
                } else {
                    if (framemintes < 80 * 60) {
                        temMergeList.addAll(listThis);
                    } else {
                        level2MergeList.add(temMergeList);
                        temMergeList = new ArrayList<>(listThis);
                    }
                }
            }
            if (!temMergeList.isEmpty()) {
                level2MergeList.add(temMergeList);
            }
        } else {
            level2MergeList.addAll(level2);
        }


        BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain doSleepMerge level2MergeList:" + level2MergeList.size());
        // A level0 block joins the first group whose span fully contains it, and that group is
        // re-sorted by start time; a block outside every group is dropped.
        if (!level0.isEmpty()) {
            for (List<SleepSection> block : level0) {
                if (block.isEmpty()) {
                    continue;
                }
                for (int i = 0; i < level2MergeList.size(); i++) {
                    List<SleepSection> group = level2MergeList.get(i);
                    if (group.isEmpty()) {
                        continue;
                    }

                    if (group.get(0).getStartTime() <= block.get(0).getStartTime() && group.get(group.size() - 1).getEndTime() >= block.get(block.size() - 1).getEndTime()) {
                        group.addAll(block);
                        Collections.sort(group, new Comparator<SleepSection>() {
                            @Override
                            public int compare(SleepSection o1, SleepSection o2) {
                                if ((o1.getStartTime() - o2.getStartTime()) > 0) {
                                    return 1;
                                } else if ((o1.getStartTime() - o2.getStartTime()) < 0) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                        break;
                    }

                }
            }
        }


        // A level1 block joins a containing group just as level0 does. Otherwise, the first group
        // lying wholly after or wholly before it decides alone. The block joins if the gap is
        // under 40 min, or under 80 min when the group's near edge falls before 08:00, and is
        // dropped otherwise. A group starting 02:00 after a block ending 01:00 (60 min gap, hour
        // 2) takes the block.
        if (!level1.isEmpty()) {

            for (List<SleepSection> block : level1) {
                if (block.isEmpty()) {
                    continue;
                }
                for (int i = 0; i < level2MergeList.size(); i++) {
                    List<SleepSection> group = level2MergeList.get(i);
                    if (group.isEmpty()) {
                        continue;
                    }

                    if (group.get(0).getStartTime() <= block.get(0).getStartTime() && group.get(group.size() - 1).getEndTime() >= block.get(block.size() - 1).getEndTime()) {
                        group.addAll(block);
                        Collections.sort(group, new Comparator<SleepSection>() {
                            @Override
                            public int compare(SleepSection o1, SleepSection o2) {
                                if ((o1.getStartTime() - o2.getStartTime()) > 0) {
                                    return 1;
                                } else if ((o1.getStartTime() - o2.getStartTime()) < 0) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                        break;
                    }

                    if (group.get(0).getStartTime() > block.get(block.size() - 1).getEndTime()) {

                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(group.get(0).getStartTime() * 1000);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        if (hour < 8 && group.get(0).getStartTime() - block.get(block.size() - 1).getEndTime() < 80 * 60 || group.get(0).getStartTime() - block.get(block.size() - 1).getEndTime() < 40 * 60) {
                            group.addAll(block);
                            Collections.sort(group, new Comparator<SleepSection>() {
                                @Override
                                public int compare(SleepSection o1, SleepSection o2) {
                                    if ((o1.getStartTime() - o2.getStartTime()) > 0) {
                                        return 1;
                                    } else if ((o1.getStartTime() - o2.getStartTime()) < 0) {
                                        return -1;
                                    } else {
                                        return 0;
                                    }
                                }
                            });
                        }
                        break;
                    }

                    if (group.get(group.size() - 1).getEndTime() < block.get(0).getStartTime()) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(group.get(group.size() - 1).getEndTime() * 1000);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        if (hour < 8 && block.get(0).getStartTime() - group.get(group.size() - 1).getEndTime() < 80 * 60 || block.get(0).getStartTime() - group.get(group.size() - 1).getEndTime() < 40 * 60) {
                            group.addAll(block);
                            Collections.sort(group, new Comparator<SleepSection>() {
                                @Override
                                public int compare(SleepSection o1, SleepSection o2) {
                                    if ((o1.getStartTime() - o2.getStartTime()) > 0) {
                                        return 1;
                                    } else if ((o1.getStartTime() - o2.getStartTime()) < 0) {
                                        return -1;
                                    } else {
                                        return 0;
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
            }
        }

        // With several groups, the one with the largest end-minus-start span wins, and the first
        // one wins a tie.
        List<SleepSection> sleepSectionListMax = new ArrayList<>();
        if (level2MergeList.size() == 1) {
            sleepSectionListMax = level2MergeList.get(0);
        } else {
            long max = 0;
            for (List<SleepSection> group : level2MergeList) {
                if (group == null || group.isEmpty()) {
                    continue;
                }

                if (max == 0) {
                    max = group.get(group.size() - 1).getEndTime() - (group.get(0).getStartTime());
                    sleepSectionListMax = group;
                } else {
                    long span = group.get(group.size() - 1).getEndTime() - (group.get(0).getStartTime());
                    if (span > max) {
                        max = span;
                        sleepSectionListMax = group;
                    }
                }
            }
        }

        // Gaps between consecutive sections become awake sections, so deep ending 01:00 and light
        // starting 01:40 get awake 01:00–01:40 between them. Touching or overlapping sections get
        // nothing.
        long end = 0;
        List<SleepSection> list = new ArrayList<>();
        for (int i = 0; i < sleepSectionListMax.size(); i++) {
            SleepSection sleepSection = sleepSectionListMax.get(i);
            if (i > 0) {
                if (sleepSection.getStartTime() > end) {
                    SleepSection sleepSection12 = new SleepSection();
                    sleepSection12.setState(1);
                    sleepSection12.setStartTime(end);
                    sleepSection12.setEndTime(sleepSection.getStartTime()); // 由于时间不连续,则会出现空隙,需补充为醒的状态
                    list.add(sleepSection12);
                }
            }
            list.add(sleepSection);
            end = sleepSection.getEndTime();
        }
        BleLogger.i("RalvaliaSyncData", "parseHealthSleepDomain doSleepMerge sleepSectionList:" + list.size() + " -->" + GsonUtil.toJson(list));
        return list;
    }

    /**
     * Folder of incomplete sessions for one device under the app's files dir, with the colons
     * removed from the MAC.
     */
    private static String getDataSetDir(String mac) {
        return LibApp.getContext().getFilesDir() + File.separator + "ralvalia" + File.separator + "dataSet" + File.separator + mac.replace(":", "");
    }

    /**
     * Folder of per-sleep-day session lists, one file per date number, read and rewritten by
     * parseHealthSleepDomain and pruned by notifySyncComplete.
     */
    private static String getSleepDir(String mac) {
        return LibApp.getContext().getFilesDir() + File.separator + "ralvalia" + File.separator + "sleep" + File.separator + mac.replace(":", "");
    }

    /**
     * Folder holding one sub-folder per sleep day of sleep-assist JSON files, read by
     * parseHealthSleepDomain.
     */
    public static String getSleepAssistDir(String mac) {
        return LibApp.getContext().getFilesDir() + File.separator + "ralvalia" + File.separator + "sleep_assist" + File.separator + mac.replace(":", "");
    }

    /**
     * Log-dir folder for the raw debug copies written when LogUtil.enabled is set.
     */
    private static String getTempDir(String mac) {
        return LogPath.logDir + File.separator + "ralvalia" + File.separator + "temp" + File.separator + mac.replace(":", "");
    }

    /**
     * Log-dir folder for debug copies of the merged sleep sections.
     */
    private static String getTempSleepDir(String mac) {
        return LogPath.logDir + File.separator + "ralvalia" + File.separator + "temp_sleep" + File.separator + mac.replace(":", "");
    }

    /**
     * Log-dir path for sleep-assist copies, built the same way as the other temp folders.
     */
    public static String getTempSleepAssistDir(String mac) {
        return LogPath.logDir + File.separator + "ralvalia" + File.separator + "temp_sleep_assist" + File.separator + mac.replace(":", "");
    }

    /**
     * Clears the dataSet, sleep and temp folders; sleep_assist, temp_sleep and temp_sleep_assist
     * are left. The colons are stripped first, so stripping again in the getters changes nothing.
     * An exception stops the remaining deletes.
     */
    public static void deleteData(String mac) {
        BleLogger.e("RalvaliaSyncData", "deleteData mac=" + mac);
        mac = mac.replace(":", "");
        try {
            FileUtil.deleteFolder(new File(getDataSetDir(mac)));
            FileUtil.deleteFolder(new File(getSleepDir(mac)));
            FileUtil.deleteFolder(new File(getTempDir(mac)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigns a start time in Unix seconds to a sleep day running from 20:00 one evening to
     * 19:59:59 the next. Before 20:00 of its own local day it takes the date number of that day's
     * 20:00. From 20:00 on it takes the date number of the instant 12 h later, i.e. 08:00 next
     * morning. So 22:30 Monday, 03:00 Tuesday and 19:59 Tuesday all yield Tuesday's date number.
     */
    public static long getSleepDayTimestamp(long startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime * 1000);
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        long morning8 = calendar.getTimeInMillis() / 1000;

        long date;
        if (startTime < morning8) {
            date = TimeFormat.getDateNumber(morning8);
        } else {
            date = TimeFormat.getDateNumber(morning8 + 12 * 60 * 60);
        }
        return date;
    }

    /**
     * Clamps device values at zero before summing: -5 becomes 0 and 7 stays 7.
     */
    private static int nonNegative(int value) {
        return Math.max(value, 0);
    }

}
