/*
 * Gives the rest of the app static access to stored sleep summaries, both reactive and blocking,
 * through one lazily created local source for SleepDataSource. Each query or delete is a list that
 * mixes where conditions, an order and a limit, all built with SleepDataSource's builders. A save
 * acts as a replace: rows with the same date and the same device-or-merged match are deleted
 * first, then the new record is inserted. The Observable methods run on io and deliver on main
 * through ObservableUtils, while the Sync and Now variants block the calling thread with
 * blockingFirst.
 */
package com.lanmenix.iot.common.db.data.healthsleep;

import com.lanmenix.iot.common.db.BaseDBDataSource;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.HealthSleepDomain;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Access to the stored sleep records.
 */
public class SleepDataSourceHelper {

    /**
     * Set once by getLocalSource. It is volatile so that the unlocked first check sees a fully
     * published reference written by another thread.
     */
    private static volatile ILocalDataSource<HealthSleepDomain> dataSource;

    /**
     * Query the latest sleep data by your deviceId.
     */
    public static Observable<Optional<HealthSleepDomain>> getLatestByDeviceId(String deviceId) {
        // Descending date plus limit 1 leaves only the newest row that belongs to this device or
        // is merged.
        List<Object> where = Arrays.asList(
                SleepDataSource.byDeviceOrMerged(deviceId),
                SleepDataSource.orderByDateDesc(),
                BaseDBDataSource.limit(1));

        return ObservableUtils.ioToMain(getLocalSource().findOne(where));
    }

    /**
     * Query single sleep data by specific date and your deviceId.
     *
     * @param date : Query date.
     */
    public static Observable<Optional<HealthSleepDomain>> getByDateAndDevice(long date, String deviceId) {
        List<Object> where = Arrays.asList(
                SleepDataSource.byDate(date),
                SleepDataSource.byDeviceOrMerged(deviceId));

        return ObservableUtils.ioToMain(getLocalSource().findOne(where));
    }

    /**
     * Query single sleep data by specific date and your deviceId.
     *
     * @param date : Query date.
     */
    public static HealthSleepDomain getByDateAndDeviceSync(long date, String deviceId) {
        List<Object> where = Arrays.asList(
                SleepDataSource.byDate(date),
                SleepDataSource.byDeviceOrMerged(deviceId));

        // Blocks until the lookup emits, then turns an absent result into null for callers that
        // don't use Optional.
        Optional<HealthSleepDomain> get = getLocalSource().findOne(where).blockingFirst();
        return get.isPresent() ? get.get() : null;
    }

    /**
     * Save sleep data by date.
     */
    public static Observable<Boolean> saveDomain(HealthSleepDomain healthSleepDomain) {
        ILocalDataSource<HealthSleepDomain> localSource = getLocalSource();
        // concatMap starts the insert only after the delete has emitted, so the new row cannot be
        // caught by the delete. Because the delete uses byDeviceOrMerged, saving device A's record
        // for date D also removes any merged record for D.
        return localSource
                .delete(Arrays.asList(
                        SleepDataSource.byDate(healthSleepDomain.getDate()),
                        SleepDataSource.byDeviceOrMerged(healthSleepDomain.getDeviceId())))
                .concatMap(aVoid -> localSource.insert(healthSleepDomain))
                .map(aLong -> true)
                .as(ObservableUtils.ioToMainConverter());
    }

    /**
     * Does the same replace as saveDomain, but blocks on the caller's thread with no scheduler
     * switch and returns true once the insert emits.
     */
    public static boolean saveDomainNow(HealthSleepDomain healthSleepDomain) {
        ILocalDataSource<HealthSleepDomain> localSource = getLocalSource();
        return localSource
                .delete(Arrays.asList(
                        SleepDataSource.byDate(healthSleepDomain.getDate()),
                        SleepDataSource.byDeviceOrMerged(healthSleepDomain.getDeviceId())))
                .concatMap(aVoid -> localSource.insert(healthSleepDomain))
                .map(aLong -> true)
                .blockingFirst();
    }

    /**
     * Save sleep data by dataList.
     */
    public static Observable<Boolean> saveDomains(List<HealthSleepDomain> healthSleepDomainList) {
        // A null or empty list gives an error observable rather than an empty one.
        if ((healthSleepDomainList != null) && (!healthSleepDomainList.isEmpty())) {
            Observable<Boolean> resObservable = Observable
                    .create((ObservableOnSubscribe<List<Observable<Boolean>>>) emitter -> {
                        List<Observable<Boolean>> observableList = new ArrayList<>();
                        for (HealthSleepDomain healthSleepDomain : healthSleepDomainList) {
                            // Marks each record as uploaded (1) before it is saved, so
                            // getAllUnUploadedSync, which looks for 0, will skip it.
                            healthSleepDomain.setUpload(1);
                            observableList.add(saveDomain(healthSleepDomain));
                        }
                        emitter.onNext(observableList);
                        emitter.onComplete();
                    }).concatMap((Function<List<Observable<Boolean>>, ObservableSource<Boolean>>) Observable::merge);

            return ObservableUtils.ioToMain(resObservable);
        }
        return Observable.error(new Exception("healthSleepDomainList is null or is empty"));
    }

    /**
     * Blocks and returns the rows whose upload flag is 0. Any exception is logged and gives null,
     * not an empty list.
     */
    public static List<HealthSleepDomain> getAllUnUploadedSync() {
        try {
            ILocalDataSource<HealthSleepDomain> localSource = getLocalSource();

            WhereCondition byUpload = SleepDataSource.byUpload(0);
            return localSource.findAll(byUpload).blockingFirst();
        } catch (Exception e) {
            LogUtil.saveDebug("getAllUnUploadSleepWithBlock exception " + e.getMessage());
            return null;
        }

    }

    /**
     * Blocks and returns true when a row with the same device-or-merged match, date, and sleep end
     * hour and minute already exists.
     */
    public static Boolean hasMatchingRecord(HealthSleepDomain domain) {
        ILocalDataSource<HealthSleepDomain> localSource = getLocalSource();

        List<Object> where = Arrays.asList(
                SleepDataSource.byDeviceOrMerged(domain.getDeviceId()),
                SleepDataSource.byDate(domain.getDate()),
                SleepDataSource.bySleepEndedHour(domain.getSleepEndedTimeH()),
                SleepDataSource.bySleepEndedMinute(domain.getSleepEndedTimeM()));
        return localSource.exists(where).blockingFirst();
    }

    /**
     * Double-checked locking creates the proxy for SleepDataSource, named "t_sleep", only once,
     * even when first calls race.
     */
    private static ILocalDataSource<HealthSleepDomain> getLocalSource() {
        if (dataSource == null) {
            synchronized (SleepDataSourceHelper.class) {
                if (dataSource == null) {
                    dataSource = DBDataSourceProxy.get(SleepDataSource.class, "t_sleep");
                }
            }
        }
        return dataSource;
    }
}
