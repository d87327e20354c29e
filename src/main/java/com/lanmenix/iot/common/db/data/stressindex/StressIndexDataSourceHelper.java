/*
 * Exposes stress index records as RxJava streams over a lazily created, shared data source for
 * table t_stress_index. Reads select either the newest record or the record for one date, matching
 * the given device or merged rows. The item variants parse the record's JSON items into
 * StressIndexItem lists. Writes replace the record for a device-or-merged and date pair by
 * deleting before inserting. saveAll marks records as uploaded before saving them.
 */
package com.lanmenix.iot.common.db.data.stressindex;

import com.lanmenix.iot.common.BusImpl;
import com.lanmenix.iot.common.db.ILocalDataSource;
import com.lanmenix.iot.common.db.multiprocess.DBDataSourceProxy;
import com.lanmenix.iot.common.domain.StressIndexDomain;
import com.lanmenix.iot.common.domain.StressIndexItem;
import com.lanmenix.iot.common.log.LogUtil;
import com.lanmenix.iot.common.rx.ObservableUtils;
import com.lanmenix.iot.common.rx.Optional;
import com.lanmenix.iot.common.utils.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StressIndexDataSourceHelper {
    /**
     * Created once by getDataSource; volatile so the double-checked lazy init makes the instance
     * visible to other threads.
     */
    private static volatile ILocalDataSource<StressIndexDomain> dataSource;

    public static Observable<List<StressIndexItem>> observeItems(String deviceId) {
        // JSON parsing runs on the computation scheduler; an absent record yields an empty list
        // rather than an error.
        return ObservableUtils.ioToMain(observeDomain(deviceId).observeOn(Schedulers.computation()).map((item)-> {
            List<StressIndexItem> items = new ArrayList<>();
            if (item.isPresent()) {
                items.addAll(GsonUtil.jsonToList(item.get().getItems(),
                    StressIndexItem[].class));
            }
            return items;
        }));
    }

    public static Observable<Optional<StressIndexDomain>> observeDomain(String deviceId) {
        // latest record: newest date first, one row
        return ObservableUtils.ioToMain(getDataSource().findOne(Arrays.asList(
            StressIndexDataSource.byDeviceIdOrMerged(deviceId),
            StressIndexDataSource.orderByDateDesc(),
            StressIndexDataSource.limit(1)
        )));
    }

    public static Observable<List<StressIndexItem>> observeItemsAt(String deviceId,
        long caldate) {
        return ObservableUtils.ioToMain(observeDomainAt(deviceId,caldate).observeOn(Schedulers.computation()).map((item)-> {
            List<StressIndexItem> items = new ArrayList<>();
            if (item.isPresent()) {
                items.addAll(GsonUtil.jsonToList(item.get().getItems(),
                    StressIndexItem[].class));
            }
            return items;
        }));
    }

    /**
     * No ordering or limit is given, so when a device row and a merged row both exist for the
     * date, findOne decides which one is emitted.
     */
    public static Observable<Optional<StressIndexDomain>> observeDomainAt(String deviceId,
        long caladte) {
        return ObservableUtils.ioToMain(getDataSource().findOne(Arrays.asList(
            StressIndexDataSource.byDeviceIdOrMerged(deviceId),
            StressIndexDataSource.byDate(caladte)
        )));
    }

    /**
     * Blocks the calling thread until findOne emits, and returns null when no row matches the
     * device-or-merged and date conditions.
     */
    public static StressIndexDomain getDomainAt(String deviceId, long caladte){
        Optional<StressIndexDomain> domain = getDataSource().findOne(Arrays.asList(
            StressIndexDataSource.byDeviceIdOrMerged(deviceId),
            StressIndexDataSource.byDate(caladte)
        )).blockingFirst();
        if(domain.isPresent()){
            return domain.get();
        }else {
            return null;
        }
    }

    /**
     * The delete uses the same device-or-merged and date conditions as the reads, so after saving
     * only the new row answers them. concatMap makes the insert wait for the delete's emission,
     * and the insert id is turned into true. A null domain is logged and yields an error stream.
     */
    public static Observable<Boolean> saveDomain(StressIndexDomain bloodOxgenDomain) {
        if(bloodOxgenDomain == null){
            LogUtil.saveDebug("bloodOxgenDomain == null");
            return Observable.error(new Exception("bloodOxgenDomain == null"));
        }
        // The user id is overwritten with the current one so the row passes the data source's user
        // filter on later reads.
        bloodOxgenDomain.setUserId(getUserId());
        final ILocalDataSource<StressIndexDomain> dataSource = getDataSource();
        return dataSource
                .delete(Arrays.asList(
                        StressIndexDataSource.byDeviceIdOrMerged(bloodOxgenDomain.getDeviceId()),
                        StressIndexDataSource.byDate(bloodOxgenDomain.getDate())))
                .concatMap((aVoid) -> saveWith(dataSource, bloodOxgenDomain, aVoid))
                .map(StressIndexDataSourceHelper::alwaysTrue)
                .as(ObservableUtils.ioToMainConverter());
    }

    private static ObservableSource<Long> saveWith(final ILocalDataSource<StressIndexDomain> dataSource,
        StressIndexDomain domain, Boolean aBoolean) throws Exception {
        return dataSource.insert(
            domain);
    }

    private static Boolean alwaysTrue(Long id) throws Exception{
        return true;
    }

    /**
     * Emits all rows whose upload flag is 0.
     */
    public static Observable<List<StressIndexDomain>> observeAll() {
        return ObservableUtils.ioToMain(getDataSource().findAll(StressIndexDataSource.byUpload(0)));
    }

    /**
     * Each domain is flagged upload 1 before its save is built. merge runs the saves together and
     * emits one true per domain; an empty list completes without emitting.
     */
    public static Observable<Boolean> saveAll(List<StressIndexDomain> bloodOxgenDomains) {
        List<Observable<Boolean>> observers = new ArrayList<>();
        for (StressIndexDomain domain : bloodOxgenDomains) {
            domain.setUpload(1);
            observers.add(saveDomain(domain));
        }
        return ObservableUtils.ioToMain(Observable.merge(observers));
    }

    private static ILocalDataSource<StressIndexDomain> getDataSource() {
        if (dataSource == null) {
            synchronized (StressIndexDataSourceHelper.class) {
                if (dataSource == null) {
                    dataSource = DBDataSourceProxy.get(StressIndexDataSource.class,
                        "t_stress_index");
                }
            }
        }
        return dataSource;
    }

    private static String getUserId() {
        return BusImpl.getInstance().getUserId();
    }
}
