/*
 * Gives static read and write entry points for health sport records, all sharing one lazily
 * created ILocalDataSource. Observable variants are wrapped with ObservableUtils' io-to-main
 * helpers, while the blocking variants call blockingFirst on the caller's thread. An upsert is a
 * delete of the day's rows for the device or merged data, followed by an insert. getHourlyItems
 * expands a record's JSON items into 96 quarter-hour buckets, and markUploaded rewrites rows
 * through the blocking upsert.
 */
package com.lanmenix.iot.common.db.data.healthsport;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.HealthSportDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.model.HealthSportItemBean;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.Util;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康运动数据
 */
public class HealthSportDataSourceHelper {

    /**
     * Set once by getDataSource under double-checked locking. It is volatile so other threads see
     * the fully assigned reference.
     */
    private static volatile ILocalDataSource<HealthSportDomain> source = null;

    public static Observable<List<HealthSportDomain>> observeByDateRangeAndDevice(long startDate, long endDate, String deviceId) {
        // Date range and device id are passed as one condition list to findAll.
        return ObservableUtils.ioToMainThread(
                getDataSource()
                        .findAll(Arrays.asList(
                                HealthSportDataSource.whereDateBetween(startDate, endDate),
                                HealthSportDataSource.whereDeviceId(deviceId)
                        ))
        );
    }

    public static Observable<Optional<HealthSportDomain>> observeByDateAndDevice(long date, String deviceId) {
        return ObservableUtils.ioToMainThread(
                getDataSource()
                        .findOne(Arrays.asList(
                                HealthSportDataSource.whereDate(date),
                                HealthSportDataSource.whereDeviceId(deviceId)
                        ))
        );
    }

    public static HealthSportDomain getByDateAndDevice(long date, String deviceId) {
       // Blocks the calling thread until findOne emits its first value.
       Optional<HealthSportDomain> optional = getDataSource()
                .findOne(Arrays.asList(
                        HealthSportDataSource.whereDate(date),
                        HealthSportDataSource.whereDeviceId(deviceId)
                ))
               .blockingFirst();
       // Returns null rather than an empty Optional when no row matches.
       return optional.isPresent() ? optional.get() : null;
    }

    /**
     * Finds one row for the date belonging either to this device or to merged data.
     */
    public static Observable<Optional<HealthSportDomain>> observeByDateAndDeviceOrMerged(long date, String deviceId) {
        return ObservableUtils.ioToMainThread(
                getDataSource()
                        .findOne(Arrays.asList(
                                HealthSportDataSource.whereDate(date),
                                HealthSportDataSource.whereDeviceOrMerged(deviceId)
                        ))
        );
    }

    /**
     * 删除某天该设备的运动数据
     */
    public static Observable<Boolean> deleteDayData(long date, String deviceId) {
        // Emits the delete result for this date and device.
        return ObservableUtils.ioToMainThread(
                getDataSource()
                        .delete(Arrays.asList(
                                HealthSportDataSource.whereDate(date),
                                HealthSportDataSource.whereDeviceId(deviceId)
                        ))
        );
    }

    /**
     * Loads all rows for the date across devices and keeps the one with the most steps. Because
     * the test is strict >, the first of equal rows wins. For example, steps 500, 800, 800 give
     * the second row. The method returns null when the date has no rows.
     */
    public static HealthSportDomain getMaxStepsByDate(long date) {
        Optional<HealthSportDomain> optional = getDataSource()
                .findAll(HealthSportDataSource.whereDate(date))
                .map(domains -> {
                    HealthSportDomain result = null;
                    for (HealthSportDomain item : domains) {
                        if (result == null || item.getSteps() > result.getSteps()) {
                            result = item;
                        }
                    }
                    return Optional.ofNullable(result);
                })
                .blockingFirst();
        return optional.isPresent() ? optional.get() : null;
    }


    /**
     * 新增运动
     */
    public static Observable<Boolean> upsertDomain(final HealthSportDomain healthSportLocalDomain) {
        // concatMap starts the insert only after the delete emits, so the old day rows are gone
        // before the new one is written. The insert's id is mapped to true.
        final ILocalDataSource<HealthSportDomain> source = getDataSource();
        return source.delete(Arrays.asList(
                HealthSportDataSource.whereDate(healthSportLocalDomain.getDate()),
                HealthSportDataSource.whereDeviceOrMerged(healthSportLocalDomain.getDeviceId())
        ))
                .concatMap(aBoolean -> source.insert(healthSportLocalDomain))
                .map(aLong -> true)
                .as(ObservableUtils.ioToMainConverter());
    }

    /**
     * 新增运动(阻塞方式)
     */
    public static boolean upsertDomainBlocking(final HealthSportDomain healthSportLocalDomain) {
        // Same delete-then-insert as upsertDomain, but blocking and with no scheduler change.
        final ILocalDataSource<HealthSportDomain> source = getDataSource();
        return source.delete(Arrays.asList(
                HealthSportDataSource.whereDate(healthSportLocalDomain.getDate()),
                HealthSportDataSource.whereDeviceOrMerged(healthSportLocalDomain.getDeviceId())
        ))
                .concatMap(aBoolean -> source.insert(healthSportLocalDomain))
                .map(aLong -> true)
                .blockingFirst();
    }

    /**
     * 获取某天每十五分钟运动
     */
    public static List<HealthSportItemBean> getHourlyItems(long date, String deviceId) {
        // The record is fetched eagerly before just() is built. The 96 buckets are 24 hours × 4
        // quarters, and they stay empty beans when there is no record.
        return Observable.just(Optional.ofNullable(getByDateAndDevice(date, deviceId)))
                .map(optional -> {
                    List<HealthSportItemBean> fifteenMinutes = new ArrayList<>(96);
                    for (int i = 0; i < 96; i++) {
                        fifteenMinutes.add(new HealthSportItemBean());
                    }
                    if (!optional.isPresent()) {
                        return fifteenMinutes;
                    }
                    // JSON keys are bucket indexes and values are [steps, calory, distance,
                    // activeTime]. Missing trailing entries become 0, so {"4":[120,5]} fills
                    // bucket 4 with 120 steps, 5 calory, 0 distance and 0 activeTime. A key
                    // outside 0–95 makes set throw.
                    Map<Integer, int[]> healthItems = parseItemMap(optional.get().getItems());
                    if (!Util.isMapEmpty(healthItems)) {
                        for (Integer key : healthItems.keySet()) {
                            int[] value = healthItems.get(key);
                            if (value != null) {
                                HealthSportItemBean bean = new HealthSportItemBean();
                                bean.setStepCount(value[0]);
                                bean.setCalory(value.length >= 2 ? value[1] : 0);
                                bean.setDistance(value.length >= 3 ? value[2] : 0);
                                bean.setActiveTime(value.length >= 4 ? value[3] : 0);
                                fifteenMinutes.set(key, bean);
                            }
                        }
                    }
                    return fifteenMinutes;
                })
                .blockingFirst();
    }

    /**
     * Any parse exception yields an empty map, so bad JSON leaves all buckets empty.
     */
    private static Map<Integer, int[]> parseItemMap(String jsonString) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(jsonString, new TypeToken<Map<Integer, int[]>>() {
            }.getType());
        } catch (Exception e) {
            return new HashMap<>();
        }
    }

    /**
     * 获取未同步的历史运动数据
     */
    public static List<HealthSportDomain> getUnUploadedSports() {
        // The method logs and returns null when the query throws, so callers must handle null.
        List<HealthSportDomain> unSyncSports = null;
        try {
            unSyncSports = getDataSource()
                    .findAll(HealthSportDataSource.whereUploadStatus(0))
                    .blockingFirst();
        } catch (Throwable e) {
            LogUtil.saveVerbose("getAllUnUploadSportWithBlocking e ：" + e.getMessage());
        }

        return unSyncSports;
    }

    /**
     * Each row gets upload = 1 and is rewritten with one blocking delete-insert, one row at a
     * time. sports must not be null.
     */
    public static void markUploaded(List<HealthSportDomain> sports) {
        for (HealthSportDomain sportLocalDomain : sports) {
            sportLocalDomain.setUpload(1);
            HealthSportDataSourceHelper.upsertDomainBlocking(sportLocalDomain);
        }
    }

    /**
     * Double-checked locking creates the proxy for table "t_sport" once per process.
     */
    private static ILocalDataSource<HealthSportDomain> getDataSource() {
        if (null == source) {
            synchronized (HealthSportDataSourceHelper.class) {
                if (null == source) {
                    source = DBDataSourceProxy.get(HealthSportDataSource.class, "t_sport");
                }
            }
        }
        return source;
    }
}
